package com.prirolia.protocol.object;

/**
 * One history record of a device: its id, when it happened and the device data reported then.
 */
public class HistoryInfo extends JSONObject {
	private String id;
	private String sn;
	private String time;
	private String devdata;

	public HistoryInfo() {
	}

	public HistoryInfo(String id, String sn, String time, String devdata) {
		this.id = id;
		this.sn = sn;
		this.time = time;
		this.devdata = devdata;
	}

	public String getId() {
		return id;
	}

	public String getSn() {
		return sn;
	}

	public String getTime() {
		return time;
	}

	public String getDevdata() {
		return devdata;
	}
}
