package com.prirolia.server.protocol.message.request;

import com.prirolia.server.protocol.message.Response;

/**
 * 0x0D sync request: command byte and its data.
 */
public class SyncRequest extends Response {

	public SyncRequest() {
		super((byte) 13);
	}
}
