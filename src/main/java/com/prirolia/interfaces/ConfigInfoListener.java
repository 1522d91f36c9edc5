package com.prirolia.interfaces;

import android.net.wifi.WifiInfo;

/** Told what a device configuration can use: the Wi-Fi, the room and the gateway, or their lack. */
public interface ConfigInfoListener {
    void resultNoWifi();

    void resultNoRoom();

    void resultNoGateWay();

    void roomInfo(String roomId, String roomName);

    void gateWayInfo(String sn, String name);

    void wifiInfo(WifiInfo wifiInfo, String ssid, String pwd, String bssid, String ip, int cipherType, int networkId);
}
