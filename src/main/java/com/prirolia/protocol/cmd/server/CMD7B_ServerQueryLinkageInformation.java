/*
 * Holds the server's 0x7B reply with linkage information: an operation type, a gatewaysn value, a
 * list of SafeCondition entries and a list of TriggerLinkageInfo entries. getBytes serializes a
 * new instance of this class built from the four fields and encodes the JSON behind the command
 * byte. fromBytes takes byte 0 as the command code, parses the remaining text as a CMD7A_Object
 * and copies the four values back through its getters.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.other.CMD7A_Object;

import java.util.ArrayList;

/**
 * 服务器响应获取单品联动信息指令<br>
 * 指令代码：0x7b
 * 
 */
public class CMD7B_ServerQueryLinkageInformation extends ServerCommand {

	private String act;
	private String gatewaysn;
	/**
	 * Both lists are typed as ArrayList rather than List, so the setters, the constructor and the
	 * decoded CMD7A_Object's getters must all supply ArrayList instances.
	 */
	private ArrayList<SafeCondition> devicelist;
	private ArrayList<TriggerLinkageInfo> triggerlist;

	/**
	 * Only the command code is set; the four payload fields stay null until set or decoded.
	 */
	public CMD7B_ServerQueryLinkageInformation() {
		CMDByte = Command;
	}

	public String getAct() {
		return act;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = CommandCodec.getGson();
		
		// The copy gets the same four fields, so the JSON follows this class's own field layout.
		String json = gson.toJson(new CMD7B_ServerQueryLinkageInformation(act,
				gatewaysn, devicelist, triggerlist));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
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
		StringBuilder sb = new StringBuilder();
		sb.append(", act:").append(act);
		sb.append(", gatewaysn:").append(gatewaysn);
		sb.append(", devicelist:").append(devicelist);
		sb.append(", triggerlist:").append(triggerlist);
		return sb.toString();
	}

	@Override
	public ServerCommand fromBytes(byte[] objBytes) {
		if (null == objBytes) {
			return null;
		}

		CMDByte = objBytes[0];

		CMDByte = objBytes[0];
		// Byte 0 is skipped, so the JSON is read from index 1 and is objBytes.length - 1 bytes
		// long; an empty array already fails at the read of objBytes[0].
		String json = new String(objBytes, 1, objBytes.length - 1);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json,
					0);

		Gson gson = CommandCodec.getGson();
		
		// The text is parsed as CMD7A_Object, not as this class, and the values are taken from
		// that object.
		CMD7A_Object obj = gson.fromJson(json, CMD7A_Object.class);

		act = obj.getAct();
		gatewaysn = obj.getGatewaysn();
		devicelist = obj.getDevicelist();
		triggerlist = obj.getTriggerlist();

		return this;
	}

	/**
	 * 服务器响应获取单品联动信息指令<br>
	 * 指令代码：0x7b
	 */
	public CMD7B_ServerQueryLinkageInformation(String act, String gatewaysn,
			ArrayList<SafeCondition> devicelist,
			ArrayList<TriggerLinkageInfo> triggerlist) {
		// Each argument is stored as given, with no copy and no null check.
		CMDByte = Command;
		this.act = act;
		this.gatewaysn = gatewaysn;
		this.devicelist = devicelist;
		this.triggerlist = triggerlist;
	}

	public final static byte Command = 0x7B;
}
