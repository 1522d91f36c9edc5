/*
 * Password reset by email, carrying account name, suffix, the email address and a language string;
 * all four are fixed at construction and the class has no setters.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 46 客户端发送:邮箱找回密码。服务器回复 0x47。
 */
public class CMD46_ForgetPasswordEmail extends ClientCommand {
	public static final byte Command = (byte) 0x46;

	private String name;
	private String suffix;
	private String email;
	private String language;

	public CMD46_ForgetPasswordEmail() {
		super();
		CMDByte = Command;
	}

	/**
	 * All four parameters are Strings, so the order name, suffix, email, language must be kept or
	 * the values land under the wrong keys.
	 */
	public CMD46_ForgetPasswordEmail(String name, String suffix, String email, String language) {
		this();
		this.name = name;
		this.suffix = suffix;
		this.email = email;
		this.language = language;
	}

	public String getName() {
		return name;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getEmail() {
		return email;
	}

	public String getLanguage() {
		return language;
	}
}
