/*
 * Stores seven values as a plain bean with no logic. The int fields start at 0 and the two Strings
 * at null until set, and each setter keeps whatever it is given without checks.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x29: the state its screens and the converters read and set.
 */
public class Device29 extends BaseBean {
	private int brightness;
	private int btnValue;
	/**
	 * childType and flowNumber are Strings, so readers must allow for null if no setter has run
	 * yet.
	 */
	private String childType;
	private String flowNumber;
	private int sceneTatol;
	private int btnType;
	private int devTatol;

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getBtnValue() {
		return btnValue;
	}

	public void setBtnValue(int btnValue) {
		this.btnValue = btnValue;
	}

	public String getChildType() {
		return childType;
	}

	public void setChildType(String childType) {
		this.childType = childType;
	}

	public String getFlowNumber() {
		return flowNumber;
	}

	public void setFlowNumber(String flowNumber) {
		this.flowNumber = flowNumber;
	}

	public int getSceneTatol() {
		return sceneTatol;
	}

	public void setSceneTatol(int sceneTatol) {
		this.sceneTatol = sceneTatol;
	}

	public int getBtnType() {
		return btnType;
	}

	public void setBtnType(int btnType) {
		this.btnType = btnType;
	}

	public int getDevTatol() {
		return devTatol;
	}

	public void setDevTatol(int devTatol) {
		this.devTatol = devTatol;
	}

}
