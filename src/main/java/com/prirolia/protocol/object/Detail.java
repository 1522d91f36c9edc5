package com.prirolia.protocol.object;

/**
 * What an error refers to (the device an add failed for).
 */
public class Detail extends JSONObject {
	private String devid;

	public Detail() {
	}

	public Detail(String devid) {
		this.devid = devid;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	@Override
	public String toString() {
		return "devid:" + devid;
	}
}
