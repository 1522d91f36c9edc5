package com.prirolia.ui.activity.device.camerays.model

import android.os.Handler
import android.os.Looper
import com.videogo.exception.BaseException
import com.videogo.openapi.EZOpenSDK

/**
 * Reads the camera's storage: no partition means no card (emptyTF), otherwise the first partition's
 * index and status are reported. The answer reaches the listener on the main thread.
 */
internal class StorageStatusTask(private val deviceSerial: String,
                                 private val listener: CameraYSModel.StorageStatusListener) : Runnable {

    override fun run() {
        val handler = Handler(Looper.getMainLooper())
        try {
            val list = EZOpenSDK.getInstance().getStorageStatus(deviceSerial)
            if (list == null || list.isEmpty()) {
                handler.post { listener.emptyTF() }
            } else {
                val storage = list[0]
                handler.post { listener.onStatus(storage.index, storage.status) }
            }
        } catch (e: BaseException) {
            e.printStackTrace()
            handler.post { listener.fail(e.errorCode, e.message ?: "") }
        }
    }
}
