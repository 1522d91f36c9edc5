package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x1D: the state its screens and the converters read and set.
 */
public class Device1D extends BaseBean {
	private boolean arming;

	public boolean isArming() {
		return arming;
	}

	public void setArming(boolean arming) {
		this.arming = arming;
	}

}
