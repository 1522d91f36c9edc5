/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * DeviceManager: the hub cloud account and its hubs. Accounts are kept as they are registered; a login
 * answers from them. A name "user%suffix" is the account "user" used from the app of that suffix, in a
 * login and in a registration alike (the app registers the bare name or this one). Hubs are the ones a
 * configuration run has put on the network (DeviceConfig).
 */
package com.yaokan.sdk.wifi;

import android.content.Context;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.yaokan.sdk.model.YKUserAccountType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DeviceManager {
    private static DeviceManager instance;
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> uids = new HashMap<>();
    private final List<GizWifiDevice> devices = new ArrayList<>();
    private GizWifiCallBack callBack = new GizWifiCallBack();

    public static synchronized DeviceManager instanceDeviceManager(Context context) {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public void setGizWifiCallBack(GizWifiCallBack callBack) {
        this.callBack = callBack == null ? new GizWifiCallBack() : callBack;
    }

    public synchronized List<GizWifiDevice> getCanUseGizWifiDevice() {
        return new ArrayList<>(devices);
    }

    synchronized void addDevice(GizWifiDevice device) {
        devices.add(device);
    }

    private static String account(String name) {
        return name.contains("%") ? name.substring(0, name.indexOf('%')) : name;
    }

    public void userLogin(String login, String pwd, YKUserAccountType type) {
        String user = account(login);
        String stored;
        String uid;
        synchronized (this) {
            stored = accounts.get(user);
            uid = uids.get(user);
        }
        if (stored == null) {
            callBack.userLoginCb(GizWifiErrorCode.GIZ_OPENAPI_USER_NOT_EXIST, null, null);
        } else if (!stored.equals(pwd)) {
            callBack.userLoginCb(GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR, null, null);
        } else {
            callBack.userLoginCb(GizWifiErrorCode.GIZ_SDK_SUCCESS, uid, UUID.randomUUID().toString());
        }
    }

    public void register(String name, String pwd, String code, YKUserAccountType type) {
        String user = account(name);
        String uid;
        synchronized (this) {
            if (accounts.containsKey(user)) {
                uid = null;
            } else {
                uid = UUID.randomUUID().toString();
                accounts.put(user, pwd);
                uids.put(user, uid);
            }
        }
        if (uid == null) {
            callBack.registerUserCb(GizWifiErrorCode.GIZ_OPENAPI_USERNAME_UNAVALIABLE, null, null);
        } else {
            callBack.registerUserCb(GizWifiErrorCode.GIZ_SDK_SUCCESS, uid, UUID.randomUUID().toString());
        }
    }
}
