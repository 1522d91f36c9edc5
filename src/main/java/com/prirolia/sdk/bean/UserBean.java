/*
 * Holds a user's login and account data: username, password, token, email, phone, suffix, tenant
 * password and user id, plus the login model, offset and version numbers. Every accessor stores or
 * returns its value unchanged, with no check or conversion.
 */
package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * The login and account data of a user.
 */
public class UserBean implements Serializable {
	private String username;
	/**
	 * The password and the tenant password are kept as the plain Strings passed to their setters.
	 */
	private String password;
	private String token;
	private String email;
	private String phone;
	private String suffix;
	private String tenantPassword;
	/**
	 * userid is a field separate from username, so setting one leaves the other unchanged.
	 */
	private String userid;
	/**
	 * loginModel, offset and version default to 0 until set, and the String fields default to
	 * null.
	 */
	private int loginModel;
	private int offset;
	private int version;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getTenantPassword() {
		return tenantPassword;
	}

	public void setTenantPassword(String tenantPassword) {
		this.tenantPassword = tenantPassword;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getLoginModel() {
		return loginModel;
	}

	public void setLoginModel(int loginModel) {
		this.loginModel = loginModel;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
