package com.prirolia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What a door lock keeps in its additional information: its users and linkages.
 */
public class LockDoorBean implements Serializable {
	private List<LockDoorUserBean> userList;
	private List<LockDoorLinkageBean> linkageList;
	private String sn;
	private boolean weChatAlarmEnable;

	public List<LockDoorUserBean> getUserList() {
		return userList;
	}

	public void setUserList(List<LockDoorUserBean> userList) {
		this.userList = userList;
	}

	public List<LockDoorLinkageBean> getLinkageList() {
		return linkageList;
	}

	public void setLinkageList(List<LockDoorLinkageBean> linkageList) {
		this.linkageList = linkageList;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public boolean isWeChatAlarmEnable() {
		return weChatAlarmEnable;
	}

	public void setWeChatAlarmEnable(boolean weChatAlarmEnable) {
		this.weChatAlarmEnable = weChatAlarmEnable;
	}

	/** Kotlin callers read this flag as .weChatAlarmEnable as well as .isWeChatAlarmEnable. */
	public boolean getWeChatAlarmEnable() {
		return weChatAlarmEnable;
	}

}
