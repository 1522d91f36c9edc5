/*
 * Holds the token returned when a registration code has been sent; CMDByte is 0x49.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 49 服务器回复:注册验证码已发送,token 用于注册。
 */
public class CMD49_ServerRegisterCodeResult extends ServerCommand {
	public static final byte Command = (byte) 0x49;

	/**
	 * No flag; the token alone is the result.
	 */
	private String token;

	public CMD49_ServerRegisterCodeResult() {
		super();
		CMDByte = Command;
	}

	public CMD49_ServerRegisterCodeResult(String token) {
		this();
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
