/*
 * Stand-in for the Hikvision HCNetSDK / SADP (com.hikvision.netsdk, com.hikvision.sadp; LAN discovery of
 * Hikvision/EZVIZ cameras over JNI, no public artifact). Called members only, written from YSconfig.
 * SADP_DEVICE_INFO: one camera answering discovery (NUL-padded serial number and MAC).
 */
package com.hikvision.sadp;

public class SADP_DEVICE_INFO {
    public byte[] szSerialNO = new byte[48];
    public byte[] szMAC = new byte[20];
}
