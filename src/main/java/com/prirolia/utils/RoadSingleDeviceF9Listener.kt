/*
 * Passes the single-channel dialog's on/off choice to the DeviceF9's controlIsOn and returns that
 * same bean to the listener; any other bean class throws ClassCastException.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceF9
import com.prirolia.ui.dialog.scene.RoadSingleDialog

class RoadSingleDeviceF9Listener(private val base: BaseBean, private val listener: CallBackListener_basebean) : RoadSingleDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        (base as DeviceF9).controlIsOn(isOn)
        listener.callBack(base)
    }
}
