/*
 * Stand-in for the Hikvision HCNetSDK / SADP (com.hikvision.netsdk, com.hikvision.sadp; LAN discovery of
 * Hikvision/EZVIZ cameras over JNI, no public artifact). Called members only, written from YSconfig.
 * HCNetSDK: keeps the settings it is given; there is no native library behind it.
 */
package com.hikvision.netsdk;

public class HCNetSDK {
    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private byte byEnableAbilityParse;
    private int connectTime;
    private ExceptionCallBack exceptionCallBack;
    private boolean initialised;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    public synchronized boolean NET_DVR_Init() {
        initialised = true;
        return true;
    }

    public synchronized boolean NET_DVR_Cleanup() {
        initialised = false;
        exceptionCallBack = null;
        return true;
    }

    public synchronized boolean NET_DVR_GetSDKLocalConfig(NET_DVR_SDKLOCAL_CFG cfg) {
        cfg.byEnableAbilityParse = byEnableAbilityParse;
        return initialised;
    }

    public synchronized boolean NET_DVR_SetSDKLocalConfig(NET_DVR_SDKLOCAL_CFG cfg) {
        byEnableAbilityParse = cfg.byEnableAbilityParse;
        return initialised;
    }

    public synchronized boolean NET_DVR_SetConnectTime(int millis) {
        connectTime = millis;
        return initialised;
    }

    public synchronized boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        exceptionCallBack = callBack;
        return initialised;
    }
}
