package com.prirolia.protocol.object;

/**
 * One action of a linkage: the device driven when the condition is met, and how (controltype:
 * 100 opens it, anything else closes it).
 */
public class ActionLinkage extends JSONObject {
	private String devid;
	private int controltype;

	public ActionLinkage() {
	}

	public ActionLinkage(String devid) {
		this.devid = devid;
	}

	public ActionLinkage(String devid, int controltype) {
		this.devid = devid;
		this.controltype = controltype;
	}

	public String getDevid() {
		return devid;
	}

	public int getControltype() {
		return controltype;
	}

	@Override
	public String toString() {
		return "devid:" + devid;
	}
}
