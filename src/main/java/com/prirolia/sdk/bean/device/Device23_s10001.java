package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x23 subtype 10001: the state its screens and the converters read and set.
 */
public class Device23_s10001 extends BaseBean {
	private boolean on;
	private int defalut_state;
	private int flag;
	private int temp;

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

	public int getDefalut_state() {
		return defalut_state;
	}

	public void setDefalut_state(int defalut_state) {
		this.defalut_state = defalut_state;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}

}
