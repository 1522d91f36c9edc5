package com.prirolia.config.jade.esptouch;

import java.net.InetAddress;

/**
 * One device's answer to an EspTouch run: whether it joined the Wi-Fi, its BSSID (station MAC as
 * 12 hex digits) and the address it got; or a failed/cancelled run.
 */
public interface IEsptouchResult {
    boolean isSuc();

    String getBssid();

    boolean isCancelled();

    InetAddress getInetAddress();
}
