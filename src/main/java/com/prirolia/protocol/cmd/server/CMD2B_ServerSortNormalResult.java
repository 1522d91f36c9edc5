/*
 * Holds only the success flag of a normal-list reorder reply; CMDByte is set to 0x2B by the
 * no-argument constructor, which the other one calls.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 2B 服务器回复:常用设备排序结果。
 */
public class CMD2B_ServerSortNormalResult extends ServerCommand {
	public static final byte Command = (byte) 0x2B;

	private boolean result;

	public CMD2B_ServerSortNormalResult() {
		super();
		CMDByte = Command;
	}

	public CMD2B_ServerSortNormalResult(boolean result) {
		this();
		this.result = result;
	}

	public boolean isResult() {
		return result;
	}
}
