/*
 * Maps the light dialog's on/off and brightness onto a DeviceFA bean on channel "1" with the extra
 * flag set, then forwards it.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.ui.dialog.scene.LightCDialog

class LightCDeviceFAListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : LightCDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean, brightness: Int) {
        val fa = base as DeviceFA
        fa.setChannelid("1")
        fa.setExtra(true)
        fa.setOn(isOn)
        // Brightness is written only when the light is on, so turning it off keeps the previous
        // value.
        if (isOn) {
            fa.setBrightness(brightness)
        }
        listener.callBack(fa)
    }
}
