package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x04: the state its screens and the converters read and set.
 */
public class Device04 extends BaseBean {
	private boolean on;
	private int brightness;
	private int maxBrightness;
	private int minBrightness;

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

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getMaxBrightness() {
		return maxBrightness;
	}

	public void setMaxBrightness(int maxBrightness) {
		this.maxBrightness = maxBrightness;
	}

	public int getMinBrightness() {
		return minBrightness;
	}

	public void setMinBrightness(int minBrightness) {
		this.minBrightness = minBrightness;
	}

}
