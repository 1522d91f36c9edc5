/*
 * Carries a device-move request whose act selects query, cancel, send or receive; one constructor
 * fills the send fields, the other the receive fields, and both chain to the no-argument
 * constructor so CMDByte is set first.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

import java.util.List;

/**
 * 84 客户端发送:设备迁移。act: query / cancel / send / receive。服务器回复 0x85。
 */
public class CMD84_DeviceMove extends ClientCommand {
	/**
	 * The cast is needed because 0x84 is 132, beyond the byte range, so it is stored as -124;
	 * masking with & 0xFF gives 132 back.
	 */
	public static final byte Command = (byte) 0x84;

	private String act;
	/** send: 要迁移的设备 */
	private List<String> deviceids;
	/** send: 迁移码有效时间(分钟) */
	private int validtime;
	/** receive: 迁移码 */
	private String transfercode;
	/** receive: 目标房间 */
	private String groupid;
	private String place;

	public CMD84_DeviceMove() {
		super();
		CMDByte = Command;
	}

	public CMD84_DeviceMove(String act, List<String> deviceids, int validtime) {
		this();
		this.act = act;
		this.deviceids = deviceids;
		this.validtime = validtime;
	}

	public CMD84_DeviceMove(String act, String transfercode, String groupid, String place) {
		this();
		this.act = act;
		this.transfercode = transfercode;
		this.groupid = groupid;
		this.place = place;
	}

	public String getAct() {
		return act;
	}

	public List<String> getDeviceids() {
		return deviceids;
	}

	public int getValidtime() {
		return validtime;
	}

	public String getTransfercode() {
		return transfercode;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getPlace() {
		return place;
	}
}
