package com.prirolia.bean;

import java.io.Serializable;

/**
 * One app entry of the update list: app id, download address, newest version, minimum version
 * and the update text.
 */
public class BrandBean implements Serializable {
	private String appid;
	private String appurl;
	private String version;
	private String minVersion;
	private String content;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
