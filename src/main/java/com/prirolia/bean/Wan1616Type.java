package com.prirolia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A device category of the WAN 1616 pairing list, with the devices (serial, name) in it.
 */
public class Wan1616Type implements Serializable {
	private String typeName;
	private List<SnInfo<String, String>> typeList;

	public Wan1616Type() {
	}

	public Wan1616Type(String typeName, List<SnInfo<String, String>> typeList) {
		this.typeName = typeName;
		this.typeList = typeList;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<SnInfo<String, String>> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<SnInfo<String, String>> typeList) {
		this.typeList = typeList;
	}

}
