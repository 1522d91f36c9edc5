/*
 * Copies the function code, control and sub-control values from the dialog onto the Device2B bean,
 * then passes the bean to the caller's listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.ui.dialog.scene.SmartControllerDialog

class SmartControllerListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : SmartControllerDialog.OnCallBackListener {
    override fun callBack(functionCode: String, control: Int, sub_control: Int) {
        (base as Device2B).setFunctionCode(functionCode)
        // The cast above lets Kotlin smart-cast base to Device2B for these setters.
        base.setControl(control)
        base.setSubControl(sub_control)
        listener.callBack(base)
    }
}
