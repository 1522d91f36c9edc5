/*
 * Stand-in for the Hikvision HCNetSDK / SADP (com.hikvision.netsdk, com.hikvision.sadp; LAN discovery of
 * Hikvision/EZVIZ cameras over JNI, no public artifact). Called members only, written from YSconfig.
 */
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int type, int userId, int handle);
}
