/*
 * Adds a device under a parent given by pid, carrying its sn, password, name, group, place, five
 * integer type and factory codes, and a virtual flag; all twelve values go through the single
 * argument constructor in field order.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * 0E 客户端发送:在网关(pid)下添加设备(2.4G/分路/虚拟)。服务器回复 0x0F。
 */
public class CMD0E_AddSlaveDevice extends ClientCommand {
	public static final byte Command = (byte) 0x0E;

	private String pid;
	private String sn;
	private String password;
	private String name;
	private String groupid;
	private String place;
	private int type;
	private int subtype;
	private int factorycode;
	private int factorytype;
	private int factorysubtype;
	/**
	 * False when the object is built through the no-arg constructor.
	 */
	private boolean virtual;

	public CMD0E_AddSlaveDevice() {
		super();
		CMDByte = Command;
	}

	/**
	 * Argument order matters: the six Strings come first, then type, subtype, factorycode,
	 * factorytype and factorysubtype as ints, then virtual; swapping two ints compiles but sends
	 * the wrong codes.
	 */
	public CMD0E_AddSlaveDevice(String pid, String sn, String password, String name, String groupid, String place, int type, int subtype, int factorycode, int factorytype, int factorysubtype, boolean virtual) {
		this();
		this.pid = pid;
		this.sn = sn;
		this.password = password;
		this.name = name;
		this.groupid = groupid;
		this.place = place;
		this.type = type;
		this.subtype = subtype;
		this.factorycode = factorycode;
		this.factorytype = factorytype;
		this.factorysubtype = factorysubtype;
		this.virtual = virtual;
	}

	public String getPid() {
		return pid;
	}

	public String getSn() {
		return sn;
	}

	public String getPassword() {
		return password;
	}

	public String getName() {
		return name;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getPlace() {
		return place;
	}

	public int getType() {
		return type;
	}

	public int getSubtype() {
		return subtype;
	}

	public int getFactorycode() {
		return factorycode;
	}

	public int getFactorytype() {
		return factorytype;
	}

	public int getFactorysubtype() {
		return factorysubtype;
	}

	public boolean isVirtual() {
		return virtual;
	}
}
