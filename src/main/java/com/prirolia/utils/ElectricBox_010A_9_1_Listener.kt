/*
 * Sets the state of the tran_010A_9_1 sub-object from the dialog's on/off choice, calls
 * set_010A_9_1, then forwards the same Device26 bean to the callback.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.ui.dialog.scene.ElectricBox_010A_9_1_Dialog

class ElectricBox_010A_9_1_Listener(private val baseBean: BaseBean?, private val callBackListener: CallBackListener_basebean) : ElectricBox_010A_9_1_Dialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        val baseBean = baseBean as Device26
        val fDevice26_010A_9_1 = baseBean.tran_010A_9_1()
        // The mapping is inverted: on gives state 0 and off gives state 1.
        if (isOn) {
            fDevice26_010A_9_1.state = 0
        } else {
            fDevice26_010A_9_1.state = 1
        }
        baseBean.set_010A_9_1()
        callBackListener.callBack(baseBean)
    }
}
