/*
 * Names the codec's negative error codes and maps each one to a message. getMessage falls back to
 * "Error " plus the number, so an unlisted code such as -4 yields "Error -4".
 */
package com.prirolia.protocol.exception;

/**
 * Error codes of the protocol codec.
 */
public class ErrorCode {
	public static final int ILLEGAL_DATA = -1;
	public static final int UNKNOWN_COMMAND = -2;
	public static final int ILLEGAL_PARAMETER = -3;
	public static final int ILLEGAL_VERSION = -5;

	public static String getMessage(int code) {
		switch (code) {
		case ILLEGAL_DATA:
			return "Illegal data (length or header)";
		case UNKNOWN_COMMAND:
			return "Unknown command";
		case ILLEGAL_PARAMETER:
			return "Illegal parameter";
		case ILLEGAL_VERSION:
			return "Unsupported protocol version";
		default:
			return "Error " + code;
		}
	}
}
