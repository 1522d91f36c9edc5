package com.prirolia.server.protocol.message.request;

import com.prirolia.server.protocol.message.Response;

/**
 * 0x10 alarm request: command byte and its data.
 */
public class AlarmRequest extends Response {

	public AlarmRequest() {
		super((byte) 16);
	}
}
