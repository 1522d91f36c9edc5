package com.prirolia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: asks for the ones not granted yet (request code 0) and runs the callback
 * when all of them are already granted.
 */
public class Tool_Permission {

    public interface CallBackListener {
        void CallBack();
    }

    public static final int REQUEST_CODE = 0;

    public void checkPermission(Activity activity, String[] permissions) {
        checkPermission(activity, permissions, null);
    }

    public void checkPermission(Activity activity, String[] permissions, CallBackListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isHasPermission(activity, permission)) missing.add(permission);
        }
        if (missing.isEmpty()) {
            if (listener != null) listener.CallBack();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public boolean isHasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens this app's page in the system settings, for the user to grant a refused permission. */
    public void jumpAppInformation(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
