package com.prirolia.bean;

import java.io.Serializable;

/**
 * One IR code of a learning remote: display name (kn), key, the code itself (srcCode) and value.
 */
public class TestLittleAppleCodeBean implements Serializable {
	private String kn;
	private String key;
	private String srcCode;
	private int value;

	public TestLittleAppleCodeBean() {
	}

	public TestLittleAppleCodeBean(String kn, String key, String srcCode) {
		this.kn = kn;
		this.key = key;
		this.srcCode = srcCode;
	}

	public String getKn() {
		return kn;
	}

	public void setKn(String kn) {
		this.kn = kn;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSrcCode() {
		return srcCode;
	}

	public void setSrcCode(String srcCode) {
		this.srcCode = srcCode;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
