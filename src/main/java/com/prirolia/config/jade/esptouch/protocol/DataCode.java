package com.prirolia.config.jade.esptouch.protocol;

import com.prirolia.config.jade.esptouch.util.ByteUtil;
import com.prirolia.config.jade.esptouch.util.CRC8;

/**
 * One byte of the EspTouch datum at its sequence index, sent as three datagram lengths:
 * (crc high 4 bits, data high 4 bits), (0x100 | index), (crc low 4 bits, data low 4 bits), where
 * crc is the CRC-8 of the byte followed by its index.
 */
public class DataCode {
    public static final int DATA_CODE_LEN = 6;
    private static final int INDEX_MAX = 127;

    private final byte seqHeader;
    private final byte dataHigh;
    private final byte dataLow;
    private final byte crcHigh;
    private final byte crcLow;

    public DataCode(char u8, int index) {
        if (index > INDEX_MAX) {
            throw new RuntimeException("index > INDEX_MAX");
        }
        byte[] dataBytes = ByteUtil.splitUint8To2bytes(u8);
        dataHigh = dataBytes[0];
        dataLow = dataBytes[1];
        CRC8 crc8 = new CRC8();
        crc8.update(u8 & 0xff);
        crc8.update(index);
        byte[] crcBytes = ByteUtil.splitUint8To2bytes((char) crc8.getValue());
        crcHigh = crcBytes[0];
        crcLow = crcBytes[1];
        seqHeader = (byte) index;
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[DATA_CODE_LEN];
        bytes[0] = 0x00;
        bytes[1] = ByteUtil.combine2bytesToOne(crcHigh, dataHigh);
        bytes[2] = 0x01;
        bytes[3] = seqHeader;
        bytes[4] = 0x00;
        bytes[5] = ByteUtil.combine2bytesToOne(crcLow, dataLow);
        return bytes;
    }
}
