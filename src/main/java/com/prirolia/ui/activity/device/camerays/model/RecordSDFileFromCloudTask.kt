/*
 * Searches the camera's card for recordings between startTime and endTime with the SDK's blocking
 * call. The outcome is posted to the main thread, so the listener's methods may touch views.
 */
package com.prirolia.ui.activity.device.camerays.model

import android.os.Handler
import android.os.Looper
import com.videogo.exception.BaseException
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZDeviceRecordFile
import java.util.Calendar

/**
 * Lists the recordings on the camera's card between the two times; the answer reaches the listener
 * on the main thread.
 */
internal class RecordSDFileFromCloudTask(private val deviceSerial: String, private val channelNo: Int,
                                         private val startTime: Calendar, private val endTime: Calendar,
                                         private val listener: CameraYSModel.RecordSDFileFromCloudListener) : Runnable {

    override fun run() {
        val handler = Handler(Looper.getMainLooper())
        try {
            // A null answer from the SDK is passed on as an empty list, so success never receives
            // null.
            val list: List<EZDeviceRecordFile> = EZOpenSDK.getInstance().searchRecordFileFromDevice(deviceSerial, channelNo, startTime, endTime) ?: ArrayList()
            handler.post { listener.success(list) }
        } catch (e: BaseException) {
            e.printStackTrace()
            // A failure carries the SDK's error code and its message, or an empty message when
            // there is none.
            handler.post { listener.fail(e.errorCode, e.message ?: "") }
        }
    }
}
