/*
 * Stand-in for the Gizwits Wi-Fi SDK (com.gizwits.gizwifisdk; Gizwits IoT cloud, no public artifact),
 * used by the app only through the Yaokan Wi-Fi module. Called members only.
 * GizWifiErrorCode: result codes (the package name keeps the vendor's spelling). A class of constants
 * rather than an enum: the app switches over a few of them with a non-exhaustive when.
 */
package com.gizwits.gizwifisdk.enumration;

public final class GizWifiErrorCode {
    public static final GizWifiErrorCode GIZ_SDK_SUCCESS = new GizWifiErrorCode("GIZ_SDK_SUCCESS");
    public static final GizWifiErrorCode GIZ_SDK_DEVICE_CONFIG_IS_RUNNING = new GizWifiErrorCode("GIZ_SDK_DEVICE_CONFIG_IS_RUNNING");
    public static final GizWifiErrorCode GIZ_SDK_DEVICE_CONFIG_TIMEOUT = new GizWifiErrorCode("GIZ_SDK_DEVICE_CONFIG_TIMEOUT");
    public static final GizWifiErrorCode GIZ_OPENAPI_USER_NOT_EXIST = new GizWifiErrorCode("GIZ_OPENAPI_USER_NOT_EXIST");
    public static final GizWifiErrorCode GIZ_OPENAPI_USERNAME_PASSWORD_ERROR = new GizWifiErrorCode("GIZ_OPENAPI_USERNAME_PASSWORD_ERROR");
    public static final GizWifiErrorCode GIZ_OPENAPI_CODE_INVALID = new GizWifiErrorCode("GIZ_OPENAPI_CODE_INVALID");
    public static final GizWifiErrorCode GIZ_OPENAPI_PHONE_UNAVALIABLE = new GizWifiErrorCode("GIZ_OPENAPI_PHONE_UNAVALIABLE");
    public static final GizWifiErrorCode GIZ_OPENAPI_EMAIL_UNAVALIABLE = new GizWifiErrorCode("GIZ_OPENAPI_EMAIL_UNAVALIABLE");
    public static final GizWifiErrorCode GIZ_OPENAPI_USERNAME_UNAVALIABLE = new GizWifiErrorCode("GIZ_OPENAPI_USERNAME_UNAVALIABLE");

    private final String name;

    private GizWifiErrorCode(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
