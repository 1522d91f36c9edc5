/*
 * Stores a device bean through setPageStateListener, which must be called first, and sends a state
 * value to it over one of two paths. Both paths do nothing when the bean is not a Device26.
 */
package com.prirolia.ui.activity.fdevice.electricbox.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class ElectricBox_010A_9_1_model : BaseDeviceModel() {

    fun setPageStateListener(base: BaseBean) {
        baseBean = base
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
    }


    fun control(state: Int) {
        if (baseBean is Device26) {
            // The state is written into the bean's tran_010A_9_1 object, so it reaches
            // PublicControl inside the bean rather than as a bare value.
            val tran = (baseBean as Device26).tran_010A_9_1()
            tran.state = state
            PublicControl.getInstance().control(baseBean)
        }
    }

    fun control_ble(state: Int) {
        if (baseBean is Device26) {
            PublicControl_Ble.getInstance().con26_010A_9_1(baseBean as Device26, state)
        }
    }
}
