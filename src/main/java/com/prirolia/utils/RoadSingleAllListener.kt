/*
 * Passes RoadSingleDialog's on/off choice to controlAllIsOn on the held Device14_s10001 and then
 * forwards that device to the wrapped listener.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.ui.dialog.scene.RoadSingleDialog

internal class RoadSingleAllListener(
    private val base: BaseBean?,
    private val listener: CallBackListener_basebean
) : RoadSingleDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        (base as Device14_s10001).controlAllIsOn(isOn)
        listener.callBack(base)
    }
}
