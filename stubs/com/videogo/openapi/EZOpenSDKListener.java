/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 */
package com.videogo.openapi;

public class EZOpenSDKListener {
    public abstract static class EZStartConfigWifiCallback {
        public abstract void onStartConfigWifiCallback(String deviceSerial, EZConstants.EZWifiConfigStatus status);
    }
}
