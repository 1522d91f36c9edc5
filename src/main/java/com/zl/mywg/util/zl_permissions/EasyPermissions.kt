/*
 * Requests runtime permissions for an activity and sends the user to the app's settings page when
 * any are refused. requestPermissions must be called first, because it stores the listener and the
 * activity and asks only for the permissions not yet granted. The host activity then forwards its
 * permission results to handlerRequestPermissionsResult and its activity results to
 * handlerActivityResult. The request field carries state between these steps: after a denial it
 * holds only the denied permissions, and the dialog and the check on return from settings both
 * read it.
 */
package com.zl.mywg.util.zl_permissions

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.content.ContextCompat

/**
 * 权限(全局Activity)
 */
class EasyPermissions {
    /**
     * Holds the permissions still being asked for, or null once all are granted.
     */
    private var request: Array<String>? = null

    /**
     * Kept so it can be dismissed when a return from settings finds every permission granted.
     */
    private var dialog: AlertDialog? = null

    /**
     * Set only when a system request is actually launched, so the dialog and settings steps do
     * nothing if nothing was ever requested.
     */
    private var activity: Activity? = null

    private var listener: CallBackListener? = null

    interface CallBackListener {
        /**
         * 权限申请成功
         */
        fun success()

        /**
         * 权限不用申请(当前版本小于6.0或权限已全部授予)
         */
        fun notApply()
    }

    /**
     * 权限申请
     */
    fun requestPermissions(activity: Activity, arr: Array<String>, listener: CallBackListener) {
        this.listener = listener
        //当前版本号大于等于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //没有权限的
            var noPermissions: ArrayList<String>? = null
            // Only ungranted permissions are collected: for [CAMERA, CALL_PHONE] with CAMERA
            // already granted, request becomes [CALL_PHONE].
            for (permission in arr) {
                val isPermissions = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
                if (!isPermissions) {
                    if (noPermissions == null) {
                        noPermissions = ArrayList()
                    }
                    noPermissions.add(permission)
                }
            }
            //如果集合中有权限
            if (noPermissions != null && noPermissions.size > 0) {
                //显示权限申请
                request = noPermissions.toTypedArray()
                this.activity = activity
                activity.requestPermissions(request!!, REQUEST_PERMISSION)
            } else {
                listener.notApply()
            }
        } else {
            // Below API 23 there is no runtime request, so notApply is reported.
            listener.notApply()
        }
    }

    /**
     * 权限申请结果
     */
    fun handlerRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results for other request codes are ignored, so the host can forward all of its results
        // here.
        if (requestCode == REQUEST_PERMISSION) {
            // An interrupted request delivers empty arrays and is treated as cancelled.
            if (permissions.isEmpty() || grantResults.isEmpty()) {
                return
            }
            //被拒绝的权限
            var isRexp: ArrayList<String>? = null
            for (index in permissions.indices) {
                // grantResults is read by the same index as permissions, so each result is matched
                // with its permission.
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    if (isRexp == null) {
                        isRexp = ArrayList()
                    }
                    isRexp.add(permissions[index])
                }
            }
            //如果权限被拒绝了
            if (isRexp != null && isRexp.size != 0) {
                Log.e("zl", "权限被拒绝")
                //把权限进行赋值
                request = isRexp.toTypedArray()
                //显示用户授权提示框
                showDialogTipUserGoToAppSettting()
            } else {
                Log.e("zl", "权限成功")
                request = null
                listener?.success()
            }
        }
    }

    /**
     *  权限申请完成返回的结果（查询是否有失败的）
     */
    fun handlerActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == APP_REQUEST_PERMISSION_SETTINGS) {
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //没有权限的
                var noPermissions: ArrayList<String>? = null
                if (request != null) {
                    for (permission in request!!) {
                        val isPermissions = ContextCompat.checkSelfPermission(activity!!, permission) == PackageManager.PERMISSION_GRANTED
                        if (!isPermissions) {
                            if (noPermissions == null) {
                                noPermissions = ArrayList()
                            }
                            noPermissions.add(permission)
                        }
                    }
                    //如果集合中有权限
                    if (noPermissions != null && noPermissions.size > 0) {
                        // Some permissions are still missing, so the dialog is shown again; it
                        // still names every permission in request, not only the ones still
                        // missing.
                        showDialogTipUserGoToAppSettting()
                    } else {
                        // A dialog still showing is dismissed before success is reported.
                        if (dialog != null && dialog!!.isShowing) {
                            dialog!!.dismiss()
                        }
                        listener?.success()
                    }
                }
            }
        }
    }

    /**
     * 提示用户前往应用设置开启被拒绝的权限
     */
    private fun showDialogTipUserGoToAppSettting() {
        if (activity != null) {
            // Builds the dialog's permission list: each of four known permissions adds its label,
            // and every item except the last is followed by "-", so CAMERA plus CALL_PHONE gives
            // two labels joined by one dash.
            val permissionName = StringBuffer()
            var index = 0
            if (request != null) {
                for (permission in request!!) {
                    when (permission) {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE -> permissionName.append("读写")
                        Manifest.permission.CAMERA -> permissionName.append("相机")
                        Manifest.permission.ACCESS_FINE_LOCATION -> permissionName.append("定位")
                        Manifest.permission.CALL_PHONE -> permissionName.append("电话")
                    }
                    if (index != request!!.lastIndex) {
                        permissionName.append("-")
                    }
                    index++
                }
            }
            dialog = AlertDialog.Builder(activity!!, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("$permissionName" + "权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用$permissionName" + "权限")
                .setPositiveButton("立即开启") { _, _ -> goToAppSetting() }
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Request code for the settings screen; handlerActivityResult reacts only to it.
     */
    private val APP_REQUEST_PERMISSION_SETTINGS = 3333

    /**
     * Request code for the system permission prompt; handlerRequestPermissionsResult reacts only
     * to it.
     */
    private val REQUEST_PERMISSION = 2222

    /**
     * 跳转到权限设置界面
     */
    private fun goToAppSetting() {
        if (activity != null) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", activity!!.packageName, null)
            intent.data = uri
            // Started for a result so the return from settings reaches handlerActivityResult,
            // which checks the permissions again.
            activity!!.startActivityForResult(intent, APP_REQUEST_PERMISSION_SETTINGS)
        }
    }
}
