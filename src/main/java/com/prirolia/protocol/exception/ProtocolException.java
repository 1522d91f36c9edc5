package com.prirolia.protocol.exception;

/**
 * Thrown when a frame or a parameter fails the protocol's checks.
 */
public class ProtocolException extends Exception {
	private final int code;

	public ProtocolException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
