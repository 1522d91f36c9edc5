/*
 * Records a connection event as a type int and a param int for the camera named by did. Both ints
 * read 0 and did reads null until they are set.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A camera connection state change.
 */
public class WSDKCameraConnectBean implements Serializable {
	private int param;
	private int type;
	private String did;

	public int getParam() {
		return param;
	}

	public void setParam(int param) {
		this.param = param;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

}
