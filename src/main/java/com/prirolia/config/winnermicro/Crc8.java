package com.prirolia.config.winnermicro;

import java.nio.charset.Charset;

/**
 * CRC-8 the WinnerMicro firmware checks one-shot packets with (reflected polynomial 0xE0, i.e.
 * x^8 + x^2 + x + 1, initial value 0).
 */
public final class Crc8 {
    private static final int[] TABLE = new int[256];

    static {
        for (int d = 0; d < 256; d++) {
            int r = d;
            for (int bit = 0; bit < 8; bit++) {
                r = (r & 1) != 0 ? (r >>> 1) ^ 0xE0 : r >>> 1;
            }
            TABLE[d] = r;
        }
    }

    private Crc8() {
    }

    public static byte of(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc = TABLE[(crc ^ data[i]) & 0xff];
        }
        return (byte) crc;
    }

    static byte[] utf8(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }
}
