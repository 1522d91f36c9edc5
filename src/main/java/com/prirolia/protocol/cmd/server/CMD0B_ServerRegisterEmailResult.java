/*
 * Holds only the success flag of an email registration reply; CMDByte is 0x0B whichever
 * constructor runs.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 0B 服务器回复:邮箱注册结果。
 */
public class CMD0B_ServerRegisterEmailResult extends ServerCommand {
	public static final byte Command = (byte) 0x0B;

	/**
	 * Defaults to false when built with no argument.
	 */
	private boolean result;

	public CMD0B_ServerRegisterEmailResult() {
		super();
		CMDByte = Command;
	}

	public CMD0B_ServerRegisterEmailResult(boolean result) {
		this();
		this.result = result;
	}

	public boolean isResult() {
		return result;
	}
}
