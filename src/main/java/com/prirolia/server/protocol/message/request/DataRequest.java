/*
 * Lays out a 0x01 request body at fixed offsets: command at 0, mac at 1 to 6, type at 7, address
 * at 8 to 11, and data from 12 on. getBody and decode use the same offsets, so a body built by one
 * reads back to the same fields through the other.
 */
package com.prirolia.server.protocol.message.request;

import com.prirolia.server.protocol.message.Response;

/**
 * 0x01 data request: mac (6 bytes), device type, address (4 bytes), then the data.
 */
public class DataRequest extends Response {
	private byte[] mac;
	private byte type;
	private byte[] address;

	public DataRequest() {
		super((byte) 1);
	}

	public DataRequest(byte[] mac, byte type, byte[] address, byte[] data) {
		this();
		this.mac = mac;
		this.type = type;
		this.address = address;
		this.data = data;
	}

	public byte[] getMac() {
		return mac;
	}

	public byte getType() {
		return type;
	}

	public byte[] getAddress() {
		return address;
	}

	@Override
	public byte[] getBody() {
		// Precondition: mac holds at least six bytes and address at least four, and data is not
		// null, or arraycopy throws.
		byte[] body = new byte[1 + 6 + 1 + 4 + data.length];
		body[0] = command;
		System.arraycopy(mac, 0, body, 1, 6);
		body[7] = type;
		System.arraycopy(address, 0, body, 8, 4);
		System.arraycopy(data, 0, body, 12, data.length);
		return body;
	}

	@Override
	public Response decode(byte[] body) {
		// A body shorter than 12 bytes throws here; one of exactly 12 bytes leaves data empty
		// through rest.
		mac = new byte[6];
		System.arraycopy(body, 1, mac, 0, 6);
		type = body[7];
		address = new byte[4];
		System.arraycopy(body, 8, address, 0, 4);
		data = rest(body, 12);
		return this;
	}
}
