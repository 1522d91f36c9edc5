/*
 * Timer deletion request holding just the timer id; getBytes on the base class produces byte 0x20
 * followed by that id in JSON.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 20 客户端发送:删除定时。服务器回复 0x21。
 */
public class CMD20_DeleteTimer extends ClientCommand {
	public static final byte Command = (byte) 0x20;

	private String id;

	public CMD20_DeleteTimer() {
		super();
		CMDByte = Command;
	}

	public CMD20_DeleteTimer(String id) {
		this();
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
