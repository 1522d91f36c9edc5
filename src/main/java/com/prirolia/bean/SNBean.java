package com.prirolia.bean;

import java.io.Serializable;

/**
 * A device name and serial, as kept in a serial backup.
 */
public class SNBean implements Serializable {
	private String name;
	private String sn;

	public SNBean() {
	}

	public SNBean(String name, String sn) {
		this.name = name;
		this.sn = sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

}
