/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * ConnectionDetector: whether the phone has a connected network.
 */
package com.videogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
