package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x03 subtype 2: the state its screens and the converters read and set.
 */
public class Device03_s2 extends BaseBean {
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
