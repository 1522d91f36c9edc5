/*
 * hasLength checks for an exact array size and returns false for null. toHex prints uppercase
 * two-digit hex, masking with 0xFF so byte -1 gives "FF", and joins array bytes with spaces.
 */
package com.prirolia.protocol.util;

/**
 * Byte helpers of the protocol.
 */
public class ByteUtil {

	public static boolean hasLength(byte[] data, int length) {
		return data != null && data.length == length;
	}

	public static String toHex(byte b) {
		return String.format("%02X", b & 0xFF);
	}

	public static String toHex(byte[] data) {
		if (data == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(toHex(data[i]));
		}
		return sb.toString();
	}
}
