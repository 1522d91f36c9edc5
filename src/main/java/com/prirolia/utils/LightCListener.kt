/*
 * Sets the on/off state from the light dialog on the Device04 bean, and the brightness when the
 * light is on, then forwards the bean.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device04
import com.prirolia.ui.dialog.scene.LightCDialog

class LightCListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : LightCDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean, brightness: Int) {
        val device = base as Device04
        device.setOn(isOn)
        // Turning the light off leaves the stored brightness as it was.
        if (isOn) {
            device.setBrightness(brightness)
        }
        listener.callBack(device)
    }
}
