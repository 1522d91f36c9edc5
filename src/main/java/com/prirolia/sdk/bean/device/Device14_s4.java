/*
 * Holds the state of one device of this subtype as plain fields with no logic of their own. Each
 * setter stores its argument unchanged and each getter returns the field, so any range check on
 * mode, speed or the temperatures falls to the callers. Unlike the other reference fields, cmd
 * starts as an empty string, while airCodes stays null until it is set.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;
import java.util.List;

/**
 * Device type 0x14 subtype 4: the state its screens and the converters read and set.
 */
public class Device14_s4 extends BaseBean {
	private boolean on;
	private int mode;
	private int speed;
	private int temp;
	/**
	 * Starts as "" so reading it before any set gives an empty string rather than null, though
	 * setCmd still accepts null.
	 */
	private String cmd = "";
	private int flag;
	private int in_address;
	private int out_address;
	private int wan_address;
	private int airFlag;
	/**
	 * minTemp and maxTemp are not checked against temp or against each other, so a temp outside
	 * them is stored as given.
	 */
	private int minTemp;
	private int maxTemp;
	private List<String> airCodes;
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

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getIn_address() {
		return in_address;
	}

	public void setIn_address(int in_address) {
		this.in_address = in_address;
	}

	public int getOut_address() {
		return out_address;
	}

	public void setOut_address(int out_address) {
		this.out_address = out_address;
	}

	public int getWan_address() {
		return wan_address;
	}

	public void setWan_address(int wan_address) {
		this.wan_address = wan_address;
	}

	public int getAirFlag() {
		return airFlag;
	}

	public void setAirFlag(int airFlag) {
		this.airFlag = airFlag;
	}

	public int getMinTemp() {
		return minTemp;
	}

	public void setMinTemp(int minTemp) {
		this.minTemp = minTemp;
	}

	public int getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(int maxTemp) {
		this.maxTemp = maxTemp;
	}

	/**
	 * Returns the same list object the bean holds, so a caller who changes it changes this bean's
	 * state.
	 */
	public List<String> getAirCodes() {
		return airCodes;
	}

	public void setAirCodes(List<String> airCodes) {
		this.airCodes = airCodes;
	}

	public int getRoomTemp() {
		return roomTemp;
	}

	public void setRoomTemp(int roomTemp) {
		this.roomTemp = roomTemp;
	}

}
