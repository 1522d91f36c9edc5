package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x2B subtype 10001: the state its screens and the converters read and set.
 */
public class Device2B_s10001 extends BaseBean {
	private int delayedExecutionTime;
	private int recoveryTime;
	private boolean on;

	public int getDelayedExecutionTime() {
		return delayedExecutionTime;
	}

	public void setDelayedExecutionTime(int delayedExecutionTime) {
		this.delayedExecutionTime = delayedExecutionTime;
	}

	public int getRecoveryTime() {
		return recoveryTime;
	}

	public void setRecoveryTime(int recoveryTime) {
		this.recoveryTime = recoveryTime;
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

}
