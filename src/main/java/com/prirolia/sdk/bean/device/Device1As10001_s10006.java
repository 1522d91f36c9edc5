/*
 * Holds the decoded state for these subtypes as plain fields: each setter stores its argument as
 * given and each getter returns it, with no range check or copying. Until set, the booleans read
 * false, start_hour reads 0 and the alarm configuration list reads null.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.AlarmConfigBean;
import com.prirolia.sdk.bean.BaseBean;
import java.util.List;

/**
 * Device type 0x1A subtypes 10001 to 10006: the state its screens and the converters read and set.
 */
public class Device1As10001_s10006 extends BaseBean {
	private List<AlarmConfigBean> alarmConfigList;
	private boolean alarm;
	private boolean batteryFault;
	private boolean damage;
	private int start_hour;

	public List<AlarmConfigBean> getAlarmConfigList() {
		return alarmConfigList;
	}

	/**
	 * The caller's own list is kept, so later changes to that list show through
	 * getAlarmConfigList.
	 */
	public void setAlarmConfigList(List<AlarmConfigBean> alarmConfigList) {
		this.alarmConfigList = alarmConfigList;
	}

	public int getStart_hour() {
		return start_hour;
	}

	public void setStart_hour(int start_hour) {
		this.start_hour = start_hour;
	}

	public boolean isAlarm() {
		return alarm;
	}

	public void setAlarm(boolean alarm) {
		this.alarm = alarm;
	}

	public boolean isBatteryFault() {
		return batteryFault;
	}

	public void setBatteryFault(boolean batteryFault) {
		this.batteryFault = batteryFault;
	}

	public boolean isDamage() {
		return damage;
	}

	public void setDamage(boolean damage) {
		this.damage = damage;
	}

}
