/*
 * Keeps brightness and colour temperature together with a min and max limit for each, plus an on
 * flag, a channel id, a curtain state and an extra flag. Every field is a plain value with a
 * getter and setter, and no setter checks a value against its limits. Keeping brightness and
 * colortemp inside their ranges is left to whoever sets them.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0xFA: the state its screens and the converters read and set.
 */
public class DeviceFA extends BaseBean {
	/**
	 * Not clamped to minBrightness and maxBrightness here; all four limit fields start at 0, so
	 * until they are set a range check against them would admit only 0.
	 */
	private int brightness;
	/**
	 * Stays null until set; the int fields start at 0 and the booleans at false.
	 */
	private String channelid;
	private boolean on;
	private int colortemp;
	private boolean extra;
	private int curtainState;
	private int minBrightness;
	private int maxBrightness;
	private int minColortemp;
	private int maxColortemp;

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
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

	public int getColortemp() {
		return colortemp;
	}

	public void setColortemp(int colortemp) {
		this.colortemp = colortemp;
	}

	public boolean isExtra() {
		return extra;
	}

	public void setExtra(boolean extra) {
		this.extra = extra;
	}

	public int getCurtainState() {
		return curtainState;
	}

	public void setCurtainState(int curtainState) {
		this.curtainState = curtainState;
	}

	public int getMinBrightness() {
		return minBrightness;
	}

	public void setMinBrightness(int minBrightness) {
		this.minBrightness = minBrightness;
	}

	public int getMaxBrightness() {
		return maxBrightness;
	}

	public void setMaxBrightness(int maxBrightness) {
		this.maxBrightness = maxBrightness;
	}

	public int getMinColortemp() {
		return minColortemp;
	}

	public void setMinColortemp(int minColortemp) {
		this.minColortemp = minColortemp;
	}

	public int getMaxColortemp() {
		return maxColortemp;
	}

	public void setMaxColortemp(int maxColortemp) {
		this.maxColortemp = maxColortemp;
	}

}
