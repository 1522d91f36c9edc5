/*
 * Carries a linkage-information query as a JSON command tagged with byte 0x7A. The body holds an
 * act string, a gateway serial and two lists: SafeCondition entries and TriggerLinkageInfo
 * entries. getBytes serializes those four fields and hands them to CommandCodec.encode with the
 * command byte. fromBytes strips the leading command byte, parses the rest through CMD7A_Object
 * and overwrites all four fields on this same instance, which it then returns.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.other.CMD7A_Object;

import java.util.ArrayList;

/**
 *  7A
 *  客户端发送:查询联动信息
 * */
public class CMD7A_QueryLinkageInformation extends ClientCommand {
	/** 命令号*/
	public static final byte Command = 0x7A;
	
	private String act;
	private String gatewaysn;
	private ArrayList<SafeCondition> devicelist;
	private ArrayList<TriggerLinkageInfo> triggerlist;
	
	public CMD7A_QueryLinkageInformation() {
		super();
		CMDByte = Command;
	}
	
	public String getAct() {
		return act;
	}

	@Override
	public byte[] getBytes() {
		// The JSON comes from a new command holding the current four fields, so a field left unset
		// here is unset in that copy too.
		String json = CommandCodec.gson().toJson(new CMD7A_QueryLinkageInformation(act, gatewaysn, devicelist, triggerlist));
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return CommandCodec.encode(CMDByte, json);
	}

	public ArrayList<SafeCondition> getDevicelist() {
		return devicelist;
	}

	public String getGatewaysn() {
		return gatewaysn;
	}

	public ArrayList<TriggerLinkageInfo> getTriggerlist() {
		return triggerlist;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public void setDevicelist(ArrayList<SafeCondition> devicelist) {
		this.devicelist = devicelist;
	}

	public void setGatewaysn(String gatewaysn) {
		this.gatewaysn = gatewaysn;
	}

	public void setTriggerlist(ArrayList<TriggerLinkageInfo> triggerlist) {
		this.triggerlist = triggerlist;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("act:");
		builder.append(act);
		builder.append(", gatewaysn:");
		builder.append(gatewaysn);
		builder.append(", devicelist:");
		builder.append(devicelist);
		builder.append(", triggerlist:");
		builder.append(triggerlist);
		return builder.toString();
	}
	
	@Override
	public ClientCommand fromBytes(byte[] input) {
		if (input == null) {
			return null;
		}
		// Byte 0 is the command byte and must be present; a null input returns null before this
		// point and leaves every field untouched.
		CMDByte = input[0];
		CMDByte = input[0];
		String json = new String(input, 1, input.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()  + "Read JSON string is :\n" + json, 0);
		}
		// All four fields are replaced together from the parsed object, so a field absent from the
		// JSON replaces any earlier value with whatever CMD7A_Object returns for it.
		CMD7A_Object jsonObject = CommandCodec.gson().fromJson(json, CMD7A_Object.class);
		act = jsonObject.getAct();
		gatewaysn = jsonObject.getGatewaysn();
		devicelist = jsonObject.getDevicelist();
		triggerlist = jsonObject.getTriggerlist();
		return this;
	}

	/**
	 * Sets the command byte as the no-argument constructor does, so either constructor yields a
	 * command tagged 0x7A.
	 */
	public CMD7A_QueryLinkageInformation(String act, String gatewaysn,
			ArrayList<SafeCondition> devicelist,
			ArrayList<TriggerLinkageInfo> triggerlist) {
		super();
		CMDByte = Command;
		this.act = act;
		this.gatewaysn = gatewaysn;
		this.devicelist = devicelist;
		this.triggerlist = triggerlist;
	}
	
}
