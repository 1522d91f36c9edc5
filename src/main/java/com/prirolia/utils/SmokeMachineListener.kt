/*
 * Applies SmokeMachineDialog's settings to the held Device14_s5 and forwards it to the wrapped
 * listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s5
import com.prirolia.ui.dialog.scene.SmokeMachineDialog

internal class SmokeMachineListener(
    private val base: BaseBean?,
    private val listener: CallBackListener_basebean
) : SmokeMachineDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean, fan: Int, isLight: Boolean, isClean: Boolean) {
        (base as Device14_s5).also {
            it.on = isOn
            // Fan speed, light and clean are written only when switching on; turning off keeps
            // their previous values on the object.
            if (isOn) {
                it.speed = fan
                it.light = isLight
                it.clean = isClean
            }
        }
        listener.callBack(base)
    }
}
