package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x33 subtype 10003: the state its screens and the converters read and set.
 */
public class Device33_s10003 extends BaseBean {
	private boolean on;
	private int currentLumen;
	private String flag;
	private int lumenLower;
	private int lumenUpper;
	private boolean uploadSwitch;

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	/** Kotlin callers read this flag as .on as well as .isOn. */
	public boolean getOn() {
		return on;
	}

	public int getCurrentLumen() {
		return currentLumen;
	}

	public void setCurrentLumen(int currentLumen) {
		this.currentLumen = currentLumen;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getLumenLower() {
		return lumenLower;
	}

	public void setLumenLower(int lumenLower) {
		this.lumenLower = lumenLower;
	}

	public int getLumenUpper() {
		return lumenUpper;
	}

	public void setLumenUpper(int lumenUpper) {
		this.lumenUpper = lumenUpper;
	}

	public boolean isUploadSwitch() {
		return uploadSwitch;
	}

	public void setUploadSwitch(boolean uploadSwitch) {
		this.uploadSwitch = uploadSwitch;
	}

	/** Asks for on or off: the power command (no flag) with the new state. */
	public void controlPower(boolean on) {
		this.on = on;
		this.flag = null;
	}

	/** Asks for new lumen limits: the upper/lower setting command with both values. */
	public void controlUpperLower(int upper, int lower) {
		this.lumenUpper = upper;
		this.lumenLower = lower;
		this.flag = "set_lumen_upper_lower";
	}
}
