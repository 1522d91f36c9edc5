package com.prirolia.ui.activity.device.camerays.model

import android.os.Handler
import android.os.Looper
import com.videogo.exception.BaseException
import com.videogo.openapi.EZOpenSDK

/**
 * Asks the camera to format the storage partition; the answer reaches the listener on the main
 * thread.
 */
internal class FormatStorageTask(private val deviceSerial: String, private val index: Int,
                                 private val listener: CameraYSModel.FormatStorageListener) : Runnable {

    override fun run() {
        val ok = try {
            EZOpenSDK.getInstance().formatStorage(deviceSerial, index)
        } catch (e: BaseException) {
            e.printStackTrace()
            false
        }
        Handler(Looper.getMainLooper()).post { if (ok) listener.success() else listener.fail() }
    }
}
