/*
 * Wraps one hex control string, commandhex, as a JSON command tagged with byte 0x7C. getBytes
 * encodes the string with the command byte through CommandCodec. fromBytes reads that shape back
 * into the same field through CMD7C_Object.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.codec.CommandCodec;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD7C_Object;

/**
 *  7C
 *  编辑触发产生的动作
 * */
public class CMD7C_EditTriggerAction extends ClientCommand {
	/** 命令号*/
	public static final byte Command = 0x7C;
	/** 控制十六进制*/
	private String commandhex;
	
	public CMD7C_EditTriggerAction() {
		super();
		CMDByte = Command;
	}
	
	@Override
	public byte[] getBytes() {
		// Serializes a new command that carries only the current commandhex.
		String json = CommandCodec.gson().toJson(new CMD7C_EditTriggerAction(commandhex));
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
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
		StringBuilder builder = new StringBuilder();
		builder.append("commandhex:");
		builder.append(commandhex);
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
		// The text after the command byte is parsed as CMD7C_Object, and only its commandhex value
		// is copied into this instance, which is then returned.
		CMD7C_Object jsonObject = CommandCodec.gson().fromJson(json, CMD7C_Object.class);
		commandhex = jsonObject.getCommandhex();
		return this;
	}

	public CMD7C_EditTriggerAction(String commandhex) {
		super();
		CMDByte = Command;
		this.commandhex = commandhex;
	}
	
}
