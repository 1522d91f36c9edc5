/*
 * One alarm period as a Serializable bean: an enabled flag, start and end hour and minute, and a
 * type string. The fields are plain ints with no range checks, so an hour outside 0 to 23 is
 * stored as given. Nothing compares start with end, so a period from 22:00 to 06:00 is held as
 * start_hour 22 and end_hour 6 and is left to the reader to interpret.
 */
package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * One alarm time period of a device: enabled, start and end time, and its type.
 */
public class AlarmConfigBean implements Serializable {
	private boolean enabled;
	private int end_hour;
	private int end_minute;
	private int start_hour;
	private int start_minute;
	private String type;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getEnd_hour() {
		return end_hour;
	}

	public void setEnd_hour(int end_hour) {
		this.end_hour = end_hour;
	}

	public int getEnd_minute() {
		return end_minute;
	}

	public void setEnd_minute(int end_minute) {
		this.end_minute = end_minute;
	}

	public int getStart_hour() {
		return start_hour;
	}

	public void setStart_hour(int start_hour) {
		this.start_hour = start_hour;
	}

	public int getStart_minute() {
		return start_minute;
	}

	public void setStart_minute(int start_minute) {
		this.start_minute = start_minute;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
