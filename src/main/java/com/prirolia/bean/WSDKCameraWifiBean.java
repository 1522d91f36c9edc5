/*
 * Plain holder for one Wi-Fi network entry; setters store values unchanged and getters return
 * them, with ints defaulting to 0 and strings to null.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A Wi-Fi network a camera sees.
 */
public class WSDKCameraWifiBean implements Serializable {
	/**
	 * bEnd is an int, not a boolean, so its accessors are getBEnd and setBEnd with no is-prefix.
	 */
	private int bEnd;
	private int channel;
	/**
	 * dbm0 and dbm1 are two independent int fields; neither is derived from the other.
	 */
	private int dbm0;
	private int security;
	private String ssid;
	private int dbm1;
	private String did;
	/**
	 * mac and ssid are free strings, and no format is enforced on them.
	 */
	private String mac;
	private int mode;

	public int getBEnd() {
		return bEnd;
	}

	public void setBEnd(int bEnd) {
		this.bEnd = bEnd;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getDbm0() {
		return dbm0;
	}

	public void setDbm0(int dbm0) {
		this.dbm0 = dbm0;
	}

	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getDbm1() {
		return dbm1;
	}

	public void setDbm1(int dbm1) {
		this.dbm1 = dbm1;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
