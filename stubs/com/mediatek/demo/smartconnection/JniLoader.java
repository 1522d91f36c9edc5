/*
 * Stand-in for MediaTek SmartConnection (com.mediatek.demo.smartconnection.JniLoader; MT76xx Wi-Fi
 * provisioning over JNI, no public artifact). Called members only, written from CameraWSDKConfig.
 * No native library is loaded; the loader keeps the settings it is given.
 */
package com.mediatek.demo.smartconnection;

public class JniLoader {
    private String key;
    private String target;
    private float oldInterval;
    private float newInterval;
    private boolean initialised;

    public static boolean LoadLib() {
        return true;
    }

    public int InitSmartConnection(String key, String target, int sendV1, int sendV4, int sendV5) {
        this.key = key;
        this.target = target;
        initialised = true;
        return 0;
    }

    public int SetSendInterval(float oldInterval, float newInterval) {
        this.oldInterval = oldInterval;
        this.newInterval = newInterval;
        return 0;
    }

    public int StopSmartConnection() {
        initialised = false;
        return 0;
    }
}
