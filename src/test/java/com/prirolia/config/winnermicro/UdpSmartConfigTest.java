/*
 * Checks the broadcast encoder by decoding its list of datagram lengths with readPassword, which
 * mirrors the device. It counts the handshake lengths, then reads tagged packets nibble by nibble
 * and checks each packet's length field, CRC, sequence and total. The tests round-trip a normal
 * and an empty password and expect a 65-byte password to be refused.
 */
package com.prirolia.config.winnermicro;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Broadcast one-shot configuration sends the Wi-Fi password as datagram lengths; the device
 * rebuilds it as its firmware reads the air.
 */
public class UdpSmartConfigTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The firmware's reading of broadcast lengths: handshake, then tagged packets with a CRC. */
    private static String readPassword(List<Integer> lengths) {
        int base = UdpSmartConfig.BASE;
        int i = 0;
        int handshake = 0;
        // The handshake is a run of lengths equal to BASE, and their count must equal HANDSHAKE.
        while (lengths.get(i) == base) {
            handshake++;
            i++;
        }
        assertEquals(UdpSmartConfig.HANDSHAKE, handshake);
        ByteArrayOutputStream pwd = new ByteArrayOutputStream();
        int total = -1;
        int seq = 0;
        while (i < lengths.size()) {
            // Each value length is BASE plus one plus the value, so a value of 0 never looks like
            // the BASE separator.
            int tag = lengths.get(i++) - base - 1;
            assertEquals(UdpSmartConfig.TAG_PASSWORD, tag);
            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            // The tag is the first packet byte's high nibble. After it, nibbles alternate low then
            // high, and a BASE length ends the packet.
            int current = tag << 4;
            boolean high = false;
            while (lengths.get(i) != base) {
                int nibble = lengths.get(i++) - base - 1;
                if (high) {
                    current = nibble << 4;
                } else {
                    packet.write(current | nibble);
                }
                high = !high;
            }
            i++;
            byte[] p = packet.toByteArray();
            // Byte 0 holds the packet total minus one in its low nibble. Byte 1 holds the sequence
            // in its high nibble and the data length in its low nibble. The data follows, then a
            // CRC over everything before it.
            int len = p[1] & 0x0f;
            assertEquals(2 + len + 1, p.length);
            assertEquals(Crc8.of(p, 2 + len), p[2 + len]);
            total = (p[0] & 0x0f) + 1;
            assertEquals(seq++, (p[1] >> 4) & 0x0f);
            pwd.write(p, 2, len);
        }
        // The last packet's total must equal the number of packets read. An empty password must
        // therefore still yield at least one packet, or total would stay -1.
        assertEquals(total, seq);
        return new String(pwd.toByteArray(), UTF8);
    }

    @Test
    public void theBroadcastRoundCarriesThePasswordInCheckedPackets() throws Exception {
        assertEquals("s3cret-wifi", readPassword(UdpSmartConfig.encode("s3cret-wifi".getBytes(UTF8))));
        assertEquals("", readPassword(UdpSmartConfig.encode(new byte[0])));
    }

    @Test
    public void aPasswordTooLongForSixteenPacketsIsRefused() {
        try {
            UdpSmartConfig.encode(new byte[65]);
            fail();
        } catch (OneShotException e) {
            assertEquals(OneShotException.ERROR_DATA_TOO_LONG, e.getErrorID());
        }
    }
}
