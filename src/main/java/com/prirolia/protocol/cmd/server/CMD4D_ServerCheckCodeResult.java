/*
 * Holds the token of a sent check code; CMDByte is 0x4D from either constructor.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 4D 服务器回复:验证码已发送,token 用于校验/重置。
 */
public class CMD4D_ServerCheckCodeResult extends ServerCommand {
	public static final byte Command = (byte) 0x4D;

	/**
	 * Only value besides CMDByte; null if not given.
	 */
	private String token;

	public CMD4D_ServerCheckCodeResult() {
		super();
		CMDByte = Command;
	}

	public CMD4D_ServerCheckCodeResult(String token) {
		this();
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
