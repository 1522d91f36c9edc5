/*
 * Applies LightCWDialog's result to the held Device0D: type 0 switches it on with the given
 * brightness and colour temperature, type 1 switches it off.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0D
import com.prirolia.ui.dialog.scene.LightCWDialog

internal class LightCWListener(private val base: BaseBean?, private val listener: CallBackListener_basebean) : LightCWDialog.OnCallBackListener {
    override fun callBack(type: Int, cw_brightness: Int, cw_colortemp: Int) {
        val base = base as Device0D
        // Any other type changes nothing, but the listener is still called with the unmodified
        // device.
        when (type) {
            0 -> {  // 开
                base.on = true
                base.brightness = cw_brightness
                base.colortemp = cw_colortemp
            }
            1 -> {  // 关
                base.on = false
            }
        }
        listener.callBack(base)   // 调用回调函数
    }
}
