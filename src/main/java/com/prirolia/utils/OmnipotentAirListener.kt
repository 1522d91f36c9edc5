/*
 * Puts the single child entry from OmnipotentAirDialog into the held Device20's child list and
 * forwards the Device20 to the wrapped listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.dialog.scene.OmnipotentAirDialog

internal class OmnipotentAirListener(private val device20: Device20, private val listener: CallBackListener_basebean) : OmnipotentAirDialog.OnCallBackListener {
    override fun callBack(extraDevice20ChildBean: ExtraDevice20_ChildBean) {
        device20.omnipotentChildDeviceList.also {
            // After clearing, the list holds only the dialog's entry, whatever it held before.
            it.clear()
            it.add(extraDevice20ChildBean)
        }
        listener.callBack(device20)
    }
}
