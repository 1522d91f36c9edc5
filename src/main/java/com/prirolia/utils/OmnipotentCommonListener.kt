/*
 * Replaces the Device20 bean's child device list with the single child picked in the dialog and
 * forwards the same bean to the callback.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.dialog.scene.OmnipotentCommonDialog

class OmnipotentCommonListener(private val baseBean: Device20, private val callBackListener: CallBackListener_basebean) : OmnipotentCommonDialog.OnCallBackListener {
    override fun callBack(extraDevice20ChildBean: ExtraDevice20_ChildBean) {

        // Clearing first means the bean carries only this child, not any earlier picks.
        baseBean.omnipotentChildDeviceList.clear()
        baseBean.omnipotentChildDeviceList.add(extraDevice20ChildBean);
        callBackListener.callBack(baseBean)

    }
}
