/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 */
package com.yaokan.sdk.wifi.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

public interface IDeviceConfigListener {
    void didSetDeviceOnboarding(GizWifiErrorCode result, String mac, String did, String productKey);

    void didSetDeviceOnboardingX(GizWifiErrorCode result, GizWifiDevice device);
}
