/*
 * Holds only the success flag of a code check reply, with CMDByte 0x4F.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 4F 服务器回复:验证码校验通过。
 */
public class CMD4F_ServerCodeVerificationResult extends ServerCommand {
	public static final byte Command = (byte) 0x4F;

	/**
	 * Starts false with the no-argument constructor, so false also covers an unset flag.
	 */
	private boolean result;

	public CMD4F_ServerCodeVerificationResult() {
		super();
		CMDByte = Command;
	}

	public CMD4F_ServerCodeVerificationResult(boolean result) {
		this();
		this.result = result;
	}

	public boolean isResult() {
		return result;
	}
}
