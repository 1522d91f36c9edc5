/*
 * Account change request holding the old password, a type code, suffix, name, new password, email,
 * phone, tenant password and tenant flag; one constructor takes all nine values, so fields a given
 * change does not use must still be supplied in the call.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 14 客户端发送:修改用户信息(type 0 密码, 1 邮箱/手机, 租户密码)。服务器回复 0x15。
 */
public class CMD14_ModifyUserInfo extends ClientCommand {
	public static final byte Command = (byte) 0x14;

	private String oldpass;
	private int type;
	private String suffix;
	private String name;
	private String pass;
	private String email;
	private String phone;
	private String tenantpass;
	private boolean tenant;

	public CMD14_ModifyUserInfo() {
		super();
		CMDByte = Command;
	}

	/**
	 * The parameters run oldpass, type, then six adjacent Strings (suffix, name, pass, email,
	 * phone, tenantpass), then tenant; a swapped String pair still compiles, so match the order to
	 * the field list.
	 */
	public CMD14_ModifyUserInfo(String oldpass, int type, String suffix, String name, String pass, String email, String phone, String tenantpass, boolean tenant) {
		this();
		this.oldpass = oldpass;
		this.type = type;
		this.suffix = suffix;
		this.name = name;
		this.pass = pass;
		this.email = email;
		this.phone = phone;
		this.tenantpass = tenantpass;
		this.tenant = tenant;
	}

	public String getOldpass() {
		return oldpass;
	}

	public int getType() {
		return type;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getName() {
		return name;
	}

	public String getPass() {
		return pass;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getTenantpass() {
		return tenantpass;
	}

	public boolean isTenant() {
		return tenant;
	}
}
