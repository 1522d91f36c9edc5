/*
 * Applies a LightRGBCDialog choice to a Device0C. It switches the RGB or C channel on by type and
 * copies that channel's values, then passes the same bean to the listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0C
import com.prirolia.ui.dialog.scene.LightRGBCDialog

class LightRGBCCallBack(val base: BaseBean?, val li: CallBackListener_basebean) : LightRGBCDialog.OnCallBackListener {
    override fun callBack(type: Int, rgbR: Int, rgbG: Int, rgbB: Int, rgbModel: Int, rgbSpeed: Int, rgbBrightness: Int) {
        // base must be a Device0C; a null or other bean throws here.
        val _base = base as Device0C
        // Any type other than 0, 1 or 2 changes nothing, yet the bean still reaches the listener.
        when (type) {
            0 -> {
                _base.setRGBON(true)
                _base.setCON(false)

                _base.setB(rgbB)
                _base.setR(rgbR)
                _base.setG(rgbG)
                _base.setBrightnessRGB(rgbBrightness)
                _base.setFreq(rgbSpeed)
                _base.setMode(rgbModel)
            }
            1 -> {
                _base.setRGBON(false)
                _base.setCON(true)

                _base.setBrightnessC(rgbBrightness)
            }
            2 -> {
                _base.setRGBON(false)
                _base.setCON(false)
            }
        }
        li.callBack(_base)
    }
}
