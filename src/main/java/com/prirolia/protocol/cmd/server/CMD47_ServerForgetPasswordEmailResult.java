/*
 * Holds only the success flag of a password-reset-by-email reply; CMDByte is 0x47 from either
 * constructor.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 47 服务器回复:邮箱找回密码结果。
 */
public class CMD47_ServerForgetPasswordEmailResult extends ServerCommand {
	public static final byte Command = (byte) 0x47;

	/**
	 * False after the no-argument constructor.
	 */
	private boolean result;

	public CMD47_ServerForgetPasswordEmailResult() {
		super();
		CMDByte = Command;
	}

	public CMD47_ServerForgetPasswordEmailResult(boolean result) {
		this();
		this.result = result;
	}

	public boolean isResult() {
		return result;
	}
}
