/*
 * Stand-in for the EZVIZ Open SDK (com.videogo; EZVIZ cloud cameras, com.hikvision.ezviz:ezviz-sdk,
 * not served by the registry here). Called members only, written from the camera screens and YSconfig.
 * SDCardUtil: state and free space of the external storage.
 */
package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

public class SDCardUtil {
    public static boolean isSDCardUseable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getSDCardRemainSize() {
        if (!isSDCardUseable()) {
            return 0;
        }
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs.getAvailableBytes();
    }
}
