/*
 * Sets only the on/off state from the dialog on the DeviceFA bean, leaving its channel id
 * unchanged, and forwards the bean to the listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.ui.dialog.scene.RoadSingleDialog

class RoadSingleDeviceFAListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : RoadSingleDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        val fa = base as DeviceFA
        fa.setOn(isOn)
        listener.callBack(fa)
    }
}
