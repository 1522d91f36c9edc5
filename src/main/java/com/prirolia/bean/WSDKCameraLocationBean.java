/*
 * Keeps up to five address strings, url1 to url5, for the camera given by uid. They are separate
 * fields, not a list, so an unset slot is null and a caller that walks them must check each one.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * The stored picture addresses of a camera.
 */
public class WSDKCameraLocationBean implements Serializable {
	private String uid;
	private String url1;
	private String url2;
	private String url3;
	private String url4;
	private String url5;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUrl1() {
		return url1;
	}

	public void setUrl1(String url1) {
		this.url1 = url1;
	}

	public String getUrl2() {
		return url2;
	}

	public void setUrl2(String url2) {
		this.url2 = url2;
	}

	public String getUrl3() {
		return url3;
	}

	public void setUrl3(String url3) {
		this.url3 = url3;
	}

	public String getUrl4() {
		return url4;
	}

	public void setUrl4(String url4) {
		this.url4 = url4;
	}

	public String getUrl5() {
		return url5;
	}

	public void setUrl5(String url5) {
		this.url5 = url5;
	}

}
