/*
 * Wraps a list of TestLittleAppleCodeBean codes with the library's int version, rid string, int
 * zip, id string and int type. The codes list is stored by reference and is null until set, so
 * callers must check it before iterating. The int fields read 0 when unset.
 */
package com.prirolia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The IR code library of a learning remote, with its version.
 */
public class TestLittleAppleBean implements Serializable {
	private ArrayList<TestLittleAppleCodeBean> codes;
	private int version;
	private String rid;
	private int zip;
	private String id;
	private int type;

	public ArrayList<TestLittleAppleCodeBean> getCodes() {
		return codes;
	}

	public void setCodes(ArrayList<TestLittleAppleCodeBean> codes) {
		this.codes = codes;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public int getZip() {
		return zip;
	}

	public void setZip(int zip) {
		this.zip = zip;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
