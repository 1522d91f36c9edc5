package com.prirolia.protocol.cmd;

import com.prirolia.protocol.codec.CommandCodec;

import java.nio.charset.Charset;

/**
 * A command sent by the app (to the server or to a gateway). On the wire it is the command byte
 * followed by the JSON of the command's fields (see {@link CommandCodec}).
 */
public abstract class ClientCommand {
	/** 命令号 */
	public transient byte CMDByte;

	public ClientCommand() {
	}

	/** Command byte + the JSON of this object's fields. */
	public byte[] getBytes() {
		return CommandCodec.encode(CMDByte, CommandCodec.gson().toJson(this));
	}

	/** Reads a payload of the same command into a new instance of this class. */
	public ClientCommand fromBytes(byte[] input) {
		if (input == null) {
			return null;
		}
		String json = new String(input, 1, input.length - 1, Charset.forName("UTF-8"));
		ClientCommand command = CommandCodec.gson().fromJson(json, getClass());
		command.CMDByte = input[0];
		return command;
	}
}
