/*
 * Room list query with no fields of its own, identified only by command byte 0x68.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 68 客户端发送:查询房间列表。服务器回复 0x69。
 */
public class CMD68_QueryRoom extends ClientCommand {
	public static final byte Command = (byte) 0x68;

	public CMD68_QueryRoom() {
		super();
		CMDByte = Command;
	}
}
