package com.prirolia.server.protocol.message.reply;

import com.prirolia.server.protocol.message.Reply;

/**
 * 0xFF sync reply: command byte and its data.
 */
public class SyncReply extends Reply {

	public SyncReply() {
		super((byte) -1);
	}
}
