/*
 * Completes SMS registration with the received code, the phone and password, a suffix, and the
 * token returned by the earlier code request.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 4A 客户端发送:短信验证码注册。服务器回复 0x4B。
 */
public class CMD4A_RegisterSMS extends ClientCommand {
	public static final byte Command = (byte) 0x4A;

	private String code;
	private String phone;
	private String pass;
	private String suffix;
	private String token;

	public CMD4A_RegisterSMS() {
		super();
		CMDByte = Command;
	}

	/**
	 * Parameters run code, phone, pass, suffix, token, all Strings, so a swapped pair compiles
	 * silently.
	 */
	public CMD4A_RegisterSMS(String code, String phone, String pass, String suffix, String token) {
		this();
		this.code = code;
		this.phone = phone;
		this.pass = pass;
		this.suffix = suffix;
		this.token = token;
	}

	public String getCode() {
		return code;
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

	public String getToken() {
		return token;
	}
}
