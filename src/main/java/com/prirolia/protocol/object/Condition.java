package com.prirolia.protocol.object;

/**
 * The condition of a linkage: the sensor device (sn) and the kind of trigger it reports.
 */
public class Condition extends JSONObject {
	private String sn;
	private int triggertype;

	public Condition() {
	}

	public Condition(String sn, int triggertype) {
		this.sn = sn;
		this.triggertype = triggertype;
	}

	public String getSn() {
		return sn;
	}

	public int getTriggertype() {
		return triggertype;
	}

	@Override
	public String toString() {
		return "sn:" + sn + " triggertype:" + triggertype;
	}
}
