/*
 * Query with no fields of its own; only the command byte 0x2C distinguishes it.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 2C 客户端发送:查询常用设备。服务器回复 0x2D。
 */
public class CMD2C_QueryNormal extends ClientCommand {
	public static final byte Command = (byte) 0x2C;

	public CMD2C_QueryNormal() {
		super();
		CMDByte = Command;
	}
}
