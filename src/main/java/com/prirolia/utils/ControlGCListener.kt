/*
 * Applies the timed-control dialog's on/off choice and delay to the Device2B_s2 bean it wraps,
 * then hands that bean to the caller's listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2B_s2
import com.prirolia.ui.dialog.scene.ControlGCDialog

class ControlGCListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : ControlGCDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean, delayTime: Long) {
        val device = base as Device2B_s2
        device.setOn(isOn)
        if (isOn) {
            device.delayTime = delayTime
        } else {
            // Off always stores a delay of 0, whatever delayTime the dialog sent.
            device.delayTime = 0
        }
        listener.callBack(device)
    }
}
