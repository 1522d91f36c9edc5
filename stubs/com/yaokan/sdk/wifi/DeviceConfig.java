/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * DeviceConfig: puts a hub on the Wi-Fi (AirLink). A hub in pairing mode that hears the SSID and
 * password joins and reports itself through hubJoined(); until one does, the run stays open.
 */
package com.yaokan.sdk.wifi;

import android.content.Context;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.yaokan.sdk.wifi.listener.IDeviceConfigListener;

public class DeviceConfig {
    private static DeviceConfig running;
    private final Context context;
    private final IDeviceConfigListener listener;
    private String ssid;
    private String pwd;

    public DeviceConfig(Context context, IDeviceConfigListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPwdSSID(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    public void startAirlink(String ssid, String pwd) {
        synchronized (DeviceConfig.class) {
            if (running != null) {
                listener.didSetDeviceOnboardingX(GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_IS_RUNNING, null);
                return;
            }
            setPwdSSID(ssid, pwd);
            running = this;
        }
    }

    public void stopDeviceOnboarding() {
        synchronized (DeviceConfig.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** A hub in pairing mode joined the network of the running configuration. */
    public static void hubJoined(String mac, String did) {
        DeviceConfig config;
        synchronized (DeviceConfig.class) {
            config = running;
            running = null;
        }
        if (config == null) {
            return;
        }
        GizWifiDevice device = new GizWifiDevice(mac, did);
        DeviceManager.instanceDeviceManager(config.context).addDevice(device);
        config.listener.didSetDeviceOnboarding(GizWifiErrorCode.GIZ_SDK_SUCCESS, mac, did, null);
        config.listener.didSetDeviceOnboardingX(GizWifiErrorCode.GIZ_SDK_SUCCESS, device);
    }
}
