/*
 * Stores the string returned by the common dialog as the DeviceFC bean's data, then forwards that
 * same bean to the caller's listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFC
import com.prirolia.ui.dialog.scene.LittleAppleCommonDialog

class LittleAppleCommonListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : LittleAppleCommonDialog.OnCallBackListener {
    override fun callBack(data: String) {
        val fc = base as DeviceFC
        fc.setData(data)
        listener.callBack(fc)
    }
}
