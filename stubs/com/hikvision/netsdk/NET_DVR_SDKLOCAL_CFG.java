/*
 * Stand-in for the Hikvision HCNetSDK / SADP (com.hikvision.netsdk, com.hikvision.sadp; LAN discovery of
 * Hikvision/EZVIZ cameras over JNI, no public artifact). Called members only, written from YSconfig.
 * NET_DVR_SDKLOCAL_CFG: the SDK's local settings.
 */
package com.hikvision.netsdk;

public class NET_DVR_SDKLOCAL_CFG {
    public byte byEnableAbilityParse;
}
