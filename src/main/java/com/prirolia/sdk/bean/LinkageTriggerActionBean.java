package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * A device a linkage trigger acts on.
 */
public class LinkageTriggerActionBean implements Serializable {
	private BaseBean baseBean;
	private int keycode;
	/** 100 opens the device, anything else closes it */
	private int controlType;

	public BaseBean getBaseBean() {
		return baseBean;
	}

	public void setBaseBean(BaseBean baseBean) {
		this.baseBean = baseBean;
	}

	public int getKeycode() {
		return keycode;
	}

	public void setKeycode(int keycode) {
		this.keycode = keycode;
	}

	public int getControlType() {
		return controlType;
	}

	public void setControlType(int controlType) {
		this.controlType = controlType;
	}
}
