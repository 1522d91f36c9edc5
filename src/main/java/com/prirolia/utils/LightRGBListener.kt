/*
 * Applies LightRGBDialog's result to the held Device0F and forwards it to the wrapped listener;
 * only types 0 (on) and 1 (off) change the device.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0F
import com.prirolia.ui.dialog.scene.LightRGBDialog

internal class LightRGBListener(private val base: BaseBean?, private val listener: CallBackListener_basebean) : LightRGBDialog.OnCallBackListener {
    override fun callBack(type: Int, rgb_r: Int, rgb_g: Int, rgb_b: Int, rgb_model: Int, rgb_speed: Int, rgb_brightness: Int) {
        val base = base as Device0F
        when (type) {
            0 -> {  // 开
                base.also {
                    it.on = true
                    it.b = rgb_b
                    it.r = rgb_r
                    it.g = rgb_g
                    it.brightness = rgb_brightness
                    // The dialog's speed goes into freq and its model into mode.
                    it.freq = rgb_speed
                    it.mode = rgb_model
                }
            }
            1 -> {  // 关
                // Switching off touches only on, so the stored colour, brightness, freq and mode
                // remain on the object.
                base.on = false
            }
        }
        listener.callBack(base)   // 调用回调函数
    }
}
