/*
 * Holds the server's 0x7F reply to a sub-device type query: String pass and sn values, int type
 * and subtype, and three int factory fields. getBytes serializes a new instance built by the
 * seven-argument constructor, so all seven values are written, and encodes the JSON behind the
 * command byte. fromBytes takes byte 0 as the command code, parses the rest as a CMD7E_Object and
 * copies all seven values through its getters. getCommand gives static access to the command code.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD7E_Object;

/**
 * 服务器响应查询子设备类型信息指令
 * 指令代码：0x7f
 */
public class CMD7F_QueryDeviceTypeResult extends ServerCommand {

	private String pass;
	private String sn;
	/**
	 * The int fields start at 0, so an instance that was never set or decoded sends zeros for
	 * them.
	 */
	private int type;
	private int subtype;

    private int factorycode;
    private int factorytype;
    private int factorysubtype;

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

    /**
     * Only the command code is set; pass and sn stay null and every int field stays 0.
     */
    public CMD7F_QueryDeviceTypeResult() {
		CMDByte = Command;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = CommandCodec.getGson();
		
		// All seven fields are passed, so the factory values survive; the four-argument
		// constructor would drop them to 0.
		String json = gson.toJson(new CMD7F_QueryDeviceTypeResult(pass, sn,
				type, subtype,factorycode, factorytype, factorysubtype));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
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
		return "CMD7F_QueryDeviceTypeResult{" +
				"pass='" + pass + '\'' +
				", sn='" + sn + '\'' +
				", type=" + type +
				", subtype=" + subtype +
				", factorycode=" + factorycode +
				", factorytype=" + factorytype +
				", factorysubtype=" + factorysubtype +
				'}';
	}

	@Override
	public ServerCommand fromBytes(byte[] objBytes) {
		if (null == objBytes) {
			return null;
		}

		CMDByte = objBytes[0];

		CMDByte = objBytes[0];
		String json = new String(objBytes, 1, objBytes.length - 1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
					0);

		Gson gson = CommandCodec.getGson();
		
		// Parsed as CMD7E_Object, whose getters supply all seven values copied below.
		CMD7E_Object obj = gson.fromJson(json, CMD7E_Object.class);

		pass = obj.getPass();
		sn = obj.getSn();
		type = obj.getType();
		subtype = obj.getSubtype();
		factorycode=obj.getFactorycode();
		factorytype=obj.getFactorytype();
		factorysubtype=obj.getFactorysubtype();
		return this;
	}

	/**
	 * The factory code, type and subtype stay 0 here, and getBytes then sends those zeros.
	 */
	public CMD7F_QueryDeviceTypeResult(String pass, String sn, int type,
			int subtype) {
		CMDByte = Command;
		this.pass = pass;
		this.sn = sn;
		this.type = type;
		this.subtype = subtype;
	}

	public CMD7F_QueryDeviceTypeResult(String pass, String sn, int type,
									   int subtype,int factorycode,int factorytype,int factorysubtype) {
		CMDByte = Command;
		this.pass = pass;
		this.sn = sn;
		this.type = type;
		this.subtype = subtype;
		this.factorycode=factorycode;
		this.factorytype=factorytype;
		this.factorysubtype=factorysubtype;
	}

	// 0x7f
	public final static byte Command = (byte) 0x7F;
	
	/**
	 * Returns the same constant as Command; 0x7F is 127, the largest byte value, so the (byte)
	 * cast leaves it unchanged, and final stops a subclass from hiding this static method.
	 */
	public final static byte getCommand() {
	    return CMD7F_QueryDeviceTypeResult.Command;
	}
}
