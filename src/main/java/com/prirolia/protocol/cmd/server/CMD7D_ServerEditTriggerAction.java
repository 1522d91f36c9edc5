/*
 * Holds the server's 0x7D command that edits a trigger action, whose only payload is the String
 * commandhex. getBytes serializes a new instance of this class built from commandhex and encodes
 * the JSON behind the command byte. fromBytes takes byte 0 as the command code, parses the rest as
 * a CMD7C_Object and takes commandhex from it.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD7C_Object;

/**
 * 服务器编辑触发动作脚本指令<br>
 * 指令代码：0x7d
 * 
 */
public class CMD7D_ServerEditTriggerAction extends ServerCommand {

	/**
	 * Only value this command carries; it is copied as-is from the decoded CMD7C_Object and stays
	 * null until set.
	 */
	private String commandhex;

	public CMD7D_ServerEditTriggerAction() {
		CMDByte = Command;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = CommandCodec.getGson();
		
		// Serializing a copy built only from commandhex gives JSON with this class's fields.
		String json = gson.toJson(new CMD7D_ServerEditTriggerAction(commandhex));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
		return CommandCodec.encode(CMDByte, json);
	}

	public String getCommandhex() {
		return commandhex;
	}

	public void setCommandhex(String commandhex) {
		this.commandhex = commandhex;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("commandhex:").append(commandhex);
		return sb.toString();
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
		
		// The JSON is parsed as CMD7C_Object, so the incoming text must fit that class for
		// commandhex to be filled.
		CMD7C_Object obj = gson.fromJson(json, CMD7C_Object.class);

		commandhex = obj.getCommandhex();

		return this;
	}

	/**
	 * 服务器编辑触发动作脚本指令<br>
	 * 指令代码：0x7d
	 * 
	 * @param commandhex
	 */
	public CMD7D_ServerEditTriggerAction(String commandhex) {
		CMDByte = Command;
		this.commandhex = commandhex;
	}

	public final static byte Command = 0x7D;
}
