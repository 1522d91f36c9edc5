/*
 * Applies a LightRGBCWDialog choice to a Device0B. Type 0 enables RGB with colour, speed and mode,
 * type 1 enables CW with colour temperature, and type 2 turns both off; the bean then goes to the
 * listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0B
import com.prirolia.ui.dialog.scene.LightRGBCWDialog

class LightRGBCWCallBack(val base: BaseBean?, val li: CallBackListener_basebean) : LightRGBCWDialog.OnCallBackListener {
    override fun callBack(type: Int, rgbR: Int, rgbG: Int, rgbB: Int, rgbModel: Int, rgbSpeed: Int, rgbBrightness: Int, colorTemp: Int) {
        // A null base, or one that is not a Device0B, throws here.
        val _base = base as Device0B
        when (type) {
            0 -> {
                _base.setRGBON(true)
                _base.setCWON(false)

                _base.setB(rgbB)
                _base.setR(rgbR)
                _base.setG(rgbG)
                _base.setBrightnessRGB(rgbBrightness)
                _base.setFreq(rgbSpeed)
                _base.setMode(rgbModel)
            }
            1 -> {
                _base.setRGBON(false)
                _base.setCWON(true)

                _base.setColortemp(colorTemp)
                // The one rgbBrightness argument feeds the CW brightness in this branch and the
                // RGB brightness in branch 0.
                _base.setBrightnessCW(rgbBrightness)
            }
            2 -> {
                _base.setRGBON(false)
                _base.setCWON(false)
            }
        }
        li.callBack(_base)
    }

}
