package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * The condition of a linkage trigger: the device that triggers it and the trigger type.
 */
public class LinkageTriggerConditionBean implements Serializable {
	private BaseBean baseBean;
	private int triggerType;

	public BaseBean getBaseBean() {
		return baseBean;
	}

	public void setBaseBean(BaseBean baseBean) {
		this.baseBean = baseBean;
	}

	public int getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(int triggerType) {
		this.triggerType = triggerType;
	}

}
