/*
 * Scene list query with no fields of its own; the command byte 0x34 alone identifies it.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 34 客户端发送:查询场景列表。服务器回复 0x35。
 */
public class CMD34_QueryScene extends ClientCommand {
	public static final byte Command = (byte) 0x34;

	public CMD34_QueryScene() {
		super();
		CMDByte = Command;
	}
}
