package com.prirolia.server.protocol.message.frame;

/**
 * The state of one device inside a status request: id (7 bytes), type and data.
 */
public class Frame {
	private final byte[] id;
	private final byte type;
	private final byte[] data;

	public Frame(byte[] id, byte type, byte[] data) {
		this.id = id;
		this.type = type;
		this.data = data;
	}

	public byte[] getId() {
		return id;
	}

	public byte getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}
}
