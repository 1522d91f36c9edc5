/*
 * Checks a code against the token returned by an earlier code request; both are plain Strings
 * passed in that order, code first.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 4E 客户端发送:校验验证码。服务器回复 0x4F。
 */
public class CMD4E_CodeVerification extends ClientCommand {
	public static final byte Command = (byte) 0x4E;

	private String code;
	private String token;

	public CMD4E_CodeVerification() {
		super();
		CMDByte = Command;
	}

	public CMD4E_CodeVerification(String code, String token) {
		this();
		this.code = code;
		this.token = token;
	}

	public String getCode() {
		return code;
	}

	public String getToken() {
		return token;
	}
}
