package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x2B subtype 2: the state its screens and the converters read and set.
 */
public class Device2B_s2 extends BaseBean {
	private long delayTime;
	private boolean on;

	public long getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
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
