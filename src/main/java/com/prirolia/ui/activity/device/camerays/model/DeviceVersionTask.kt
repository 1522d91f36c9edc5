package com.prirolia.ui.activity.device.camerays.model

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.videogo.exception.BaseException
import com.videogo.openapi.EZOpenSDK

/**
 * Reads the camera's model and firmware version from the cloud; an unknown one is a fail. The
 * answer reaches the listener on the main thread.
 */
internal class DeviceVersionTask(private val deviceSerial: String,
                                 private val listener: CameraYSModel.DeviceVersionListener) : Runnable {

    override fun run() {
        val handler = Handler(Looper.getMainLooper())
        try {
            val info = EZOpenSDK.getInstance().getDeviceInfo(deviceSerial)
            val model = info?.deviceType
            val version = info?.deviceVersion
            handler.post {
                if (TextUtils.isEmpty(model) || TextUtils.isEmpty(version)) {
                    listener.fail()
                } else {
                    listener.model(model!!)
                    listener.deviceVersion(version!!)
                }
            }
        } catch (e: BaseException) {
            e.printStackTrace()
            handler.post { listener.fail() }
        }
    }
}
