package com.prirolia.bean;

import java.io.Serializable;

/**
 * How a device tile shows its state: state text, on/off switch, fast switch and online state.
 */
public class DeviceStateBean implements Serializable {
	private boolean fastOn;
	private boolean hasFast;
	private boolean online;
	private boolean showOnOff;
	private String state;

	public boolean isFastOn() {
		return fastOn;
	}

	public void setFastOn(boolean fastOn) {
		this.fastOn = fastOn;
	}

	/** Kotlin callers read this flag as .fastOn as well as .isFastOn. */
	public boolean getFastOn() {
		return fastOn;
	}

	public boolean isHasFast() {
		return hasFast;
	}

	public void setHasFast(boolean hasFast) {
		this.hasFast = hasFast;
	}

	/** Kotlin callers read this flag as .hasFast as well as .isHasFast. */
	public boolean getHasFast() {
		return hasFast;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	/** Kotlin callers read this flag as .online as well as .isOnline. */
	public boolean getOnline() {
		return online;
	}

	public boolean isShowOnOff() {
		return showOnOff;
	}

	public void setShowOnOff(boolean showOnOff) {
		this.showOnOff = showOnOff;
	}

	/** Kotlin callers read this flag as .showOnOff as well as .isShowOnOff. */
	public boolean getShowOnOff() {
		return showOnOff;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
