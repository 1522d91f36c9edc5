package com.prirolia.ui.activity.device.camerays.model

import android.text.TextUtils
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_Log4Trace

/**
 * The bean held no serial and verify code: the "serial-code" pair saved when the camera was added
 * is read from the database; without it the device's additional info is asked for, whose answer
 * comes back to initListener as event 103.
 */
internal class ResolutionBeanStateTask(private val model: CameraYSModel) : Runnable {

    override fun run() {
        val sn = model.getBaseBean()?.sn
        val saved = PriroliaDBOperation.getInstance().queryCamera(sn)
        if (!TextUtils.isEmpty(saved) && saved.contains("-")) {
            val list = saved.split("-")
            model.UID = list[0]
            model.RC = list[1]
            model.handler.post { model.currentStateListener?.onUID(model.UID, model.RC) }
            Tool_Log4Trace.showError("当前使用UID: " + model.UID)
            return
        }
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(sn)
    }
}
