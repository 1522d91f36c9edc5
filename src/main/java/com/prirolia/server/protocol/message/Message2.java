package com.prirolia.server.protocol.message;

/**
 * One message of the device protocol: header values (version, sn, signature) and a body whose
 * first byte is the command.
 * Frame: FF FF | version | length | sn(2) | signature(4) | body.
 */
public abstract class Message2 {
	public byte version;
	public byte[] sn;
	public byte[] signature;

	public byte getVersion() {
		return version;
	}

	public byte[] getSn() {
		return sn;
	}

	public byte[] getSignature() {
		return signature;
	}

	/** Command byte followed by the command's data. */
	public abstract byte[] getBody();

	protected void setHeader(byte version, byte[] sn, byte[] signature) {
		this.version = version;
		this.sn = sn;
		this.signature = signature;
	}

	protected static byte[] join(byte command, byte[] data) {
		byte[] body = new byte[1 + (data == null ? 0 : data.length)];
		body[0] = command;
		if (data != null) {
			System.arraycopy(data, 0, body, 1, data.length);
		}
		return body;
	}

	protected static byte[] rest(byte[] body, int from) {
		byte[] data = new byte[Math.max(0, body.length - from)];
		System.arraycopy(body, from, data, 0, data.length);
		return data;
	}
}
