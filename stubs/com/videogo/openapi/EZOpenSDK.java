/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * EZOpenSDK: there is no EZVIZ cloud and no camera behind this stand-in. It keeps the access token
 * and each device's encryption setting it is given; a probe finds no device (error 120002, device
 * does not exist); a Wi-Fi configuration run stays open until it is stopped, since no camera joins.
 * Each camera's settings are kept as they are sent: the video level, the encryption switch, its
 * storage card (one card, index 0, found normal until it is formatted or told otherwise) and the
 * recordings on it (none, since nothing records to a card here). A snapshot needs the camera's
 * picture, so it fails as for an offline device (error 2003); the model and firmware version are
 * unknown (null) without a camera.
 */
package com.videogo.openapi;

import android.content.Context;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private String accessToken;
    private final Map<String, Boolean> encrypt = new HashMap<>();
    private final Map<String, Integer> videoLevel = new HashMap<>();
    private final Map<String, List<EZStorageStatus>> storage = new HashMap<>();
    private final Map<String, List<EZDeviceRecordFile>> records = new HashMap<>();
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

    public String capturePicture(String deviceSerial, int cameraNo) throws BaseException {
        throw new BaseException("device " + deviceSerial + " is offline", 2003);
    }

    public synchronized boolean setVideoLevel(String deviceSerial, int cameraNo, int level) throws BaseException {
        videoLevel.put(deviceSerial, level);
        return true;
    }

    private List<EZStorageStatus> storageOf(String deviceSerial) {
        List<EZStorageStatus> list = storage.get(deviceSerial);
        if (list == null) {
            list = new ArrayList<>();
            list.add(new EZStorageStatus(0, 0));
            storage.put(deviceSerial, list);
        }
        return list;
    }

    public synchronized List<EZStorageStatus> getStorageStatus(String deviceSerial) throws BaseException {
        return new ArrayList<>(storageOf(deviceSerial));
    }

    public synchronized boolean formatStorage(String deviceSerial, int partitionIndex) throws BaseException {
        for (EZStorageStatus s : storageOf(deviceSerial)) {
            if (s.getIndex() == partitionIndex) {
                s.setStatus(0);
                records.remove(deviceSerial);
                return true;
            }
        }
        return false;
    }

    public synchronized List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                                            Calendar startTime, Calendar endTime) throws BaseException {
        List<EZDeviceRecordFile> found = new ArrayList<>();
        List<EZDeviceRecordFile> kept = records.get(deviceSerial);
        if (kept != null) {
            for (EZDeviceRecordFile f : kept) {
                if (!f.getStartTime().before(startTime) && !f.getStartTime().after(endTime)) {
                    found.add(f);
                }
            }
        }
        return found;
    }

    public synchronized EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        EZDeviceInfo info = new EZDeviceInfo();
        Boolean e = encrypt.get(deviceSerial);
        info.setIsEncrypt(e != null && e ? 1 : 0);
        return info;
    }
}
