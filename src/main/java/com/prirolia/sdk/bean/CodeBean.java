package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * A code library entry of an IR remote: its name and codes.
 */
public class CodeBean implements Serializable {
	private int[] codes;
	private String name;

	public int[] getCodes() {
		return codes;
	}

	public void setCodes(int[] codes) {
		this.codes = codes;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
