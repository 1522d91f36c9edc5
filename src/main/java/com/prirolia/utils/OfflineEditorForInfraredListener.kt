/*
 * Rebuilds the infrared action selection on a Device29_s10012 bean from the offline editor
 * dialog's eight flags, then passes the bean to the listener. Each call starts from a blank state,
 * so earlier choices are not carried into the new one.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device29_s10012
import com.prirolia.ui.dialog.scene.OfflineEditorForInfraredDialog

class OfflineEditorForInfraredListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : OfflineEditorForInfraredDialog.OnCallBackListener {
    override fun callBack(airOnEnable: Boolean, tvOnEnable: Boolean, projectorOnEnable: Boolean, customOnEnable: Boolean, airOn: Boolean, tvOn: Boolean, projectorOn: Boolean, customOn: Boolean) {
        val device = base as Device29_s10012
        // All four type flags and the action list are reset first. Only the enabled groups are
        // turned back on below.
        device.setActionDevType_Air(false)
        device.setActionDevType_Tv(false)
        device.setActionDevType_Projector(false)
        device.setActionDevType_Custom(false)
        device.actionTypes.clear()
        // The checks run in a fixed order. For example, enabling air and TV gives actionTypes [11,
        // 1] in that order.
        if (airOnEnable) {
            device.actionTypes.add(11)
            // An on value is stored only for an enabled group. A disabled group keeps whatever on
            // value the bean held before.
            device.setAirOn(airOn)
            device.setActionDevType_Air(true)
        }
        if (tvOnEnable) {
            device.actionTypes.add(1)
            device.setTvOn(tvOn)
            device.setActionDevType_Tv(true)
        }
        if (projectorOnEnable) {
            device.setProjectorOn(projectorOn)
            device.setActionDevType_Projector(true)
        }
        if (customOnEnable) {
            device.setCustomOn(customOn)
            device.setActionDevType_Custom(true)
        }

        listener.callBack(device)
    }
}
