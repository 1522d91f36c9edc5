package com.prirolia.server.protocol.message.reply;

import com.prirolia.server.protocol.message.Reply;

/**
 * 0x0C heartbeat reply: command byte and its data.
 */
public class Heartbeat extends Reply {

	public Heartbeat() {
		super((byte) 12);
	}
}
