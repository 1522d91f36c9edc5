/*
 * Holds login credentials plus an integer version and a tenant flag as the 0x02 payload; the
 * fields are set once by the argument constructor and read back through getters.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 02 客户端发送:登录(tenant=租户登录)。服务器回复 0x03,成功后再推送 0x05 设备列表。
 */
public class CMD02_Login extends ClientCommand {
	public static final byte Command = (byte) 0x02;

	private String name;
	private String pass;
	private String suffix;
	private int version;
	private boolean tenant;

	/**
	 * Sets CMDByte, which getBytes writes ahead of the JSON; the argument constructor calls this
	 * first so the byte is never left unset.
	 */
	public CMD02_Login() {
		super();
		CMDByte = Command;
	}

	public CMD02_Login(String name, String pass, String suffix, int version, boolean tenant) {
		this();
		this.name = name;
		this.pass = pass;
		this.suffix = suffix;
		this.version = version;
		this.tenant = tenant;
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

	public int getVersion() {
		return version;
	}

	public boolean isTenant() {
		return tenant;
	}
}
