/*
 * Stand-in for the Gizwits Wi-Fi SDK (com.gizwits.gizwifisdk; Gizwits IoT cloud, no public artifact),
 * used by the app only through the Yaokan Wi-Fi module. Called members only.
 * GizWifiDevice: one hub known to the cloud (MAC address and device id).
 */
package com.gizwits.gizwifisdk.api;

public class GizWifiDevice {
    private final String macAddress;
    private final String did;

    public GizWifiDevice(String macAddress, String did) {
        this.macAddress = macAddress;
        this.did = did;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getDid() {
        return did;
    }
}
