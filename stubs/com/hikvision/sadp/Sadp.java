/*
 * Stand-in for the Hikvision HCNetSDK / SADP (com.hikvision.netsdk, com.hikvision.sadp; LAN discovery of
 * Hikvision/EZVIZ cameras over JNI, no public artifact). Called members only, written from YSconfig.
 * Sadp: LAN discovery. Cameras that answer are handed to found(); while discovery runs each one goes
 * to the callback.
 */
package com.hikvision.sadp;

public class Sadp {
    private static final Sadp INSTANCE = new Sadp();
    private DeviceFindCallBack callBack;

    public static Sadp getInstance() {
        return INSTANCE;
    }

    public synchronized boolean SADP_Start_V30(DeviceFindCallBack callBack) {
        this.callBack = callBack;
        return true;
    }

    public synchronized boolean SADP_Stop() {
        callBack = null;
        return true;
    }

    /** A camera answered discovery. */
    public void found(SADP_DEVICE_INFO info) {
        DeviceFindCallBack cb;
        synchronized (this) {
            cb = callBack;
        }
        if (cb != null) {
            cb.fDeviceFindCallBack(info);
        }
    }
}
