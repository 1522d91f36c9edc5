/*
 * Carries a remote key event pushed by the server as a single Device; CMDByte is 0x87.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;

/**
 * 87 服务器推送:遥控器按键事件。
 */
public class CMD87_ServerRemoteKeyEvent extends ServerCommand {
	/**
	 * Stored as -121; & 0xFF gives 135.
	 */
	public static final byte Command = (byte) 0x87;

	private Device device;

	public CMD87_ServerRemoteKeyEvent() {
		super();
		CMDByte = Command;
	}

	public CMD87_ServerRemoteKeyEvent(Device device) {
		this();
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}
}
