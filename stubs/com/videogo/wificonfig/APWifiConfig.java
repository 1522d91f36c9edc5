/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 */
package com.videogo.wificonfig;

public class APWifiConfig {
    public abstract static class APConfigCallback {
        public abstract void onSuccess();

        public abstract void OnError(int code);

        public void onErrorNew(ConfigWifiErrorEnum error) {
        }
    }
}
