/*
 * Stores an alarm configuration list, integer state codes, a permission password with two flags,
 * and a start and an end moment split into separate year, month, day, hour and minute fields for
 * one device of this subtype. Setters store their arguments unchanged and getters return them, so
 * no date or password rules are applied here. The list is kept by reference and shared with the
 * caller that set it.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.AlarmConfigBean;
import com.prirolia.sdk.bean.BaseBean;
import java.util.List;

/**
 * Device type 0x19 subtype 4: the state its screens and the converters read and set.
 */
public class Device19_s4 extends BaseBean {
	private List<AlarmConfigBean> alarmConfigList;
	/**
	 * The end moment is five separate ints with no check that they form a real date or fall after
	 * the start; for example month 13, or an end year before the start year, is stored as given.
	 */
	private int endDay;
	private int endHour;
	private int endMinute;
	private int endMonth;
	private int endYear;
	/**
	 * hasPermissionPWD is stored on its own and is not updated when permissionPWD is set, so the
	 * two can disagree.
	 */
	private boolean hasPermissionPWD;
	private boolean permissionEnable;
	/**
	 * Null until set, and setPermissionPWD accepts null or an empty string without complaint.
	 */
	private String permissionPWD;
	private int startDay;
	/**
	 * startHour and start_hour are separate fields; setting one does not change the other, so
	 * callers must pick the one they mean.
	 */
	private int startHour;
	private int startMinute;
	private int startMonth;
	/**
	 * startYear starts at zero like the other date parts, so an unset start reads as year 0, month
	 * 0, day 0.
	 */
	private int startYear;
	private int start_hour;
	/**
	 * alertState, unlockEnable and unlockState are ints, so codes beyond 0 and 1 pass through
	 * unchanged.
	 */
	private int alertState;
	private int unlockEnable;
	private int unlockState;

	public List<AlarmConfigBean> getAlarmConfigList() {
		return alarmConfigList;
	}

	public void setAlarmConfigList(List<AlarmConfigBean> alarmConfigList) {
		this.alarmConfigList = alarmConfigList;
	}

	public int getEndDay() {
		return endDay;
	}

	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}

	public int getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(int endMonth) {
		this.endMonth = endMonth;
	}

	public int getEndYear() {
		return endYear;
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}

	public boolean isHasPermissionPWD() {
		return hasPermissionPWD;
	}

	public void setHasPermissionPWD(boolean hasPermissionPWD) {
		this.hasPermissionPWD = hasPermissionPWD;
	}

	public boolean isPermissionEnable() {
		return permissionEnable;
	}

	public void setPermissionEnable(boolean permissionEnable) {
		this.permissionEnable = permissionEnable;
	}

	public String getPermissionPWD() {
		return permissionPWD;
	}

	public void setPermissionPWD(String permissionPWD) {
		this.permissionPWD = permissionPWD;
	}

	public int getStartDay() {
		return startDay;
	}

	public void setStartDay(int startDay) {
		this.startDay = startDay;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(int startMinute) {
		this.startMinute = startMinute;
	}

	public int getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(int startMonth) {
		this.startMonth = startMonth;
	}

	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public int getStart_hour() {
		return start_hour;
	}

	public void setStart_hour(int start_hour) {
		this.start_hour = start_hour;
	}

	public int getAlertState() {
		return alertState;
	}

	public void setAlertState(int alertState) {
		this.alertState = alertState;
	}

	public int getUnlockEnable() {
		return unlockEnable;
	}

	public void setUnlockEnable(int unlockEnable) {
		this.unlockEnable = unlockEnable;
	}

	public int getUnlockState() {
		return unlockState;
	}

	public void setUnlockState(int unlockState) {
		this.unlockState = unlockState;
	}

}
