package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x14 subtype 5: the state its screens and the converters read and set.
 */
public class Device14_s5 extends BaseBean {
	private boolean clean;
	private boolean light;
	private boolean on;
	private int speed;

	public boolean isClean() {
		return clean;
	}

	public void setClean(boolean clean) {
		this.clean = clean;
	}

	/** Kotlin callers read this flag as .clean as well as .isClean. */
	public boolean getClean() {
		return clean;
	}

	public boolean isLight() {
		return light;
	}

	public void setLight(boolean light) {
		this.light = light;
	}

	/** Kotlin callers read this flag as .light as well as .isLight. */
	public boolean getLight() {
		return light;
	}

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

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

}
