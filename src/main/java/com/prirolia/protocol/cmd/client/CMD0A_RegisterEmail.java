/*
 * Email registration payload of name, password, suffix, email and an integer version, all fixed at
 * construction since the class has no setters.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 0A 客户端发送:邮箱注册。服务器回复 0x0B。
 */
public class CMD0A_RegisterEmail extends ClientCommand {
	public static final byte Command = (byte) 0x0A;

	private String name;
	private String pass;
	private String suffix;
	private String email;
	private int version;

	/**
	 * Both constructors end with CMDByte at 0x0A; without this step getBytes would lead with byte
	 * 0, the default of an unset byte field.
	 */
	public CMD0A_RegisterEmail() {
		super();
		CMDByte = Command;
	}

	public CMD0A_RegisterEmail(String name, String pass, String suffix, String email, int version) {
		this();
		this.name = name;
		this.pass = pass;
		this.suffix = suffix;
		this.email = email;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getPass() {
		return pass;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getEmail() {
		return email;
	}

	public int getVersion() {
		return version;
	}
}
