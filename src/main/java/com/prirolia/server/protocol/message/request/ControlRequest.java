package com.prirolia.server.protocol.message.request;

import com.prirolia.server.protocol.message.Response;

/**
 * 0x04 control request: command byte and its data.
 */
public class ControlRequest extends Response {

	public ControlRequest() {
		super((byte) 4);
	}
}
