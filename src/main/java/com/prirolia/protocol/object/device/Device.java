/*
 * A device record shared by server and gateway messages: ids, type codes, room, flags, a hex state
 * string and factory codes, each with a plain getter and setter. As a JSONObject subclass it
 * renders through CommandCodec's Gson. toString gives a short log line.
 */
package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.JSONObject;

/**
 * A device as the server and the gateways describe it: identity, place, and its state as a hex
 * string (devdata).
 */
public class Device extends JSONObject {
	/** 设备id (sn) */
	private String id;
	/** 上级设备(网关)id */
	private String pid;
	/**
	 * type and subtype are numeric kind codes; nothing here checks their range.
	 */
	private int type;
	private int subtype;
	private String name;
	/** 房间名 */
	private String place;
	/** 房间id */
	private String groupid;
	private int sortidx;
	/** 是否主控(网关) */
	private boolean iscenter;
	/**
	 * A plain flag with no timestamp, so it holds whatever a setter or parsing last wrote.
	 */
	private boolean online;
	private boolean allowlocalscene;
	/** 设备状态数据(十六进制) */
	private String devdata;
	/**
	 * Kept as a raw string; this class never parses it.
	 */
	private String alarmconfig;
	/**
	 * The three factory fields are ints separate from type and subtype, so a device carries both
	 * sets side by side.
	 */
	private int factorycode;
	private int factorytype;
	private int factorysubtype;

	public Device() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public int getSortidx() {
		return sortidx;
	}

	public void setSortidx(int sortidx) {
		this.sortidx = sortidx;
	}

	public boolean isIscenter() {
		return iscenter;
	}

	public void setIscenter(boolean iscenter) {
		this.iscenter = iscenter;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isAllowlocalscene() {
		return allowlocalscene;
	}

	public void setAllowlocalscene(boolean allowlocalscene) {
		this.allowlocalscene = allowlocalscene;
	}

	public String getDevdata() {
		return devdata;
	}

	public void setDevdata(String devdata) {
		this.devdata = devdata;
	}

	public String getAlarmconfig() {
		return alarmconfig;
	}

	public void setAlarmconfig(String alarmconfig) {
		this.alarmconfig = alarmconfig;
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

	/**
	 * Leaves out place, groupid, sortidx, the flags other than online, alarmconfig and the factory
	 * codes, so two devices that differ only in those fields print alike.
	 */
	@Override
	public String toString() {
		return "id:" + id + " pid:" + pid + " type:" + type + " subtype:" + subtype + " name:" + name
				+ " online:" + online + " devdata:" + devdata;
	}
}
