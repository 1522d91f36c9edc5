package com.prirolia.server.protocol.message.reply;

import com.prirolia.server.protocol.message.Reply;

/**
 * 0x0E notice reply: command byte and its data.
 */
public class Notice extends Reply {

	public Notice() {
		super((byte) 14);
	}
}
