/*
 * Applies the timer plug dialog's on/off choice to whichever of three plug bean types was
 * supplied, then forwards that bean to the callback.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device23
import com.prirolia.sdk.bean.device.Device23_s10001
import com.prirolia.sdk.bean.device.Device23_s10004
import com.prirolia.ui.dialog.scene.TimerPlugDialog

class TimerPlugListener(private val baseBean: BaseBean, private val callBackListener: CallBackListener_basebean) : TimerPlugDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean) {
        // A bean of any other type matches no branch, so nothing changes and the callback is never
        // called.
        if (baseBean is Device23) {
            baseBean.isOn = isOn
            // Only the Device23 branch sets a code type: 81 for on, 80 for off.
            if (isOn){
                baseBean.codeType = 81
            }else{
                baseBean.codeType = 80
            }
            callBackListener.callBack(baseBean)
        } else if (baseBean is Device23_s10001) {
            baseBean.isOn = isOn
            callBackListener.callBack(baseBean)
        } else if (baseBean is Device23_s10004) {
            // The Device23_s10004 branch also resets its flag to 0 before setting isOn.
            baseBean.flag = 0
            baseBean.isOn = isOn
            callBackListener.callBack(baseBean)
        }
    }
}
