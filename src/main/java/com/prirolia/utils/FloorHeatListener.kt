/*
 * Writes the floor heating dialog's on/off choice onto the Device24 bean, sets its code type to 81
 * whichever choice was made, and forwards that same bean to the callback.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device24
import com.prirolia.ui.dialog.scene.FloorHeatDialog

class FloorHeatListener(private val baseBean: BaseBean?, private val callBackListener: CallBackListener_basebean) : FloorHeatDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        val baseBean = baseBean as Device24
        baseBean.isOn = isOn
        baseBean.codeType = 81
        callBackListener.callBack(baseBean)
    }
}
