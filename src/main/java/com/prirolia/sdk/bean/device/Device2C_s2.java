/*
 * Carries an AlarmConfigBean list with the ints state and start_hour and has no logic. The list is
 * null until setAlarmConfigList runs.
 */
package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.AlarmConfigBean;
import com.prirolia.sdk.bean.BaseBean;
import java.util.List;

/**
 * Device type 0x2C subtype 2: the state its screens and the converters read and set.
 */
public class Device2C_s2 extends BaseBean {
	private List<AlarmConfigBean> alarmConfigList;
	private int state;
	private int start_hour;

	public List<AlarmConfigBean> getAlarmConfigList() {
		return alarmConfigList;
	}

	public void setAlarmConfigList(List<AlarmConfigBean> alarmConfigList) {
		// The list passed in is stored by reference, so changes the caller makes later are visible
		// here.
		this.alarmConfigList = alarmConfigList;
	}

	public int getStart_hour() {
		return start_hour;
	}

	public void setStart_hour(int start_hour) {
		this.start_hour = start_hour;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
