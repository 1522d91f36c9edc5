/*
 * Sets the data string and on/off state from the dialog on the DeviceFB bean, then passes that
 * bean to the caller's listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFB
import com.prirolia.ui.dialog.scene.RoadDirectDialog

class RoadDirectListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : RoadDirectDialog.OnCallBackListener {
    override fun callBack(data: String, isOn: Boolean) {
        val fb = base as DeviceFB
        fb.setData(data)
        fb.setOn(isOn)
        listener.callBack(fb)
    }
}
