package com.prirolia.server.protocol.message;

/**
 * A request sent to the device server (what ProtocolCodec.parse returns). Unless a subclass reads
 * its own fields, the body is the command byte and opaque data.
 */
public abstract class Response extends Message2 {
	protected final byte command;
	protected byte[] data = new byte[0];

	protected Response(byte command) {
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

	public Response decode(byte[] body) {
		data = rest(body, 1);
		return this;
	}

	public Response withHeader(byte version, byte[] sn, byte[] signature) {
		setHeader(version, sn, signature);
		return this;
	}
}
