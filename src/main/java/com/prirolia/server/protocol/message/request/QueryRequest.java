package com.prirolia.server.protocol.message.request;

import com.prirolia.server.protocol.message.Response;

/**
 * 0x08 query request: command byte and its data.
 */
public class QueryRequest extends Response {

	public QueryRequest() {
		super((byte) 8);
	}
}
