/*
 * Code request sent before registration; it carries both email and phone fields plus method,
 * language, title and a password, all fixed by the six-String constructor.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 48 客户端发送:注册前获取验证码(短信/邮件)。服务器回复 0x49 (token)。
 */
public class CMD48_RegisterWithMethod extends ClientCommand {
	public static final byte Command = 0x48;

	/** zh_cn / en_us */
	private String language;
	/** 用户名%标题 */
	private String title;
	private String email;
	private String phone;
	/** sms / email */
	private String method;
	private String pass;

	public CMD48_RegisterWithMethod() {
		super();
		CMDByte = Command;
	}

	/**
	 * Six String parameters in the order language, title, email, phone, method, pass; the compiler
	 * cannot catch a swap, so keep calls in this order.
	 */
	public CMD48_RegisterWithMethod(String language, String title, String email, String phone, String method, String pass) {
		this();
		this.language = language;
		this.title = title;
		this.email = email;
		this.phone = phone;
		this.method = method;
		this.pass = pass;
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

	public String getPass() {
		return pass;
	}
}
