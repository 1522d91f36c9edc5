package com.prirolia.utils.network;

/** Kind of the active connection: Wi-Fi, mobile (net or wap access point) or none. */
public enum NetType {
    WIFI, CMNET, CMWAP, NONE
}
