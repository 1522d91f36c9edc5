/*
 * Turns the air-conditioner dialog's settings into fields on the device bean this listener was
 * built with, then passes that same bean to the caller's listener. The bean's type code decides
 * which of three device classes it is cast to and how the fields are filled. The bean is changed
 * in place, so anyone holding it sees the new state.
 */
package com.prirolia.utils

import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device05
import com.prirolia.sdk.bean.device.Device0A
import com.prirolia.sdk.bean.device.Device2A
import com.prirolia.ui.dialog.scene.AirDialog

/**
 * base is changed and handed back, not copied. Its type code must match its class, or the cast
 * throws ClassCastException.
 */
class AirListener(private val base: BaseBean, private val listener: CallBackListener_basebean) : AirDialog.OnCallBackListener {
    override fun callBack(isOn: Boolean, temp: Int, model: Int, speed: Int, sweep: Int) {
        // Any type code other than 5, 10 or 42 leaves the bean untouched, and the listener is not
        // called.
        when (base.type) {
            5 -> {
                val device = base as Device05
                device.setCodeType(0)
                // When the unit is off, only the on flag changes, so temp, mode and speed keep
                // their earlier values.
                if (isOn) {
                    device.setOn(true)
                    device.setTemp(temp)
                    device.setMode(model)
                    device.setSpeed(speed)
                    // A sweep of 0 gives Adirect 1 and Mdirect 0. Any other value, such as 1,
                    // gives Adirect 0 and Mdirect 1.
                    if (sweep == 0) {//固定风吹
                        device.setAdirect(1)
                        device.setMdirect(0)
                    } else {
                        device.setAdirect(0)
                        device.setMdirect(1)
                    }
                } else {
                    device.setOn(false)
                }
                listener.callBack(device)
            }
            10 -> {
                val device = base as Device0A
                device.setCodeType(0)
                if (isOn) {
                    device.setOn(true)
                    device.setTemp(temp)
                    device.setSpeed(speed)
                    device.setMode(model)
                    device.setSpeed(speed)
                    if (sweep == 0) {//固定风吹
                        device.setAdirect(1)
                        device.setMdirect(0)
                    } else {
                        device.setAdirect(0)
                        device.setMdirect(1)
                    }
                } else {
                    device.setOn(false)
                }
                listener.callBack(device)
            }
            42 -> {
                val device = base as Device2A
                device.setCodeType(0)
                if (isOn) {
                    device.setOn(true)
                    device.setRoomTemp(105)
                    device.setTemp(temp)
                    device.setMode(model)
                    device.setSpeed(speed)
                    // Unlike types 5 and 10, sweep is stored as given rather than split into
                    // Adirect and Mdirect.
                    device.setSweep(sweep)
                } else {
                    device.setRoomTemp(105)
                    device.setOn(false)
                }
                listener.callBack(device)
            }
        }

    }
}
