/*
 * Unlike most commands here, this one has only a no-arg constructor, so callers fill it through
 * setters before calling getBytes to send command 0x0C.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 0C 客户端发送:添加设备(按mac与密码)。服务器回复 0x0D。
 */
public class CMD0C_AddMasterDevice extends ClientCommand {
	public static final byte Command = 0x0C;

	/**
	 * Starts as false, and every String field starts as null, until a setter runs; fields never
	 * set go to the serializer with those default values.
	 */
	private boolean reqpass;
	private String password;
	private String name;
	private String place;
	private String groupid;
	private String mac;

	public CMD0C_AddMasterDevice() {
		super();
		CMDByte = Command;
	}

	public boolean isReqpass() {
		return reqpass;
	}

	public void setReqpass(boolean reqpass) {
		this.reqpass = reqpass;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
