package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * One channel (way) of a multi-channel device: its number, display name and on state.
 * flag is the 0/1 choice of a channel in a multi-channel scene or timer.
 */
public class PowerBean implements Serializable {
	private String name;
	private int way;
	private boolean on;
	private int flag;

	public PowerBean() {
	}

	public PowerBean(int way, boolean on) {
		this.way = way;
		this.on = on;
	}

	public PowerBean(String name, int way, boolean on) {
		this.name = name;
		this.way = way;
		this.on = on;
	}

	public PowerBean(int way, boolean on, int flag) {
		this.way = way;
		this.on = on;
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWay() {
		return way;
	}

	public void setWay(int way) {
		this.way = way;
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

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
