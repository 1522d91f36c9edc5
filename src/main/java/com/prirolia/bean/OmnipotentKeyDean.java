/*
 * Holds a key name, its code string and a version string as three independent fields. Nothing here
 * parses keyCode or compares versions, and each field stays null until it is set.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A key of a learned IR remote and its code.
 */
public class OmnipotentKeyDean implements Serializable {
	private String key;
	private String keyCode;
	private String version;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
