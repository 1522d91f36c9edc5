/*
 * Checks the EspTouch encoder by reading its output back the way a device would. Guide-code
 * lengths are checked directly, and data-code lengths are turned back into indexed bytes with CRC
 * checks. The resulting datum is then split into IP, password, SSID and BSSID. A second test
 * checks that a device answer is accepted only when its first byte matches the value the task
 * expects.
 */
package com.prirolia.config.jade.esptouch;

import com.prirolia.config.jade.esptouch.protocol.EsptouchGenerator;
import com.prirolia.config.jade.esptouch.util.ByteUtil;
import com.prirolia.config.jade.esptouch.util.CRC8;
import com.prirolia.config.jade.esptouch.util.EspNetUtil;

import org.junit.Test;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * EspTouch sends the Wi-Fi settings as datagram lengths; the device reads them back from the
 * lengths alone and answers with its MAC and address.
 */
public class EsptouchTaskTest {

    /** Reads the datum from the lengths as the device does: index -> byte, each code CRC-checked. */
    private static Map<Integer, Integer> readDatum(byte[][] datagrams) {
        Map<Integer, Integer> bytes = new HashMap<>();
        for (int i = 0; i + 2 < datagrams.length; i += 3) {
            // Each datum byte takes three datagrams in a row, and each length minus 40 carries the
            // payload.
            int first = datagrams[i].length - 40;
            int second = datagrams[i + 1].length - 40;
            int third = datagrams[i + 2].length - 40;
            // The middle length must have 0x01 in its high byte. Its low byte is the index of the
            // byte being sent.
            assertEquals(0x100, second & 0xff00);
            int index = second & 0xff;
            // The first length gives the value's high nibble and the third gives its low nibble,
            // and their high nibbles form the CRC the same way. For example, first 0x3A and third
            // 0x5C give value 0xAC and crc 0x35.
            int value = (first & 0x0f) << 4 | (third & 0x0f);
            int crc = (first & 0xf0) | (third & 0xf0) >> 4;
            CRC8 crc8 = new CRC8();
            // The CRC covers the value and then the index, in that order.
            crc8.update(value);
            crc8.update(index);
            assertEquals("crc of index " + index, crc8.getValue(), crc);
            bytes.put(index, value);
        }
        return bytes;
    }

    @Test
    public void theDeviceReadsSsidBssidAndPasswordFromTheDatagramLengths() throws Exception {
        byte[] ssid = ByteUtil.getBytesByString("HomeNet");
        byte[] bssid = EspNetUtil.parseBssid2bytes("a0:b1:c2:d3:e4:f5");
        byte[] pwd = ByteUtil.getBytesByString("pa55word");
        InetAddress phone = InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 23});
        EsptouchGenerator generator = new EsptouchGenerator(ssid, bssid, pwd, phone);

        byte[][] guide = generator.getGCBytes2();
        assertEquals(4, guide.length);
        assertEquals(515, guide[0].length);
        assertEquals(512, guide[3].length);

        Map<Integer, Integer> datum = readDatum(generator.getDCBytes2());
        // The datum has five header bytes, four IP bytes, then the password and the SSID. With
        // pa55word (8) and HomeNet (7) that makes 24. The BSSID lies past total and is not counted
        // in it.
        int total = 5 + 4 + pwd.length + ssid.length;
        assertEquals(total, (int) datum.get(0));
        assertEquals(pwd.length, (int) datum.get(1));
        // Byte 4 holds the XOR of every other byte below total, so it is skipped while folding.
        int xor = 0;
        for (int i = 0; i < total; i++) {
            if (i != 4) {
                xor ^= datum.get(i);
            }
        }
        assertEquals(xor, (int) datum.get(4));
        byte[] readIp = new byte[4];
        byte[] readPwd = new byte[pwd.length];
        byte[] readSsid = new byte[ssid.length];
        byte[] readBssid = new byte[6];
        // Read-back layout: the IP at indexes 5 to 8, the password from 9, the SSID right after
        // it, and the BSSID from total on.
        for (int i = 0; i < 4; i++) readIp[i] = datum.get(5 + i).byteValue();
        for (int i = 0; i < pwd.length; i++) readPwd[i] = datum.get(9 + i).byteValue();
        for (int i = 0; i < ssid.length; i++) readSsid[i] = datum.get(9 + pwd.length + i).byteValue();
        for (int i = 0; i < 6; i++) readBssid[i] = datum.get(total + i).byteValue();
        assertArrayEquals(phone.getAddress(), readIp);
        assertArrayEquals(pwd, readPwd);
        assertArrayEquals(ssid, readSsid);
        assertArrayEquals(bssid, readBssid);
    }

    @Test
    public void anAnswerIsTakenOnlyWhenItsFirstByteMatchesThisRun() {
        EsptouchTask task = new EsptouchTask(ByteUtil.getBytesByString("HomeNet"),
                EspNetUtil.parseBssid2bytes("a0:b1:c2:d3:e4:f5"), ByteUtil.getBytesByString("pa55word"), null);
        int expect = task.expectOneByte();
        // The expected first byte is SSID length plus password length plus 9, here 7 + 8 + 9 = 24.
        // That is the same as the datum total in the first test.
        assertEquals(7 + 8 + 9, expect);
        // Answer layout: the expected byte, then six MAC bytes, then four IP bytes.
        byte[] answer = {(byte) expect, 0x18, (byte) 0xfe, 0x34, 0x01, 0x02, 0x03, (byte) 192, (byte) 168, 1, 77};

        IEsptouchResult result = EsptouchTask.parseAnswer(answer, answer.length, expect);
        assertTrue(result.isSuc());
        assertEquals("18fe34010203", result.getBssid());
        assertEquals("192.168.1.77", result.getInetAddress().getHostAddress());

        // Changing only the first byte makes parseAnswer return null rather than a failed result.
        answer[0]++;
        assertNull(EsptouchTask.parseAnswer(answer, answer.length, expect));
    }
}
