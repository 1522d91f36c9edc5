package com.prirolia.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The linkages of a security center: the devices it can use and its triggers.
 */
public class LinkageBean implements Serializable {
	private List<BaseBean> devicelist;
	private List<LinkageTriggerBean> triggerlist;

	public List<BaseBean> getDevicelist() {
		return devicelist;
	}

	public void setDevicelist(List<BaseBean> devicelist) {
		this.devicelist = devicelist;
	}

	public List<LinkageTriggerBean> getTriggerlist() {
		return triggerlist;
	}

	public void setTriggerlist(List<LinkageTriggerBean> triggerlist) {
		this.triggerlist = triggerlist;
	}

}
