/*
 * Applies a LightRGBCWDirectDialog choice to a Device0B. The type only picks which of RGB and CW
 * is on, while every value the dialog sends is copied onto the bean before it is handed to the
 * listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0B
import com.prirolia.ui.dialog.scene.LightRGBCWDirectDialog

class LightRGBCWDirectCallBack(val base: BaseBean?, val li: CallBackListener_basebean) : LightRGBCWDirectDialog.OnCallBackListener {
    override fun callBack(type: Int, rgbR: Int, rgbG: Int, rgbB: Int, rgbModel: Int, rgbSpeed: Int, rgbBrightness: Int, colorTemp: Int) {
        // A null base, or one that is not a Device0B, throws here.
        val _base = base as Device0B
        when (type) {
            0 -> {
                _base.setRGBON(true)
                _base.setCWON(false)
            }
            1 -> {
                _base.setRGBON(false)
                _base.setCWON(true)
            }
            2 -> {
                _base.setRGBON(false)
                _base.setCWON(false)
            }
        }
        // Colour, brightness, mode, speed and colour temperature are written whatever the type,
        // even 2 with both channels off.
        _base.setB(rgbB)
        _base.setR(rgbR)
        _base.setG(rgbG)
        // A single setBrightness is used here, not the per-channel RGB or CW brightness setters of
        // the other two callbacks.
        _base.setBrightness(rgbBrightness)
        _base.setMode(rgbModel)
        _base.setFreq(rgbSpeed)
        _base.setColortemp(colorTemp)
        li.callBack(_base)
    }

}
