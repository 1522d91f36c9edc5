/*
 * Asks for a device's type as a JSON command tagged with byte 0x7E. The body holds a pass string,
 * a serial number and two int codes, type and subtype. getBytes serializes all four through
 * CommandCodec with the command byte. fromBytes parses the bytes after the command byte through
 * CMD7E_Object and writes all four fields back onto this instance.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD7E_Object;

/**
 *  7E
 *  客户端发送:查询设备类型
 * */
public class CMD7E_QueryDeviceType extends ClientCommand {
	/** 命令号*/
	public static final byte Command = 0x7E;
	
	private String pass;
	private String sn;
	private int type;
	private int subtype;
	
	public CMD7E_QueryDeviceType() {
		super();
		CMDByte = Command;
	}
	
	@Override
	public byte[] getBytes() {
		// Builds the JSON from a new four-argument command, so type and subtype are always
		// included, even when they were never set.
		String json = CommandCodec.gson().toJson(new CMD7E_QueryDeviceType(pass, sn, type, subtype));
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return CommandCodec.encode(CMDByte, json);
	}

	public String getPass() {
		return pass;
	}

	public String getSn() {
		return sn;
	}

	public int getSubtype() {
		return subtype;
	}

	public int getType() {
		return type;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("pass:");
		builder.append(pass);
		builder.append(", sn:");
		builder.append(sn);
		builder.append(", type:");
		builder.append(type);
		builder.append(", subtype:");
		builder.append(subtype);
		return builder.toString();
	}

	
	
	@Override
	public ClientCommand fromBytes(byte[] input) {
		if (input == null) {
			return null;
		}
		CMDByte = input[0];
		CMDByte = input[0];
		String json = new String(input, 1, input.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()  + "Read JSON string is :\n" + json, 0);
		}
		// The text after byte 0 is parsed as CMD7E_Object, and its four values overwrite this
		// instance's fields in place.
		CMD7E_Object jsonObject = CommandCodec.gson().fromJson(json, CMD7E_Object.class);
		pass = jsonObject.getPass();
		sn = jsonObject.getSn();
		type = jsonObject.getType();
		subtype = jsonObject.getSubtype();
		return this;
	}

	/**
	 * Leaves type and subtype at the int default 0, and getBytes then sends them as 0 next to pass
	 * and sn.
	 */
	public CMD7E_QueryDeviceType(String pass, String sn) {
		super();
		CMDByte = Command;
		this.pass = pass;
		this.sn = sn;
	}

	public CMD7E_QueryDeviceType(String pass, String sn, int type,
			int subtype) {
		super();
		CMDByte = Command;
		this.pass = pass;
		this.sn = sn;
		this.type = type;
		this.subtype = subtype;
	}
	
}
