/*
 * Serializable bean for what is known about a serial before the device is added: type codes,
 * factory codes and pairing values. Each field has a plain getter and setter with no validation.
 * The bean carries no logic, so it only transports these values between the layers that fill and
 * read them.
 */
package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * What the server knows about a serial before it is added: type, subtype, factory
 * identifiers and the pairing data (password, uid, mac).
 */
public class DeviceTypeBean implements Serializable {
	private String sn;
	private int type;
	/**
	 * bsubtype is stored apart from subtype; setting one never changes the other.
	 */
	private int bsubtype;
	/**
	 * pwd, uid and mac are plain strings and stay null until a setter assigns them.
	 */
	private String pwd;
	private String uid;
	private String mac;
	private int factorycode;
	private int factorysubtype;
	private int factorytype;
	private int subtype;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBsubtype() {
		return bsubtype;
	}

	public void setBsubtype(int bsubtype) {
		this.bsubtype = bsubtype;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getFactorycode() {
		return factorycode;
	}

	public void setFactorycode(int factorycode) {
		this.factorycode = factorycode;
	}

	public int getFactorysubtype() {
		return factorysubtype;
	}

	public void setFactorysubtype(int factorysubtype) {
		this.factorysubtype = factorysubtype;
	}

	public int getFactorytype() {
		return factorytype;
	}

	public void setFactorytype(int factorytype) {
		this.factorytype = factorytype;
	}

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

}
