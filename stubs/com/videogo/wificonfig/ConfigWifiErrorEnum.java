/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * ConfigWifiErrorEnum: why an AP configuration run failed (code and description).
 */
package com.videogo.wificonfig;

public enum ConfigWifiErrorEnum {
    UNKNOWN(-1, "unknown error"),
    TIMEOUT(1, "configuration timed out"),
    DEVICE_NOT_FOUND(2, "device hotspot not found");

    private final int code;
    private final String description;

    ConfigWifiErrorEnum(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
