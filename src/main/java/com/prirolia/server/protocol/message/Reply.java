package com.prirolia.server.protocol.message;

/**
 * A message sent back by the device server (what ProtocolCodec.parseResponse returns): the
 * command byte and its data.
 */
public abstract class Reply extends Message2 {
	protected final byte command;
	protected byte[] data = new byte[0];

	protected Reply(byte command) {
		this.command = command;
	}

	public byte getCommand() {
		return command;
	}

	public byte[] getData() {
		return data;
	}

	@Override
	public byte[] getBody() {
		return join(command, data);
	}

	public Reply decode(byte[] body) {
		data = rest(body, 1);
		return this;
	}

	public Reply withHeader(byte version, byte[] sn, byte[] signature) {
		setHeader(version, sn, signature);
		return this;
	}
}
