package com.prirolia.server.protocol.message.reply;

import com.prirolia.server.protocol.message.Reply;

/**
 * 0x09 status reply: command byte and its data.
 */
public class StatusReport extends Reply {

	public StatusReport() {
		super((byte) 9);
	}
}
