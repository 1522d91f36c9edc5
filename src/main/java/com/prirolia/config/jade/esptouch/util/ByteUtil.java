package com.prirolia.config.jade.esptouch.util;

import java.io.UnsupportedEncodingException;

/**
 * Byte helpers of the EspTouch encoder.
 */
public class ByteUtil {
    public static final String ESPTOUCH_ENCODING_CHARSET = "UTF-8";

    /** The string's bytes as sent to the device (UTF-8). */
    public static byte[] getBytesByString(String string) {
        try {
            return string.getBytes(ESPTOUCH_ENCODING_CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("the charset is invalid");
        }
    }

    /** An unsigned 8-bit value (0..255) of a byte. */
    public static char convertByte2Uint8(byte b) {
        return (char) (b & 0xff);
    }

    /** High and low 4 bits of an unsigned 8-bit value. */
    public static byte[] splitUint8To2bytes(char uint8) {
        if (uint8 > 0xff) {
            throw new IllegalArgumentException("Out of Boundary");
        }
        return new byte[]{(byte) ((uint8 >> 4) & 0x0f), (byte) (uint8 & 0x0f)};
    }

    /** One byte made of a high and a low 4-bit value. */
    public static byte combine2bytesToOne(byte high, byte low) {
        if (high < 0 || high > 0xf || low < 0 || low > 0xf) {
            throw new IllegalArgumentException("Out of Boundary");
        }
        return (byte) (high << 4 | low);
    }

    /** A datagram payload of the given length: only its length carries information. */
    public static byte[] genSpecBytes(int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = '1';
        }
        return bytes;
    }

    /** Bytes as hex digits, two per byte, lowercase, no separators. */
    public static String toHex(byte[] bytes, int offset, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + count; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
