package com.prirolia.sdk.bean;

import com.prirolia.database.PriroliaDBOperation;
import com.prirolia.sdk.interf.PublicControl;

import java.io.Serializable;
import java.util.List;

/**
 * Fields every device shares: serial, name, type and subtype, gateway (pid), online state, room
 * (groupid, place), channels (power) and the factory identifiers. Device beans extend it.
 */
public class BaseBean implements Serializable {
	private String sn;
	private String name;
	private int type;
	private int subtype;
	private String pid;
	private boolean online;
	private boolean iscenter;
	private String groupid;
	private String place;
	private int sortidx;
	private boolean allowlocalscene;
	private int factorycode;
	private int factorytype;
	private int factorysubtype;
	private String netinfo;
	private int order;
	private List<PowerBean> power;

	public BaseBean() {
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isIscenter() {
		return iscenter;
	}

	public void setIscenter(boolean iscenter) {
		this.iscenter = iscenter;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public int getSortidx() {
		return sortidx;
	}

	public void setSortidx(int sortidx) {
		this.sortidx = sortidx;
	}

	public boolean isAllowlocalscene() {
		return allowlocalscene;
	}

	public void setAllowlocalscene(boolean allowlocalscene) {
		this.allowlocalscene = allowlocalscene;
	}

	public int getFactorycode() {
		return factorycode;
	}

	public void setFactorycode(int factorycode) {
		this.factorycode = factorycode;
	}

	public int getFactorytype() {
		return factorytype;
	}

	public void setFactorytype(int factorytype) {
		this.factorytype = factorytype;
	}

	public int getFactorysubtype() {
		return factorysubtype;
	}

	public void setFactorysubtype(int factorysubtype) {
		this.factorysubtype = factorysubtype;
	}

	public String getNetinfo() {
		return netinfo;
	}

	public void setNetinfo(String netinfo) {
		this.netinfo = netinfo;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public List<PowerBean> getPower() {
		return power;
	}

	public void setPower(List<PowerBean> power) {
		this.power = power;
	}

	/**
	 * Lock command by code (ui.activity.device.lock.OpenDoorUtils): 1 turns the apartment lock's
	 * dynamic (permission) password mode on, 0 turns it off, for the lock serial stored for this
	 * device (the model's default "00000000" when none is stored). The password is not sent by
	 * these two codes.
	 */
	public void openUnLockDoor(int code, String password) {
		String lockSN = PriroliaDBOperation.getInstance().queryLockDoorSN(sn);
		if (lockSN == null || lockSN.isEmpty()) {
			lockSN = "00000000";
		}
		PublicControl.getInstance().con19_PermissionsPWDEnable(this, lockSN, code == 1);
	}
}
