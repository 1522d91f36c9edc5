/*
 * Adds one device, given by its sn, to the common list; byte 0x26 comes from the no-arg
 * constructor that both constructors run.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 26 客户端发送:添加常用设备。服务器回复 0x27。
 */
public class CMD26_AddNormal extends ClientCommand {
	public static final byte Command = (byte) 0x26;

	private String sn;

	public CMD26_AddNormal() {
		super();
		CMDByte = Command;
	}

	public CMD26_AddNormal(String sn) {
		this();
		this.sn = sn;
	}

	public String getSn() {
		return sn;
	}
}
