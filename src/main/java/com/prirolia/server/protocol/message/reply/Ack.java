package com.prirolia.server.protocol.message.reply;

import com.prirolia.server.protocol.message.Reply;

/**
 * 0x03 acknowledge reply: command byte and its data.
 */
public class Ack extends Reply {

	public Ack() {
		super((byte) 3);
	}
}
