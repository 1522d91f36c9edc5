package com.prirolia.server.protocol.message.request;

import com.prirolia.server.protocol.message.Response;

/**
 * 0x0A timer request: command byte and its data.
 */
public class TimerRequest extends Response {

	public TimerRequest() {
		super((byte) 10);
	}
}
