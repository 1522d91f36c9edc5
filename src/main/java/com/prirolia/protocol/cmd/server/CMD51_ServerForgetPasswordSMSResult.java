/*
 * Holds only the success flag of a reset-password-by-SMS reply; CMDByte is 0x51 from either
 * constructor.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 51 服务器回复:短信重置密码结果。
 */
public class CMD51_ServerForgetPasswordSMSResult extends ServerCommand {
	public static final byte Command = (byte) 0x51;

	/**
	 * False after the no-argument constructor.
	 */
	private boolean result;

	public CMD51_ServerForgetPasswordSMSResult() {
		super();
		CMDByte = Command;
	}

	public CMD51_ServerForgetPasswordSMSResult(boolean result) {
		this();
		this.result = result;
	}

	public boolean isResult() {
		return result;
	}
}
