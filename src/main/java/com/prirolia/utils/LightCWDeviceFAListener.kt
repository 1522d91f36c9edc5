/*
 * Applies the colour-temperature light dialog's result to a DeviceFA bean on channel "1" with the
 * extra flag set, then forwards it.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.ui.dialog.scene.LightCWDialog

class LightCWDeviceFAListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : LightCWDialog.OnCallBackListener {
    override fun callBack(type: Int, cw_brightness: Int, cw_colortemp: Int) {
        val fa = base as DeviceFA
        fa.setChannelid("1")
        fa.setExtra(true)
        // Type 1 turns the light off. Type 0 turns it on with brightness and colour temp. Any
        // other type changes only the channel and the flag, yet the bean still reaches the
        // listener.
        when (type) {
            1 -> {
                fa.setOn(false)
            }
            0 -> {
                fa.setOn(true)
                fa.setBrightness(cw_brightness)
                fa.setColortemp(cw_colortemp)
            }
        }

        listener.callBack(fa)
    }
}
