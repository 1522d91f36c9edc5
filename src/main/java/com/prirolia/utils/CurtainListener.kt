/*
 * Turns CurtainDialog's on/off answer into a three-entry PowerBean list on the held BaseBean and
 * forwards it to the wrapped listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.dialog.scene.CurtainDialog

internal class CurtainListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : CurtainDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        val bit = mutableListOf<PowerBean>()
        // Exactly one of indices 0 and 1 is true and index 2 is always false: on gives true,
        // false, false and off gives false, true, false.
        if (isOn) {
            bit.add(PowerBean(0, true))
            bit.add(PowerBean(1, false))
            bit.add(PowerBean(2, false))
        } else {
            bit.add(PowerBean(0, false))
            bit.add(PowerBean(1, true))
            bit.add(PowerBean(2, false))
        }
        base.power = bit
        listener.callBack(base)   // 调用回调函数
    }
}
