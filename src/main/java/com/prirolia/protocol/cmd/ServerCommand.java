package com.prirolia.protocol.cmd;

import com.prirolia.protocol.codec.CommandCodec;

import java.nio.charset.Charset;

/**
 * A command sent by the server (or a gateway) to the app. On the wire it is the command byte
 * followed by the JSON of the command's fields (see {@link CommandCodec}).
 */
public abstract class ServerCommand {
	/** 命令号 */
	public transient byte CMDByte;

	public ServerCommand() {
	}

	/** Command byte + the JSON of this object's fields. */
	public byte[] getBytes() {
		return CommandCodec.encode(CMDByte, CommandCodec.gson().toJson(this));
	}

	/** Reads a payload of the same command into a new instance of this class. */
	public ServerCommand fromBytes(byte[] input) {
		if (input == null) {
			return null;
		}
		String json = new String(input, 1, input.length - 1, Charset.forName("UTF-8"));
		ServerCommand command = CommandCodec.gson().fromJson(json, getClass());
		command.CMDByte = input[0];
		return command;
	}
}
