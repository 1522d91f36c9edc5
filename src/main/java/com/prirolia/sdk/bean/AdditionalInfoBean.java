package com.prirolia.sdk.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Additional information stored on the server for one device: key/value pairs, and the
 * action (e.g. "save" or "load") that produced them.
 */
public class AdditionalInfoBean implements Serializable {
	private String sn;
	private String action;
	private HashMap<String, String> map = new HashMap<String, String>();

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

}
