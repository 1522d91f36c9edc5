package com.prirolia.config.ykan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds who talks to the IR code library cloud: the app id, this device's name and the device id
 * the cloud gave it (kept in the "ykan" preferences, one per device name). The cloud's address is
 * the "base_url" setting of the same preferences.
 */
public class YkanSDKManager {
    public static final String PREFS = "ykan";
    public static final String KEY_BASE_URL = "base_url";
    public static final String DEFAULT_BASE_URL = "http://api.yaokongyun.cn/chip/m.php";

    private static final YkanSDKManager INSTANCE = new YkanSDKManager();

    private SharedPreferences prefs;
    private String appId;
    private String deviceName;

    public static YkanSDKManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appId, String deviceName) {
        synchronized (INSTANCE) {
            INSTANCE.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            INSTANCE.appId = appId;
            INSTANCE.deviceName = deviceName;
        }
    }

    public synchronized String getAppId() {
        return appId;
    }

    public synchronized String getDeviceName() {
        return deviceName;
    }

    /** The id the cloud gave this device, or null before it is registered. */
    public synchronized String getDeviceId() {
        return prefs == null ? null : prefs.getString("device_id_" + deviceName, null);
    }

    synchronized void setDeviceId(String deviceId) {
        prefs.edit().putString("device_id_" + deviceName, deviceId).apply();
    }

    public synchronized String getBaseUrl() {
        return prefs == null ? DEFAULT_BASE_URL : prefs.getString(KEY_BASE_URL, DEFAULT_BASE_URL);
    }
}
