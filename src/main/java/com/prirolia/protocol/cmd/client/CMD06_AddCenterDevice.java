/*
 * Request to add a gateway by mac, with its display name, place and group id; these field values
 * become the JSON after command byte 0x06.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 06 客户端发送:添加网关(主控)。服务器回复 0x07。
 */
public class CMD06_AddCenterDevice extends ClientCommand {
	public static final byte Command = (byte) 0x06;

	private String mac;
	private String name;
	private String place;
	private String groupid;

	public CMD06_AddCenterDevice() {
		super();
		CMDByte = Command;
	}

	/**
	 * Calls this() first so CMDByte is 0x06 before any field is assigned.
	 */
	public CMD06_AddCenterDevice(String mac, String name, String place, String groupid) {
		this();
		this.mac = mac;
		this.name = name;
		this.place = place;
		this.groupid = groupid;
	}

	public String getMac() {
		return mac;
	}

	public String getName() {
		return name;
	}

	public String getPlace() {
		return place;
	}

	public String getGroupid() {
		return groupid;
	}
}
