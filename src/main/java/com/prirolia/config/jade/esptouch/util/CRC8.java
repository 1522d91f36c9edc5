/*
 * Table-driven reflected CRC-8 used by DatumCode and DataCode. The static block precomputes the
 * remainder of each byte value. update() then folds in one unsigned byte per table lookup, and
 * reset() clears the value between independent sums.
 */
package com.prirolia.config.jade.esptouch.util;

/**
 * CRC-8 of the EspTouch data codes (Dallas/Maxim polynomial, reflected 0x8c, initial value 0).
 */
public class CRC8 {
    private static final short CRC_POLYNOM = 0x8c;
    private static final short[] TABLE = new short[256];

    static {
        for (int dividend = 0; dividend < 256; dividend++) {
            int remainder = dividend;
            for (int bit = 0; bit < 8; bit++) {
                if ((remainder & 0x01) != 0) {
                    // Reflected form: the low bit is tested and the value shifts right.
                    remainder = (remainder >>> 1) ^ CRC_POLYNOM;
                } else {
                    remainder >>>= 1;
                }
            }
            TABLE[dividend] = (short) remainder;
        }
    }

    private short value;

    public void update(byte[] buffer) {
        for (byte b : buffer) {
            update(b & 0xff);
        }
    }

    public void update(int b) {
        int data = (b ^ value) & 0xff;
        // Only the low 8 bits of value matter: data masks them, and getValue masks the result, so
        // the left-shifted part never reaches the output.
        value = (short) (TABLE[data] ^ (value << 8));
    }

    public long getValue() {
        return value & 0xff;
    }

    public void reset() {
        value = 0;
    }
}
