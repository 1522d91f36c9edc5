package com.zl.mywg.util.zl_permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * 悬浮窗权限
 */
class OverlayPermissions {

    private val REQUEST_OVERLAY = 5004

    private var listener: CallBackListener? = null

    private var appContext: Context? = null

    interface CallBackListener {
        /**
         * 权限申请成功
         */
        fun success()
    }

    /**
     * 悬浮窗权限申请
     */
    fun requestPermissions(activity: Activity, listener: CallBackListener) {
        // Below API 23 nothing happens and the listener is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stored before launching settings so the later result can reach it.
            this.listener = listener
            this.appContext = activity.applicationContext
            if (!Settings.canDrawOverlays(activity)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.packageName)
                )
                activity.startActivityForResult(intent, REQUEST_OVERLAY)
            } else {
                listener.success()
            }
        }
    }

    /**
     * 悬浮窗权限申请结果
     */
    fun handlerActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // success is called only for this request code when the permission is now granted.
        // Any other result is ignored, with no failure callback.
        val context = appContext
        if (requestCode == REQUEST_OVERLAY && context != null
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) {
            listener?.success()
        }
    }

    /**
     * 判断是否有悬浮窗权限
     */
    fun isHasOverlayPermissions(activity: Activity) : Boolean {
        // Settings.canDrawOverlays exists only from API 23; earlier versions grant it at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        return Settings.canDrawOverlays(activity)
    }
}
