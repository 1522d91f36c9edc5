/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * EZConstants: configuration modes, configuration states and pan-tilt commands.
 */
package com.videogo.openapi;

public class EZConstants {
    public static class EZWiFiConfigMode {
        public static final int EZWiFiConfigSmart = 1;
        public static final int EZWiFiConfigWave = 1 << 1;
    }

    /**
     * States of a Wi-Fi configuration run. A class of constants rather than an enum: the app
     * switches over a few of them with a non-exhaustive when.
     */
    public static final class EZWifiConfigStatus {
        public static final EZWifiConfigStatus DEVICE_WIFI_CONNECTING = new EZWifiConfigStatus("DEVICE_WIFI_CONNECTING");
        public static final EZWifiConfigStatus DEVICE_WIFI_CONNECTED = new EZWifiConfigStatus("DEVICE_WIFI_CONNECTED");
        public static final EZWifiConfigStatus DEVICE_PLATFORM_REGISTED = new EZWifiConfigStatus("DEVICE_PLATFORM_REGISTED");
        public static final EZWifiConfigStatus DEVICE_ACCOUNT_BINDED = new EZWifiConfigStatus("DEVICE_ACCOUNT_BINDED");

        private final String name;

        private EZWifiConfigStatus(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum EZPTZCommand {
        EZPTZCommandLeft,
        EZPTZCommandRight,
        EZPTZCommandUp,
        EZPTZCommandDown,
        EZPTZCommandZoomIn,
        EZPTZCommandZoomOut
    }

    public enum EZPTZAction {
        EZPTZActionSTART,
        EZPTZActionSTOP
    }
}
