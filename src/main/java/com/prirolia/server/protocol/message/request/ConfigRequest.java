package com.prirolia.server.protocol.message.request;

import com.prirolia.server.protocol.message.Response;

/**
 * 0x06 config request: command byte and its data.
 */
public class ConfigRequest extends Response {

	public ConfigRequest() {
		super((byte) 6);
	}
}
