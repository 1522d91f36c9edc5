/*
 * Holds the state of a type 0x05 device: power, mode, fan speed, set temperature, code type, two
 * direction values, group and room temperature. Each accessor stores or returns its field
 * unchanged, with no range check.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x05: the state its screens and the converters read and set.
 */
public class Device05 extends BaseBean {
	/**
	 * Can be read through both isOn and getOn; it defaults to false, so a new instance reads as
	 * off.
	 */
	private boolean on;
	private int mode;
	private int speed;
	/**
	 * temp and roomTemp are separate fields that nothing keeps in step; like the other ints they
	 * default to 0.
	 */
	private int temp;
	private int codeType;
	private int adirect;
	private int mdirect;
	private int group;
	private int roomTemp;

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

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getCodeType() {
		return codeType;
	}

	public void setCodeType(int codeType) {
		this.codeType = codeType;
	}

	public int getAdirect() {
		return adirect;
	}

	public void setAdirect(int adirect) {
		this.adirect = adirect;
	}

	public int getMdirect() {
		return mdirect;
	}

	public void setMdirect(int mdirect) {
		this.mdirect = mdirect;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getRoomTemp() {
		return roomTemp;
	}

	public void setRoomTemp(int roomTemp) {
		this.roomTemp = roomTemp;
	}

}
