/*
 * Holds only the success flag of a delete-timer reply, with CMDByte fixed at 0x21.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 21 服务器回复:删除定时结果。
 */
public class CMD21_ServerDeleteTimerResult extends ServerCommand {
	public static final byte Command = (byte) 0x21;

	/**
	 * No constructor takes this, so it starts false.
	 */
	private boolean result;

	public CMD21_ServerDeleteTimerResult() {
		super();
		CMDByte = Command;
	}

	public boolean isResult() {
		return result;
	}
}
