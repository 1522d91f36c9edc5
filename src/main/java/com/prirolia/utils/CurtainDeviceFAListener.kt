/*
 * Records the curtain dialog's choice on the DeviceFA bean, with its channel id fixed to "81",
 * then returns the bean through the listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.ui.dialog.scene.CurtainDialog

class CurtainDeviceFAListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : CurtainDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        val fa = base as DeviceFA
        fa.setChannelid("81")
        // The mapping is inverted: isOn true stores curtain state 0, and false stores 1.
        if (isOn) {
            fa.setCurtainState(0)
        } else {
            fa.setCurtainState(1)
        }
        listener.callBack(fa)
    }
}
