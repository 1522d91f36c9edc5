/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * GizWifiCallBack: account and binding results of the hub cloud (an open class: the app calls super).
 */
package com.yaokan.sdk.wifi;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

public class GizWifiCallBack {
    public void didBindDeviceCd(GizWifiErrorCode result, String did) {
    }

    public void didTransAnonymousUser(GizWifiErrorCode result) {
    }

    public void userLoginCb(GizWifiErrorCode result, String uid, String token) {
    }

    public void registerUserCb(GizWifiErrorCode result, String uid, String token) {
    }

    public void didChangeUserPasswordCd(GizWifiErrorCode result) {
    }

    public void didRequestSendPhoneSMSCodeCb(GizWifiErrorCode result) {
    }
}
