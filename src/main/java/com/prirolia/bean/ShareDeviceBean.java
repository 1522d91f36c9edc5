/*
 * Carries one shared device: its name and serial strings, plus type, subtype and three factory
 * ints. Each int defaults to 0 when it is never set. The class declares no constructor, so every
 * field is set through its setter after the implicit no-argument constructor runs.
 */
package com.prirolia.bean;

import java.io.Serializable;

/**
 * A device someone shared: name, serial, type and the factory identifiers.
 */
public class ShareDeviceBean implements Serializable {
	private String name;
	private String sn;
	/**
	 * type, subtype and the three factory fields are five separate numbers; nothing here combines
	 * or checks them.
	 */
	private int type;
	private int subtype;
	private int factorycode;
	private int factorytype;
	private int factorysubtype;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public int getFactorycode() {
		return factorycode;
	}

	public void setFactorycode(int factorycode) {
		this.factorycode = factorycode;
	}

	public int getFactorytype() {
		return factorytype;
	}

	public void setFactorytype(int factorytype) {
		this.factorytype = factorytype;
	}

	public int getFactorysubtype() {
		return factorysubtype;
	}

	public void setFactorysubtype(int factorysubtype) {
		this.factorysubtype = factorysubtype;
	}

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}
}
