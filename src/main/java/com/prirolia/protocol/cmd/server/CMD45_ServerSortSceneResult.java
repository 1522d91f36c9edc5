/*
 * Holds only the success flag of a scene reorder reply; the new order itself is not carried, and
 * CMDByte is 0x45.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 45 服务器回复:场景排序结果。
 */
public class CMD45_ServerSortSceneResult extends ServerCommand {
	public static final byte Command = (byte) 0x45;

	private boolean result;

	public CMD45_ServerSortSceneResult() {
		super();
		CMDByte = Command;
	}

	public CMD45_ServerSortSceneResult(boolean result) {
		this();
		this.result = result;
	}

	public boolean isResult() {
		return result;
	}
}
