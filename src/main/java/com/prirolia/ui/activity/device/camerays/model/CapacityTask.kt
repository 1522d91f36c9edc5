package com.prirolia.ui.activity.device.camerays.model

import android.os.Handler
import android.os.Looper
import com.videogo.exception.BaseException
import com.videogo.openapi.EZOpenSDK

/**
 * Reads what the camera can do: pan/tilt, whether its video is encrypted (1) and talk. The answer
 * reaches the listener on the main thread.
 */
internal class CapacityTask(private val deviceSerial: String,
                            private val listener: CameraYSModel.CapacityListener) : Runnable {

    override fun run() {
        val handler = Handler(Looper.getMainLooper())
        try {
            val info = EZOpenSDK.getInstance().getDeviceInfo(deviceSerial)
            if (info == null) {
                handler.post { listener.fail() }
                return
            }
            handler.post { listener.capacity(info.isSupportPTZ, info.isEncrypt, info.isSupportTalk) }
        } catch (e: BaseException) {
            e.printStackTrace()
            handler.post { listener.fail() }
        }
    }
}
