/*
 * Stand-in for the Gizwits Wi-Fi SDK (com.gizwits.gizwifisdk; Gizwits IoT cloud, no public artifact),
 * used by the app only through the Yaokan Wi-Fi module. Called members only.
 * GizWifiDeviceNetStatus: a hub's network state.
 */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiDeviceNetStatus {
    GizDeviceOffline,
    GizDeviceOnline,
    GizDeviceControlled,
    GizDeviceUnavailable
}
