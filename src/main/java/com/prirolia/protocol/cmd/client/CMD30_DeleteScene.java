/*
 * Deletes a scene by id; it has the same shape as the timer and device delete commands, differing
 * only in command byte 0x30.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 30 客户端发送:删除场景。服务器回复 0x31。
 */
public class CMD30_DeleteScene extends ClientCommand {
	public static final byte Command = (byte) 0x30;

	private String id;

	public CMD30_DeleteScene() {
		super();
		CMDByte = Command;
	}

	public CMD30_DeleteScene(String id) {
		this();
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
