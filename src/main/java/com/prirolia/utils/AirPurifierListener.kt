/*
 * Maps AirPurifierDialog's result onto the held Device12_s4 and forwards it to the wrapped
 * listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device12_s4
import com.prirolia.ui.dialog.scene.AirPurifierDialog

internal class AirPurifierListener(private val base: BaseBean?, private val listener: CallBackListener_basebean) : AirPurifierDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean, airpurifier_model: Int, airpurifier_lock: Boolean) {
        (base as Device12_s4).also {
            it.isON = isOn
            // airpurifier_lock becomes childLock and the value named airpurifier_model is stored
            // as windGear.
            it.childLock = airpurifier_lock
            it.windGear = airpurifier_model
        }
        listener.callBack(base)   // 调用回调函数
    }
}
