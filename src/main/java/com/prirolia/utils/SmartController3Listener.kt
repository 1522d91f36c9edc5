/*
 * Copies the function code, the control and sub-control values and two colour levels from the
 * dialog onto the Device2B bean, then forwards it.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.ui.dialog.scene.SmartController3Dialog

class SmartController3Listener(private val base: BaseBean, private val listener: CallBackListener_basebean) : SmartController3Dialog.OnCallBackListener {
    override fun callBack(functionCode: String, control: Int, sub_control: Int, coolColor: Int, warmColor: Int) {
        (base as Device2B).setFunctionCode(functionCode)
        // The cast above lets Kotlin smart-cast base to Device2B for these setters.
        base.setControl(control)
        base.setSubControl(sub_control)
        // coolColor goes to white light and warmColor to yellow light.
        base.setWhiteLight(coolColor)
        base.setYellowLight(warmColor)
        listener.callBack(base)
    }
}
