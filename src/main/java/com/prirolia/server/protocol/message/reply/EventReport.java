package com.prirolia.server.protocol.message.reply;

import com.prirolia.server.protocol.message.Reply;

/**
 * 0x05 event reply: command byte and its data.
 */
public class EventReport extends Reply {

	public EventReport() {
		super((byte) 5);
	}
}
