/*
 * Stores an alarm configuration list, four integer codes and a hasViceLock flag for one device of
 * this subtype; setters keep their arguments as given and getters return them unchanged. The list
 * is held by reference, so changes made through it by any holder show up here.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.AlarmConfigBean;
import com.prirolia.sdk.bean.BaseBean;
import java.util.List;

/**
 * Device type 0x19 subtype 2: the state its screens and the converters read and set.
 */
public class Device19_s2 extends BaseBean {
	private List<AlarmConfigBean> alarmConfigList;
	/**
	 * hasViceLock has only the is- reader, with no get-style twin like the on flags of other
	 * beans, and starts as false.
	 */
	private boolean hasViceLock;
	private int start_hour;
	private int alertState;
	private int unlockEnable;
	/**
	 * Plain int with no check, so any code the caller sets is stored.
	 */
	private int unlockState;

	public List<AlarmConfigBean> getAlarmConfigList() {
		return alarmConfigList;
	}

	public void setAlarmConfigList(List<AlarmConfigBean> alarmConfigList) {
		this.alarmConfigList = alarmConfigList;
	}

	public boolean isHasViceLock() {
		return hasViceLock;
	}

	public void setHasViceLock(boolean hasViceLock) {
		this.hasViceLock = hasViceLock;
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
