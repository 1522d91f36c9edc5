/*
 * Code request for an existing account: the same language, title, email, phone and method fields
 * as the pre-registration request 0x48, but without a password.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 4C 客户端发送:已注册账号获取验证码(短信/邮件)。服务器回复 0x4D (token)。
 */
public class CMD4C_CheckEmailOrPhone extends ClientCommand {
	public static final byte Command = 0x4C;

	private String language;
	private String title;
	private String email;
	private String phone;
	/** sms / email */
	private String method;

	public CMD4C_CheckEmailOrPhone() {
		super();
		CMDByte = Command;
	}

	/**
	 * Five String parameters in field order; each is stored as given, so a null for an unused
	 * email or phone reaches the serializer unchanged.
	 */
	public CMD4C_CheckEmailOrPhone(String language, String title, String email, String phone, String method) {
		this();
		this.language = language;
		this.title = title;
		this.email = email;
		this.phone = phone;
		this.method = method;
	}

	public String getLanguage() {
		return language;
	}

	public String getTitle() {
		return title;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getMethod() {
		return method;
	}
}
