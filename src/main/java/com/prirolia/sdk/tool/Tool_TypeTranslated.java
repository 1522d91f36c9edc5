package com.prirolia.sdk.tool;

import java.util.Locale;

/**
 * Conversions between numbers, hex strings, binary strings and bytes used to build and read
 * device data. Hex output is upper case.
 */
public class Tool_TypeTranslated {

	/** value in hex, upper case, left-padded with zeros to width digits (e.g. (10, 2) gives "0A"). */
	public static String decimal2hex(int value, int width) {
		String hex = Integer.toHexString(value).toUpperCase(Locale.US);
		StringBuilder sb = new StringBuilder();
		for (int i = hex.length(); i < width; i++) {
			sb.append('0');
		}
		return sb.append(hex).toString();
	}

	/** "0A1B" gives {0x0A, 0x1B}; null or empty gives null. An odd last digit is dropped. */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null || hex.isEmpty()) {
			return null;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/** The same as hexStringToBytes. */
	public static byte[] hexString2Bytes(String hex) {
		return hexStringToBytes(hex);
	}

	/** Bytes as upper-case hex, two digits each; null gives null. */
	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/** Each hex digit as four bits, most significant first: "05" gives "00000101". Null gives null. */
	public static String hexString2binaryString(String hex) {
		if (hex == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hex.length(); i++) {
			String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
			for (int j = bits.length(); j < 4; j++) {
				sb.append('0');
			}
			sb.append(bits);
		}
		return sb.toString();
	}

	/** Each group of four bits as one upper-case hex digit: "00100101" gives "25". Null gives null. */
	public static String binaryString2hexString(String binary) {
		if (binary == null) {
			return null;
		}
		StringBuilder padded = new StringBuilder(binary);
		while (padded.length() % 4 != 0) {
			padded.insert(0, '0');
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < padded.length(); i += 4) {
			sb.append(Integer.toHexString(Integer.parseInt(padded.substring(i, i + 4), 2)).toUpperCase(Locale.US));
		}
		return sb.toString();
	}

	/** Each character as two upper-case hex digits of its code: "off" gives "6F6666". */
	public static String stringToAscii16(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			sb.append(String.format("%02X", c & 0xFF));
		}
		return sb.toString();
	}

	/** The reverse of stringToAscii16: each pair of hex digits becomes one character. */
	public static String ascii16ToString(String hex) {
		if (hex == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 1 < hex.length(); i += 2) {
			sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
		}
		return sb.toString();
	}

	/**
	 * CRC-16 (Modbus: polynomial 0xA001 reflected, start 0xFFFF) of the bytes the hex string
	 * holds, as four upper-case hex digits, low byte first as the frame carries it.
	 */
	public static String getCheckCrc(String hex) {
		byte[] bytes = hexStringToBytes(hex);
		int crc = 0xFFFF;
		if (bytes != null) {
			for (byte b : bytes) {
				crc ^= (b & 0xFF);
				for (int i = 0; i < 8; i++) {
					if ((crc & 1) != 0) {
						crc = (crc >> 1) ^ 0xA001;
					} else {
						crc >>= 1;
					}
				}
			}
		}
		return decimal2hex(crc & 0xFF, 2) + decimal2hex((crc >> 8) & 0xFF, 2);
	}
}
