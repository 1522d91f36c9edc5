/*
 * Holds four strings for one camera: did, sysver, appver and oemid. The versions are kept as text,
 * so comparing them means parsing them elsewhere. Each string is null until its setter runs.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * The firmware versions of a camera.
 */
public class WSDKCameraFirmwareVersionBean implements Serializable {
	private String did;
	private String sysver;
	private String appver;
	private String oemid;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getSysver() {
		return sysver;
	}

	public void setSysver(String sysver) {
		this.sysver = sysver;
	}

	public String getAppver() {
		return appver;
	}

	public void setAppver(String appver) {
		this.appver = appver;
	}

	public String getOemid() {
		return oemid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}

}
