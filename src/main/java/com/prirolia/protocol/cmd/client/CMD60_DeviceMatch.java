/*
 * Pairing request naming a device by id with an integer code; because code is an int, it is sent
 * as a JSON number rather than a string.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 60 客户端发送:设备对码(code 为对码参数)。服务器回复 0x61。
 */
public class CMD60_DeviceMatch extends ClientCommand {
	public static final byte Command = (byte) 0x60;

	private String id;
	private int code;

	public CMD60_DeviceMatch() {
		super();
		CMDByte = Command;
	}

	public CMD60_DeviceMatch(String id, int code) {
		this();
		this.id = id;
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public int getCode() {
		return code;
	}
}
