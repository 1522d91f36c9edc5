/*
 * Encodes the credentials and this phone's address as a list of DataCode entries. The header codes
 * are built first, the xor code is inserted once all bytes are known, and the BSSID codes are
 * spliced in afterwards. getU8s then flattens every code into 16-bit datagram lengths for
 * EsptouchGenerator.
 */
package com.prirolia.config.jade.esptouch.protocol;

import com.prirolia.config.jade.esptouch.util.ByteUtil;
import com.prirolia.config.jade.esptouch.util.CRC8;

import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;

/**
 * The EspTouch datum: total length, password length, SSID CRC, BSSID CRC, xor of all, the phone's
 * IP, the password and the SSID, each byte as a DataCode at its index, with the BSSID bytes
 * (indexes after the total length) inserted every fourth code. Each code becomes datagram lengths
 * (16-bit value + 40).
 */
public class DatumCode {
    /**
     * Offset added to every 16-bit value to form the datagram length.
     */
    private static final int EXTRA_LEN = 40;
    /**
     * Header codes at indexes 0..4 (total length, password length, two CRCs, xor), so the IP bytes
     * start at index 5.
     */
    private static final int EXTRA_HEAD_LEN = 5;

    private final List<DataCode> dataCodes = new LinkedList<>();

    public DatumCode(byte[] apSsid, byte[] apBssid, byte[] apPassword, InetAddress ipAddress) {
        char totalXor = 0;
        char apPwdLen = (char) apPassword.length;
        CRC8 crc = new CRC8();
        crc.update(apSsid);
        char apSsidCrc = (char) crc.getValue();
        crc.reset();
        crc.update(apBssid);
        char apBssidCrc = (char) crc.getValue();
        char apSsidLen = (char) apSsid.length;
        byte[] ipBytes = ipAddress.getAddress();
        int ipLen = ipBytes.length;
        // Example: IPv4 (4), an 8-byte password and a 4-byte SSID give 5 + 4 + 8 + 4 = 21, the
        // same value that expectOneByte checks in the answer.
        char totalLen = (char) (EXTRA_HEAD_LEN + ipLen + apPwdLen + apSsidLen);

        dataCodes.add(new DataCode(totalLen, 0));
        totalXor ^= totalLen;
        dataCodes.add(new DataCode(apPwdLen, 1));
        totalXor ^= apPwdLen;
        dataCodes.add(new DataCode(apSsidCrc, 2));
        totalXor ^= apSsidCrc;
        dataCodes.add(new DataCode(apBssidCrc, 3));
        totalXor ^= apBssidCrc;
        for (int i = 0; i < ipLen; i++) {
            char c = ByteUtil.convertByte2Uint8(ipBytes[i]);
            totalXor ^= c;
            dataCodes.add(new DataCode(c, i + EXTRA_HEAD_LEN));
        }
        for (int i = 0; i < apPassword.length; i++) {
            char c = ByteUtil.convertByte2Uint8(apPassword[i]);
            totalXor ^= c;
            dataCodes.add(new DataCode(c, i + EXTRA_HEAD_LEN + ipLen));
        }
        for (int i = 0; i < apSsid.length; i++) {
            char c = ByteUtil.convertByte2Uint8(apSsid[i]);
            totalXor ^= c;
            dataCodes.add(new DataCode(c, i + EXTRA_HEAD_LEN + ipLen + apPwdLen));
        }
        // The xor covers every byte added above, so its code can only be built now and is inserted
        // at position 4, shifting the IP codes back.
        dataCodes.add(4, new DataCode(totalXor, 4));

        // The positions move through 5, 9, 13 and so on in the growing list, and the BSSID indexes
        // run from totalLen upward (21..26 in the example above); once a position is past the end,
        // the code is appended instead.
        int bssidInsertIndex = EXTRA_HEAD_LEN;
        for (int i = 0; i < apBssid.length; i++) {
            DataCode dc = new DataCode(ByteUtil.convertByte2Uint8(apBssid[i]), totalLen + i);
            if (bssidInsertIndex >= dataCodes.size()) {
                dataCodes.add(dc);
            } else {
                dataCodes.add(bssidInsertIndex, dc);
            }
            bssidInsertIndex += 4;
        }
    }

    /** The datagram lengths, three per data code. */
    public char[] getU8s() {
        byte[] dataBytes = new byte[dataCodes.size() * DataCode.DATA_CODE_LEN];
        int index = 0;
        for (DataCode dc : dataCodes) {
            for (byte b : dc.getBytes()) {
                dataBytes[index++] = b;
            }
        }
        char[] dataU8s = new char[dataBytes.length / 2];
        for (int i = 0; i < dataU8s.length; i++) {
            // Pairs (0x00, crc/data) give 40..295, while pairs (0x01, index) give 296 + index,
            // e.g. index 3 → 299, which lets the device tell the two kinds apart.
            dataU8s[i] = (char) ((((dataBytes[i * 2] & 0xff) << 8) | (dataBytes[i * 2 + 1] & 0xff)) + EXTRA_LEN);
        }
        return dataU8s;
    }
}
