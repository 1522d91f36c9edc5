package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Air conditioner (device type 0x14, subtypes 1 to 3): power, set temperature, room temperature,
 * mode, fan speed and the temperature range. Device14, Device14_s2 and Device14_s3 extend it.
 */
public class BaseDevice14 extends BaseBean {
	private boolean on;
	private int mode;
	private int temp;
	private int maxTemp;
	private int minTemp;
	private int roomTemp;
	private int speed;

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

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

	public int getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(int maxTemp) {
		this.maxTemp = maxTemp;
	}

	public int getMinTemp() {
		return minTemp;
	}

	public void setMinTemp(int minTemp) {
		this.minTemp = minTemp;
	}

	public int getRoomTemp() {
		return roomTemp;
	}

	public void setRoomTemp(int roomTemp) {
		this.roomTemp = roomTemp;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

}
