/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * EZOpenSDK: there is no EZVIZ cloud and no camera behind this stand-in. It keeps the access token
 * and each device's encryption setting it is given; a probe finds no device (error 120002, device
 * does not exist); a Wi-Fi configuration run stays open until it is stopped, since no camera joins.
 */
package com.videogo.openapi;

import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;

import java.util.HashMap;
import java.util.Map;

public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private String accessToken;
    private final Map<String, Boolean> encrypt = new HashMap<>();
    private APWifiConfig.APConfigCallback apCallback;
    private EZOpenSDKListener.EZStartConfigWifiCallback configCallback;

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public synchronized EZAccessToken getEZAccessToken() {
        return accessToken == null ? null : new EZAccessToken(accessToken);
    }

    public synchronized void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String verifyCode) {
        return new EZProbeDeviceInfoResult(null, new BaseException("device " + deviceSerial + " does not exist", 120002));
    }

    public synchronized void startAPConfigWifiWithSsid(String ssid, String password, String deviceSerial, String verifyCode,
                                                       String apSsid, String apPassword, boolean autoConnect,
                                                       APWifiConfig.APConfigCallback callback) {
        apCallback = callback;
    }

    public synchronized void stopAPConfigWifiWithSsid() {
        apCallback = null;
    }

    public synchronized boolean startConfigWifi(Context context, String deviceSerial, String ssid, String password, int mode,
                                                EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        configCallback = callback;
        return true;
    }

    public synchronized boolean stopConfigWiFi() {
        configCallback = null;
        return true;
    }

    public synchronized boolean setDeviceEncryptStatus(String deviceSerial, String verifyCode, boolean isEncrypt) throws BaseException {
        encrypt.put(deviceSerial, isEncrypt);
        return true;
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        return true;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public boolean releasePlayer(EZPlayer player) {
        player.release();
        return true;
    }
}
