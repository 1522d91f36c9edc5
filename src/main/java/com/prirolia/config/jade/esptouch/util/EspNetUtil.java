/*
 * Android Wi-Fi helpers that feed EsptouchTask. They parse a colon-separated BSSID into bytes and
 * read the phone's Wi-Fi IPv4 address as an InetAddress for the datum code.
 */
package com.prirolia.config.jade.esptouch.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Network helpers of the EspTouch task.
 */
public class EspNetUtil {

    /** "aa:bb:cc:dd:ee:ff" as its 6 bytes. */
    public static byte[] parseBssid2bytes(String bssid) {
        String[] parts = bssid.split(":");
        // The array length follows the number of parts, and a part that is not hex makes parseInt
        // throw NumberFormatException.
        byte[] result = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Example: "ff" parses to 255, which is stored as byte -1.
            result[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return result;
    }

    /** This phone's IPv4 address on the Wi-Fi, which the device answers to; 0.0.0.0 when unknown. */
    public static InetAddress getLocalInetAddress(Context context) {
        // Stays 0 when there is no context, no Wi-Fi service or no connection info, giving
        // 0.0.0.0.
        int ip = 0;
        if (context != null) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null) {
                ip = info.getIpAddress();
            }
        }
        // The int is unpacked low byte first, so 0x0501A8C0 becomes 192.168.1.5.
        byte[] addr = {(byte) (ip & 0xff), (byte) ((ip >> 8) & 0xff), (byte) ((ip >> 16) & 0xff), (byte) ((ip >> 24) & 0xff)};
        try {
            return InetAddress.getByAddress(addr);
        } catch (UnknownHostException e) {
            // Four bytes is always a valid address length, so this is not reached.
            throw new IllegalStateException(e);
        }
    }
}
