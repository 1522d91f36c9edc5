/*
 * Sends a fixed turn-on command for a Device2B_s10001, either through PublicControl or through the
 * Bluetooth sender. setPageStateListener only stores the bean. Result events of types 252 and 9
 * reach result, whose body is empty, so the stored bean is not updated from events.
 */
package com.prirolia.ui.activity.device.controlbox.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2B_s10001
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class ControlSeprarateModel : BaseDeviceModel() {
    fun setPageStateListener(base: BaseBean) {
        setBaseBean(base)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            252 -> result(obj)
            9 -> result(obj)
        }

    }

    private fun result(obj: Any) {
    }


    fun setSwitch() {
        val bean = baseBean
        if (bean is Device2B_s10001) {
            // Both switch methods set the same values (on, delayed execution 0, recovery 3) and
            // differ only in the sender.
            bean.isOn = true
            bean.setDelayedExecutionTime(0)
            bean.setRecoveryTime(3)
            PublicControl.getInstance().control(bean)
        }
    }
    fun setSwitch_ble() {
        val bean = baseBean
        if (bean is Device2B_s10001) {
            bean.isOn = true
            bean.setDelayedExecutionTime(0)
            bean.setRecoveryTime(3)
            PublicControl_Ble.getInstance().con2B_control(bean)
        }
    }

}
