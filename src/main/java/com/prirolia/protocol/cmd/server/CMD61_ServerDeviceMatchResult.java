/*
 * Holds the reply to a pairing command: success flag and an id string; CMDByte is 0x61.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 61 服务器回复:对码命令已下发。
 */
public class CMD61_ServerDeviceMatchResult extends ServerCommand {
	public static final byte Command = (byte) 0x61;

	private boolean result;
	private String id;

	public CMD61_ServerDeviceMatchResult() {
		super();
		CMDByte = Command;
	}

	/**
	 * Chains to this() so CMDByte is set before result and id.
	 */
	public CMD61_ServerDeviceMatchResult(boolean result, String id) {
		this();
		this.result = result;
		this.id = id;
	}

	public boolean isResult() {
		return result;
	}

	public String getId() {
		return id;
	}
}
