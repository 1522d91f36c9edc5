/*
 * Decodes the multicast encoder's group addresses the way the device would. Each address has 239
 * first, a data index third and a value fourth. Indexes 0 to 5 are sync groups, 6 and 7 carry the
 * SSID and password lengths, and higher indexes place data bytes, SSID first and then password. An
 * SSID over 32 bytes must be refused.
 */
package com.prirolia.config.winnermicro2;

import com.prirolia.config.winnermicro.OneShotException;

import org.junit.Test;

import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Multicast one-shot configuration sends SSID and password in the destination groups; the device
 * rebuilds them from the lengths and data groups.
 */
public class MulticastOneShotConfigTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Test
    public void theRoundCarriesSsidAndPasswordInTheGroupAddresses() throws Exception {
        List<InetAddress> groups = MulticastOneShotConfig.encode("HomeNet".getBytes(UTF8), "pa55word".getBytes(UTF8));
        int ssidLen = -1;
        int pwdLen = -1;
        int syncs = 0;
        // Index 8 maps to data[0], so each data byte lands at its index minus 8.
        byte[] data = new byte[96];
        for (InetAddress g : groups) {
            byte[] a = g.getAddress();
            assertEquals(239, a[0] & 0xff);
            int index = a[2] & 0xff;
            int value = a[3] & 0xff;
            if (index <= 5) {
                // Sync groups also carry 118 in the second byte; for the other groups the second
                // byte is not checked.
                assertEquals(118, a[1] & 0xff);
                syncs++;
            } else if (index == 6) {
                ssidLen = value;
            } else if (index == 7) {
                pwdLen = value;
            } else {
                data[index - 8] = (byte) value;
            }
        }
        assertEquals(6, syncs);
        assertEquals("HomeNet", new String(data, 0, ssidLen, UTF8));
        // The password starts right after the SSID, at offset ssidLen.
        assertEquals("pa55word", new String(data, ssidLen, pwdLen, UTF8));
    }

    @Test
    public void anSsidLongerThan32BytesIsRefused() {
        try {
            MulticastOneShotConfig.encode(new byte[33], new byte[0]);
            fail();
        } catch (OneShotException e) {
            assertEquals(OneShotException.ERROR_DATA_TOO_LONG, e.getErrorID());
        }
    }
}
