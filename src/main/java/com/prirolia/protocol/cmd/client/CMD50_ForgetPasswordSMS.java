/*
 * Resets a password by SMS with token, phone, new pass, suffix and code; the order differs from
 * the SMS registration command, which puts code first and token last.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 50 客户端发送:短信验证码重置密码。服务器回复 0x51。
 */
public class CMD50_ForgetPasswordSMS extends ClientCommand {
	public static final byte Command = (byte) 0x50;

	private String token;
	private String phone;
	private String pass;
	private String suffix;
	private String code;

	public CMD50_ForgetPasswordSMS() {
		super();
		CMDByte = Command;
	}

	/**
	 * Both commands take five Strings, so copying a call site between them without reordering
	 * compiles but sends mismatched values.
	 */
	public CMD50_ForgetPasswordSMS(String token, String phone, String pass, String suffix, String code) {
		this();
		this.token = token;
		this.phone = phone;
		this.pass = pass;
		this.suffix = suffix;
		this.code = code;
	}

	public String getToken() {
		return token;
	}

	public String getPhone() {
		return phone;
	}

	public String getPass() {
		return pass;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getCode() {
		return code;
	}
}
