/*
 * Copies the power state, temperature, mode and speed chosen in AirCentralNewDialog onto the held
 * Device14_s10002, then forwards it to the wrapped listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.ui.dialog.scene.AirCentralNewDialog

internal class AirCentralNewListener(
    private val base: BaseBean?,
    private val listener: CallBackListener_basebean
) : AirCentralNewDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean, temp: Int, model: Int, speed: Int) {
        (base as Device14_s10002).on = isOn
        base.temp = temp
        base.mode = model
        base.speed = speed
        listener.callBack(base)
    }
}
