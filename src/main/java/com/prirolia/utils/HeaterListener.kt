/*
 * Applies HeaterDialog's on/off choice to the held heater object, which may be either a Device17
 * or a Device17_s2, and forwards it to the wrapped listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device17
import com.prirolia.sdk.bean.device.Device17_s2
import com.prirolia.ui.dialog.scene.HeaterDialog

internal class HeaterListener(private val base: BaseBean?, private val listener: CallBackListener_basebean) : HeaterDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        base?.let {
            // Both branches set the same three fields and call the listener; a null base or any
            // other type falls through without a callback.
            when (it) {
                is Device17 -> {
                    it.onState = isOn  // 开/关
                    it.onEnable = true
                    it.codeType = 0x02
                    listener.callBack(it)  // 调用回调函数
                }
                is Device17_s2 -> {
                    it.onState = isOn // 开/关
                    it.onEnable = true
                    it.codeType = 0x02
                    listener.callBack(it)  // 调用回调函数
                }
            }
        }
    }
}
