package com.prirolia.sdk.bean.device;

import java.io.Serializable;

/**
 * A local timer of a socket (23).
 */
public class ExtraDevice23_TimeBean implements Serializable {
	private int id;
	private boolean timer;
	private int mode;
	private int time;
	private int hour;
	private int minute;
	private boolean ON;
	private String sn;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isTimer() {
		return timer;
	}

	public void setTimer(boolean timer) {
		this.timer = timer;
	}

	/** Kotlin callers read this flag as .timer as well as .isTimer. */
	public boolean getTimer() {
		return timer;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public boolean isON() {
		return ON;
	}

	public void setON(boolean ON) {
		this.ON = ON;
	}

	/** Kotlin callers read this flag as .ON as well as .isON. */
	public boolean getON() {
		return ON;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

}
