/*
 * Passes the single-channel dialog's on/off choice to the bean's controlPower and returns that
 * same bean to the listener; any other bean class throws ClassCastException.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device33_s10003
import com.prirolia.ui.dialog.scene.RoadSingleDialog

class RoadSingleDevice33Listener(private val base: BaseBean, private val listener: CallBackListener_basebean) : RoadSingleDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        (base as Device33_s10003).controlPower(isOn)
        listener.callBack(base)
    }
}
