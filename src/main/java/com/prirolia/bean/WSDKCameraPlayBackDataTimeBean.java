/*
 * Plain data holder for a camera's clock fields: each setter stores its argument unchanged and
 * each getter returns it, ints staying 0 and strings null until set.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * The clock settings of a camera.
 */
public class WSDKCameraPlayBackDataTimeBean implements Serializable {
	private String tz;
	private String did;
	private int now;
	/**
	 * ntp_enable is an int flag and ntp_svr a separate string; nothing here checks one against the
	 * other.
	 */
	private int ntp_enable;
	private String ntp_svr;

	public String getTz() {
		return tz;
	}

	public void setTz(String tz) {
		this.tz = tz;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public int getNow() {
		return now;
	}

	public void setNow(int now) {
		this.now = now;
	}

	public int getNtp_enable() {
		return ntp_enable;
	}

	public void setNtp_enable(int ntp_enable) {
		this.ntp_enable = ntp_enable;
	}

	public String getNtp_svr() {
		return ntp_svr;
	}

	public void setNtp_svr(String ntp_svr) {
		this.ntp_svr = ntp_svr;
	}

}
