/*
 * Holds one timer: the device it acts on, as a BaseBean carrying the state to set, the hour and
 * minute it fires, one flag per day, a repeat flag and an enabled flag. The accessors store and
 * return values unchanged, so nothing ties the day flags to repeated or checks the time.
 */
package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * A timer: time, repeat days, enabled state and the device state it sets.
 */
public class TimerBean implements Serializable {
	private BaseBean baseBean;
	/**
	 * Hour and minute are separate ints with no range check; both default to 0, so an unset timer
	 * reads as 0:00.
	 */
	private int hour;
	private String id;
	/**
	 * The day flags and repeated all default to false; the flag named sum can be read through both
	 * isSum and getSum.
	 */
	private boolean fri;
	private boolean mon;
	private boolean repeated;
	private boolean sat;
	private boolean sum;
	private boolean thu;
	private boolean tue;
	private boolean wed;
	private int minute;
	/**
	 * Defaults to false, so a new timer stays disabled until setEnabled(true) is called.
	 */
	private boolean enabled;

	public BaseBean getBaseBean() {
		return baseBean;
	}

	public void setBaseBean(BaseBean baseBean) {
		this.baseBean = baseBean;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isFri() {
		return fri;
	}

	public void setFri(boolean fri) {
		this.fri = fri;
	}

	public boolean isMon() {
		return mon;
	}

	public void setMon(boolean mon) {
		this.mon = mon;
	}

	public boolean isRepeated() {
		return repeated;
	}

	public void setRepeated(boolean repeated) {
		this.repeated = repeated;
	}

	public boolean isSat() {
		return sat;
	}

	public void setSat(boolean sat) {
		this.sat = sat;
	}

	public boolean isSum() {
		return sum;
	}

	public void setSum(boolean sum) {
		this.sum = sum;
	}

	/** Kotlin callers read this flag as .sum as well as .isSum. */
	public boolean getSum() {
		return sum;
	}

	public boolean isThu() {
		return thu;
	}

	public void setThu(boolean thu) {
		this.thu = thu;
	}

	public boolean isTue() {
		return tue;
	}

	public void setTue(boolean tue) {
		this.tue = tue;
	}

	public boolean isWed() {
		return wed;
	}

	public void setWed(boolean wed) {
		this.wed = wed;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
