/*
 * Writes every setting from AirCentralZHDialog, including the wan, out and in addresses, onto the
 * held Device14_s4, marks it with a command and an all-fields flag, and forwards it to the wrapped
 * listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.sdk.param.type.AirCenterZHType
import com.prirolia.ui.dialog.scene.AirCentralZHDialog

internal class AirCentralZHListener(
    private val base: BaseBean?,
    private val listener: CallBackListener_basebean
) : AirCentralZHDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean, air_wan: Int, air_out: Int, air_in: Int, temp: Int, mode: Int, speed: Int) {
        (base as Device14_s4).also {
            it.on = isOn
            it.wan_address = air_wan
            it.out_address = air_out
            it.in_address = air_in
            it.temp = temp
            it.mode = mode
            it.speed = speed
            // The command and flag are set on every call, whatever values the dialog passed.
            it.cmd = "A0"
            it.flag =
                AirCenterZHType.AIRCENTERZHTYPE_FLAG_CMD_ALL
        }
        listener.callBack(base)   // 调用回调函数
    }
}
