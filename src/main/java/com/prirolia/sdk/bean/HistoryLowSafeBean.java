/*
 * Holds one security sensor history record: the alarm operation code, the hour and minute, and the
 * record's id, type and subtype. Each is stored and returned unchanged, and as a HistoryLowBean
 * the record fits in a HistoryBean's list.
 */
package com.prirolia.sdk.bean;

/**
 * One history record of a security sensor: the alarm operation and its time.
 */
public class HistoryLowSafeBean extends HistoryLowBean {
	private int alarmOperation;
	/**
	 * Hour and minute are separate ints with no range check that default to 0, so an unset time
	 * reads as 0:00.
	 */
	private int key_hour;
	private int key_minute;
	private String id;
	private int subtype;
	private int type;

	public int getAlarmOperation() {
		return alarmOperation;
	}

	public void setAlarmOperation(int alarmOperation) {
		this.alarmOperation = alarmOperation;
	}

	public int getKey_hour() {
		return key_hour;
	}

	public void setKey_hour(int key_hour) {
		this.key_hour = key_hour;
	}

	public int getKey_minute() {
		return key_minute;
	}

	public void setKey_minute(int key_minute) {
		this.key_minute = key_minute;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
