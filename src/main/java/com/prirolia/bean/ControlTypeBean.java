/*
 * Holds a device serial paired with an int control type. The no-argument constructor leaves sn
 * null and controlType 0, the two-argument one sets both, and the setters change them later.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * The control type chosen for one device serial.
 */
public class ControlTypeBean implements Serializable {
	private String sn;
	private int controlType;

	public ControlTypeBean() {
	}

	public ControlTypeBean(String sn, int controlType) {
		this.sn = sn;
		this.controlType = controlType;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getControlType() {
		return controlType;
	}

	public void setControlType(int controlType) {
		this.controlType = controlType;
	}

}
