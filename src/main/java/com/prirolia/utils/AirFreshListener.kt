/*
 * Applies AirFreshDialog's on/off, mode and speed to the held Device12_s5 and forwards it to the
 * wrapped listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device12_s5
import com.prirolia.ui.dialog.scene.AirFreshDialog

internal class AirFreshListener(private val base: BaseBean?, private val listener: CallBackListener_basebean) : AirFreshDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean, mode: Int, speed: Int) {
        (base as Device12_s5).also {
            it.on = isOn
            it.mode = mode
            it.speed = speed
            // temp is not taken from the dialog; every call overwrites it with the fixed value
            // 103.
            it.temp = 103
        }
        listener.callBack(base)   // 调用回调函数
    }
}
