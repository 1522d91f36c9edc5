package com.prirolia.ui.activity.device.camerays.model

import android.os.Handler
import android.os.Looper
import com.videogo.exception.BaseException
import com.videogo.openapi.EZOpenSDK

/**
 * Sets the video level (0 normal, 1 HD) on the camera; the answer reaches the listener on the main
 * thread.
 */
internal class QualityModeTask(private val deviceSerial: String, private val cameraNo: Int,
                               private val videoLevel: Int,
                               private val listener: CameraYSModel.QualityModeListener) : Runnable {

    override fun run() {
        val ok = try {
            EZOpenSDK.getInstance().setVideoLevel(deviceSerial, cameraNo, videoLevel)
        } catch (e: BaseException) {
            e.printStackTrace()
            false
        }
        Handler(Looper.getMainLooper()).post { if (ok) listener.success() else listener.fail() }
    }
}
