package com.prirolia.protocol.object;

/**
 * One action of a linkage: the device driven when the condition is met.
 */
public class ActionLinkage extends JSONObject {
	private String devid;

	public ActionLinkage() {
	}

	public ActionLinkage(String devid) {
		this.devid = devid;
	}

	public String getDevid() {
		return devid;
	}

	@Override
	public String toString() {
		return "devid:" + devid;
	}
}
