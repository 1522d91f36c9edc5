package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;
import java.util.List;

/**
 * Central air gateway (14-10001). The app sets what it wants with the control and read methods:
 * cmd names the request (1 power, 2 temperature, 3 mode, 4 speed, 5 all units on/off, 6 read the
 * outdoor units, 7 read the indoor units of outdoor unit out, 8 read the state of unit readIn of out)
 * and the fields carry its values. Replies set flag (the reply kind, e.g. "05" for indoor units),
 * out, list and the unit state.
 */
public class Device14_s10001 extends BaseBean {
	private boolean on;
	private int mode;
	private int speed;
	private int temp;
	private String flag;
	private int out;
	private List<ExtraDevice2A_s10001_DeviceInfo> list;
	private int roomTemp;
	private boolean allOn;
	private int cmd;
	private int readIn;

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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getOut() {
		return out;
	}

	public void setOut(int out) {
		this.out = out;
	}

	public List<ExtraDevice2A_s10001_DeviceInfo> getList() {
		return list;
	}

	public void setList(List<ExtraDevice2A_s10001_DeviceInfo> list) {
		this.list = list;
	}

	public int getRoomTemp() {
		return roomTemp;
	}

	public void setRoomTemp(int roomTemp) {
		this.roomTemp = roomTemp;
	}

	public boolean isAllOn() {
		return allOn;
	}

	public void setAllOn(boolean allOn) {
		this.allOn = allOn;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public int getReadIn() {
		return readIn;
	}

	public void setReadIn(int readIn) {
		this.readIn = readIn;
	}

	public void controlIsOn(boolean on) {
		this.on = on;
		this.cmd = 1;
	}

	public void controlTemp(int temp) {
		this.temp = temp;
		this.cmd = 2;
	}

	public void controlMode(int mode) {
		this.mode = mode;
		this.cmd = 3;
	}

	public void controlSpeed(int speed) {
		this.speed = speed;
		this.cmd = 4;
	}

	public void controlAllIsOn(boolean allOn) {
		this.allOn = allOn;
		this.cmd = 5;
	}

	public void readAirOut() {
		this.cmd = 6;
	}

	public void readAirIn(int out) {
		this.out = out;
		this.cmd = 7;
	}

	public void readAirState(int out, int in) {
		this.out = out;
		this.readIn = in;
		this.cmd = 8;
	}
}
