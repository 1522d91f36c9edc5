/*
 * Holds the state of a type 0x0D device: power, brightness and colour temperature with their
 * minimum and maximum values, and mode, each stored and returned unchanged.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x0D: the state its screens and the converters read and set.
 */
public class Device0D extends BaseBean {
	private int brightness;
	private int colortemp;
	/**
	 * Can be read through both isOn and getOn; it defaults to false.
	 */
	private boolean on;
	/**
	 * The bounds are plain fields: nothing clamps brightness or colortemp to them, so with
	 * minBrightness 10 and maxBrightness 100, setBrightness(150) still stores 150. All of them
	 * default to 0 until set.
	 */
	private int maxBrightness;
	private int maxColortemp;
	private int minBrightness;
	private int minColortemp;
	private int mode;

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getColortemp() {
		return colortemp;
	}

	public void setColortemp(int colortemp) {
		this.colortemp = colortemp;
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

	public int getMaxBrightness() {
		return maxBrightness;
	}

	public void setMaxBrightness(int maxBrightness) {
		this.maxBrightness = maxBrightness;
	}

	public int getMaxColortemp() {
		return maxColortemp;
	}

	public void setMaxColortemp(int maxColortemp) {
		this.maxColortemp = maxColortemp;
	}

	public int getMinBrightness() {
		return minBrightness;
	}

	public void setMinBrightness(int minBrightness) {
		this.minBrightness = minBrightness;
	}

	public int getMinColortemp() {
		return minColortemp;
	}

	public void setMinColortemp(int minColortemp) {
		this.minColortemp = minColortemp;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
