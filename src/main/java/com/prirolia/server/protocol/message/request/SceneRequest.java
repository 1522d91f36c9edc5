package com.prirolia.server.protocol.message.request;

import com.prirolia.server.protocol.message.Response;

/**
 * 0x0B scene request: command byte and its data.
 */
public class SceneRequest extends Response {

	public SceneRequest() {
		super((byte) 11);
	}
}
