/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * EZOpenSDK: the EZVIZ cloud is an outside server, so the cameras it knows are kept here in memory
 * (a test puts one in with addCamera: serial, verify code, what the cloud knows of it, the ways it can
 * be configured, whether it is online and in this account, and the recordings on its card). A probe answers from
 * that: unknown 120002, offline 120023 (120029 when in the account), online and in the account
 * 120020, online and free: the ways it can be configured. The device info of an unknown camera fails
 * with 120002. It keeps the access token, each camera's encryption and video level as they are set,
 * its storage card (one card, index 0, found normal until it is formatted or told otherwise) and the
 * recordings on it (formatting empties them). A probe of an offline camera also tells the ways it can
 * be configured. A Wi-Fi configuration run (AP, smart or sound wave) hands the camera the network
 * the phone gives it: when that is the router near it (router(ssid, password)) the camera joins,
 * comes online and reports so (AP: success; smart/wave: Wi-Fi connected, then registered), else it
 * stays offline and the run stays open until it is stopped. The cloud's web API (EZCloud) answers
 * from the same cameras and hands out the access tokens. No camera here sends a picture, so an
 * online camera's snapshot is a blank frame of its video level's size, kept in the cloud (EZCloud
 * gives it at the address returned); an offline camera's fails (error 2003). received lists the
 * calls that reach a camera (pan/tilt, video level) and its players' (sound, talk, local recording),
 * as "call serial values".
 */
package com.videogo.openapi;

import android.content.Context;

import com.prirolia.stub.camera.Frames;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZStorageStatus;
import com.videogo.openapi.bean.EZProbeDeviceInfo;
import com.videogo.openapi.bean.EZProbeDeviceInfoResult;
import com.videogo.wificonfig.APWifiConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private String accessToken;
    private final Map<String, Boolean> encrypt = new HashMap<>();
    private final Map<String, Integer> videoLevel = new HashMap<>();
    private final Map<String, List<EZStorageStatus>> storage = new HashMap<>();
    private final Map<String, List<EZDeviceRecordFile>> records = new HashMap<>();
    private final Map<String, Camera> cameras = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private APWifiConfig.APConfigCallback apCallback;
    private EZOpenSDKListener.EZStartConfigWifiCallback configCallback;
    private String routerSsid;
    private String routerPassword;

    static final class Camera {
        final String verifyCode;
        final EZDeviceInfo info;
        final EZProbeDeviceInfo ways;
        boolean online;
        boolean added;
        boolean light = true;
        boolean mirrored;

        Camera(String verifyCode, EZDeviceInfo info, EZProbeDeviceInfo ways, boolean online, boolean added) {
            this.verifyCode = verifyCode;
            this.info = info;
            this.ways = ways;
            this.online = online;
            this.added = added;
        }
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /** Puts a camera into the cloud, with the recordings on its card. */
    public static void addCamera(String deviceSerial, String verifyCode, EZDeviceInfo info, EZProbeDeviceInfo ways,
                                 boolean online, boolean added, EZDeviceRecordFile... recordings) {
        synchronized (INSTANCE) {
            INSTANCE.cameras.put(deviceSerial, new Camera(verifyCode, info, ways, online, added));
            List<EZDeviceRecordFile> list = new ArrayList<>();
            for (EZDeviceRecordFile f : recordings) {
                list.add(f);
            }
            INSTANCE.records.put(deviceSerial, list);
        }
    }

    /** The Wi-Fi router near the cameras: its name and password. */
    public static void router(String ssid, String password) {
        synchronized (INSTANCE) {
            INSTANCE.routerSsid = ssid;
            INSTANCE.routerPassword = password;
        }
    }

    /**
     * The camera, handed the network (ssid, password) by the configuration run, joins it some 50 ms
     * later when that is the router and the run has not been stopped, then reports (joined).
     */
    private void join(final String deviceSerial, final String ssid, final String password, final Object run,
                      final Runnable joined) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (EZOpenSDK.this) {
                    Camera c = cameras.get(deviceSerial);
                    if (c == null || (run != apCallback && run != configCallback) || ssid == null
                            || !ssid.equals(routerSsid) || password == null || !password.equals(routerPassword)) {
                        return;
                    }
                    c.online = true;
                }
                joined.run();
            }
        }, "EZ-config");
        t.setDaemon(true);
        t.start();
    }

    /** A new access token of the app's account (EZCloud gives it out). */
    synchronized String issueToken() {
        String token = "at." + UUID.randomUUID();
        tokens.add(token);
        return token;
    }

    synchronized boolean knowsToken(String token) {
        return tokens.contains(token);
    }

    synchronized Camera camera(String deviceSerial) {
        return cameras.get(deviceSerial);
    }

    /** Whether the camera's picture can be played with the verify code given (an encrypted one needs it). */
    synchronized boolean canTalk(String deviceSerial) {
        Camera c = cameras.get(deviceSerial);
        return c != null && c.online && c.info.isSupportTalk();
    }

    synchronized boolean playable(String deviceSerial, String verifyCode) {
        Camera c = cameras.get(deviceSerial);
        if (c == null || !c.online) {
            return false;
        }
        Boolean e = encrypt.get(deviceSerial);
        boolean encrypted = e != null ? e : c.info.getIsEncrypt() == 1;
        return !encrypted || c.verifyCode.equals(verifyCode);
    }

    public synchronized EZAccessToken getEZAccessToken() {
        return accessToken == null ? null : new EZAccessToken(accessToken);
    }

    public synchronized void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public synchronized EZProbeDeviceInfoResult probeDeviceInfo(String deviceSerial, String verifyCode) {
        Camera c = cameras.get(deviceSerial);
        if (c == null) {
            return new EZProbeDeviceInfoResult(null, new BaseException("device " + deviceSerial + " does not exist", 120002));
        }
        if (!c.online) {
            return new EZProbeDeviceInfoResult(c.ways, new BaseException("device " + deviceSerial + " is offline", c.added ? 120029 : 120023));
        }
        if (c.added) {
            return new EZProbeDeviceInfoResult(null, new BaseException("device " + deviceSerial + " is already added", 120020));
        }
        return new EZProbeDeviceInfoResult(c.ways, null);
    }

    public synchronized void startAPConfigWifiWithSsid(String ssid, String password, String deviceSerial, String verifyCode,
                                                       String apSsid, String apPassword, boolean autoConnect,
                                                       final APWifiConfig.APConfigCallback callback) {
        apCallback = callback;
        join(deviceSerial, ssid, password, callback, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public synchronized void stopAPConfigWifiWithSsid() {
        apCallback = null;
    }

    public synchronized boolean startConfigWifi(Context context, final String deviceSerial, String ssid, String password, int mode,
                                                final EZOpenSDKListener.EZStartConfigWifiCallback callback) {
        configCallback = callback;
        join(deviceSerial, ssid, password, callback, new Runnable() {
            @Override
            public void run() {
                callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED);
                callback.onStartConfigWifiCallback(deviceSerial, EZConstants.EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED);
            }
        });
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
        received.add("controlPTZ " + deviceSerial + " " + command + " " + action);
        return true;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public boolean releasePlayer(EZPlayer player) {
        player.release();
        return true;
    }

    public synchronized String capturePicture(String deviceSerial, int cameraNo) throws BaseException {
        Camera c = cameras.get(deviceSerial);
        String cloud = EZCloud.getInstance().address();
        if (c == null || !c.online || cloud == null) {
            throw new BaseException("device " + deviceSerial + " is offline", 2003);
        }
        Integer level = videoLevel.get(deviceSerial);
        boolean hd = level != null && level > 0;
        String path = "/capture/" + deviceSerial + "/" + (pictures.size() + 1) + ".jpg";
        pictures.put(path, Frames.blankJpeg(hd ? 1280 : 640, hd ? 720 : 360));
        return cloud + path;
    }

    /** A snapshot kept in the cloud, or null. */
    synchronized byte[] picture(String path) {
        return pictures.get(path);
    }

    public synchronized boolean setVideoLevel(String deviceSerial, int cameraNo, int level) throws BaseException {
        videoLevel.put(deviceSerial, level);
        received.add("setVideoLevel " + deviceSerial + " " + level);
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
        Camera c = cameras.get(deviceSerial);
        if (c == null) {
            throw new BaseException("device " + deviceSerial + " does not exist", 120002);
        }
        Boolean e = encrypt.get(deviceSerial);
        if (e != null) {
            c.info.setIsEncrypt(e ? 1 : 0);
        }
        return c.info;
    }
}
