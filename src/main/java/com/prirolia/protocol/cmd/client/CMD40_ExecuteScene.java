/*
 * Runs a stored scene by its id, so the client sends no device list, unlike the multi-device
 * control command 0x3E.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 40 客户端发送:一键执行场景。服务器以 0xFC 推送各设备新状态。
 */
public class CMD40_ExecuteScene extends ClientCommand {
	public static final byte Command = (byte) 0x40;

	private String id;

	public CMD40_ExecuteScene() {
		super();
		CMDByte = Command;
	}

	public CMD40_ExecuteScene(String id) {
		this();
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
