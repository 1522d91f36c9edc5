package com.prirolia.config.ykan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds who talks to the IR code library cloud: this device's name and the device id
 * it has there once registered (kept in the "ykan" preferences, one per device name).
 */
public class YkanSDKManager {
    public static final String PREFS = "ykan";

    private static final YkanSDKManager INSTANCE = new YkanSDKManager();

    private Context context;
    private SharedPreferences prefs;
    private String deviceName;

    public static YkanSDKManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appId, String deviceName) {
        synchronized (INSTANCE) {
            INSTANCE.context = context.getApplicationContext();
            INSTANCE.prefs = INSTANCE.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            INSTANCE.deviceName = deviceName;
        }
    }

    synchronized Context getContext() {
        return context;
    }

    public synchronized String getDeviceName() {
        return deviceName;
    }

    /** The id this device has with the cloud, or null before it is registered. */
    public synchronized String getDeviceId() {
        return prefs == null ? null : prefs.getString("device_id_" + deviceName, null);
    }

    synchronized void setDeviceId(String deviceId) {
        prefs.edit().putString("device_id_" + deviceName, deviceId).apply();
    }
}
