/*
 * Wraps one private SharedPreferences file, opened through the context that Tool_Utlis keeps, with
 * a getter and a setter per setting. Text getters without a default of their own fall back to the
 * marker constant, and booleans fall back to false. Every write goes through apply. The file is
 * looked up again on each call, and the platform hands back the same cached instance for the same
 * name.
 */
package com.prirolia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in one SharedPreferences file. A text that was never stored reads
 * as "no_value", the marker the callers test for.
 */
public class Tool_SharePreference {
    private static final String FILE = "prirolia_config";
    private static final String NO_VALUE = "no_value";

    /**
     * Needs Tool_Utlis.context to be set by Tool_Utlis.init; if it is called earlier, it throws
     * NullPointerException.
     */
    private static SharedPreferences sp() {
        return Tool_Utlis.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Only a missing key gives NO_VALUE, and any stored text comes back exactly as stored.
     */
    private static String get(String key) {
        return sp().getString(key, NO_VALUE);
    }

    /**
     * Used by the settings that have a default of their own instead of the marker.
     */
    private static String get(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * apply updates the in-memory values at once and writes the file later, so a get right after a
     * put already sees the new value. A failed disk write is not reported.
     */
    private static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    private static boolean getBool(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    private static void putBool(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getUserName() { return get("username"); }
    /**
     * Storing null removes the key, so the next getUserName reads the marker again.
     */
    public static void setUserName(String value) { put("username", value); }

    public static String getPassWord() { return get("password"); }
    public static void setPassWord(String value) { put("password", value); }

    public static String getTenantPassWord() { return get("tenant_password"); }
    public static void setTenantPassWord(String value) { put("tenant_password", value); }

    /** "0" regular password, "1" tenant password. */
    public static String getLoginModel() { return get("login_model"); }
    public static void setLoginModel(String value) { put("login_model", value); }

    public static String getSuffix() { return get("suffix"); }
    public static void setSuffix(String value) { put("suffix", value); }

    public static String getHost() { return get("host"); }
    /**
     * Host and port are kept as text; turning the port into a number is left to the caller.
     */
    public static void setHost(String value) { put("host", value); }

    public static String getPort() { return get("port"); }
    public static void setPort(String value) { put("port", value); }

    /** Address of the EZVIZ cloud's web API. */
    public static String getYSHost() { return get("ys_host", "https://open.ys7.com"); }
    /**
     * Storing null here removes the key, so the getter falls back to its built-in default again.
     */
    public static void setYSHost(String value) { put("ys_host", value); }

    /** Address of the P2P camera maker's firmware update server. */
    public static String getWSDKFirmwareHost() { return get("wsdk_firmware_host", "http://api4.eye4.cn:808"); }
    public static void setWSDKFirmwareHost(String value) { put("wsdk_firmware_host", value); }

    public static String getUserId() { return get("userid"); }
    public static void setUserId(String value) { put("userid", value); }

    public static String getEmail() { return get("email"); }
    public static void setEmail(String value) { put("email", value); }

    public static String getPhone() { return get("phone"); }
    public static void setPhone(String value) { put("phone", value); }

    /** JSON list of the accounts that logged in on this phone. */
    public static String getUserInfos() { return get("user_infos"); }
    public static void setUserInfos(String value) { put("user_infos", value); }

    /**
     * Both flags read false until they are first set.
     */
    public static boolean isLogin() { return getBool("is_login", false); }
    public static void setLogin(boolean value) { putBool("is_login", value); }

    public static boolean isRemember() { return getBool("is_remember", false); }
    public static void setRemember(boolean value) { putBool("is_remember", value); }

    /** Devices are controlled over Bluetooth instead of the network. */
    public static boolean isBluetooth() { return getBool("is_bluetooth", false); }
    public static void setIsBluetooth(boolean value) { putBool("is_bluetooth", value); }

    public static boolean isOpenLock() { return getBool("is_open_lock", false); }
    public static void setOpenLock(boolean value) { putBool("is_open_lock", value); }

    public static boolean isShowPermitPrivacy() { return getBool("show_permit_privacy", false); }
    /**
     * Reads false until set, like the other flags here.
     */
    public static void setShowPermitPrivacy(boolean value) { putBool("show_permit_privacy", value); }

    /** Folder name under external storage for pictures and videos. */
    public static String getCataLogName() { return get("catalog_name", "prirolia"); }
    /**
     * Setting null removes the key, so the getter falls back to its default folder name.
     */
    public static void setCataLogName(String value) { put("catalog_name", value); }

    /** Electricity price per kWh. */
    public static String getPrice() { return get("price"); }
    /**
     * Kept as text; any number conversion happens in the caller.
     */
    public static void setPrice(String value) { put("price", value); }

    public static String getUpdateUrl() { return get("update_url"); }
    public static void setUpdateUrl(String value) { put("update_url", value); }

    public static String getMinVersion() { return get("min_version"); }
    /**
     * Tool_Utlis.isNeedForceUpdate parses this as an int, so the marker or any non-numeric text
     * counts as no forced update.
     */
    public static void setMinVersion(String value) { put("min_version", value); }

    /** JSON list of the per-device control types (remote or Bluetooth). */
    public static String getControlType() { return get("control_type", ""); }
    /**
     * Unlike most text getters here, an unset value reads as an empty string instead of the
     * marker.
     */
    public static void setControlType(String value) { put("control_type", value); }

    public static String getIflytekLanguage() { return get("iflytek_language", "mandarin"); }
    public static void setIflytekLanguage(String value) { put("iflytek_language", value); }

    /**
     * These numbers are kept as text, with defaults "4000" and "1000".
     */
    public static String getIflytekVadbos() { return get("iflytek_vadbos", "4000"); }
    public static void setIflytekVadbos(String value) { put("iflytek_vadbos", value); }

    public static String getIflytekVadeos() { return get("iflytek_vadeos", "1000"); }
    public static void setIflytekVadeos(String value) { put("iflytek_vadeos", value); }

    /**
     * No setter exists for this key in this class, so it reads "1" until the key is stored.
     */
    public static String getIflytekPunc() { return get("iflytek_punc", "1"); }
}
