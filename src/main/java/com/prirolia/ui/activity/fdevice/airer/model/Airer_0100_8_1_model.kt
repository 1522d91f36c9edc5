/*
 * Binds one drying-rack bean to a screen listener and keeps the listener in step with device
 * reports. setPageStateListener stores the bean and listener and pushes the current state at once.
 * Later result events of type 9 or 252 whose bean has the same sn replace the stored bean and push
 * the state again. Control and pairing each have two paths. The gateway path sends only when a
 * gateway is found in MemoryUtil's map by the bean's pid. The other path goes through
 * PublicControl_Ble.
 */
package com.prirolia.ui.activity.fdevice.airer.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_8_1
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

/**
 * 烘干晾衣架
 */

class Airer_0100_8_1_model : BaseDeviceModel() {

    private var gateWayBean: BaseBean? = null
    private var listener: OnAirerStateListener? = null
    interface OnAirerStateListener {

        fun onCurrentAirerState(state: Int, currentState: Int, mode: Int, isLight: Boolean,isDisinfect: Boolean,airDryTime: Int,dryingTime: Int,disinfectTime: Int)
    }

    /**
     * Sends no read command, so the first callback shows whatever state the passed bean already
     * holds; callers that want fresh data call readState as well.
     */
    fun setPageStateListener(base: BaseBean,ocl: OnAirerStateListener) {
        baseBean = base
        listener = ocl
        refresh()
    }
    //下发读取设备状态指令
    fun readState() {
        // Looks the gateway up again on every call and replaces any cached one; with no map or no
        // entry for the pid, no command is sent.
        gateWayBean = MemoryUtil.getGatewayMap()?.get(baseBean?.pid)
        if (gateWayBean != null) {
            PublicControl
                    .getInstance()
                    .con32_readState(gateWayBean!!, baseBean?.sn)
        }
    }




    override fun initListener(event:ResultEvent) {
        super.initListener(event)
        val obj = event.getObj()
        val type = event.getType()
        when (type) {
            9, 252 -> {
                result(obj)
            }
        }
    }



    private fun result(obj: Any?) {
        if (obj is BaseBean) {

            if (obj.getSn() == baseBean?.sn) {
                baseBean = obj
                refresh()
            }
        }
    }

    private fun refresh() {
        val bean = baseBean
        if (bean is Device26) {
            val device26_0100_8_1 = bean.tran_0100_8_1()

            listener?.onCurrentAirerState(device26_0100_8_1.getState(), device26_0100_8_1.getCurrentState(), device26_0100_8_1.getMode(), device26_0100_8_1.isLight(),device26_0100_8_1.isDisinfect(),device26_0100_8_1.getAirDryTime(),device26_0100_8_1.getDryingTime(),device26_0100_8_1.getDisinfectTime())
        }
    }


    /**
     * 设置状态并下发控制指令
     */
    fun control(state: Int) {
        val bean = baseBean
        if (bean is Device26) {
            val device26_0100_8_1 = bean.tran_0100_8_1()
            device26_0100_8_1.setState(state)
            PublicControl.getInstance().control(bean)
        }
    }

    fun control_ble(state: Int) {
        val bean = baseBean
        if (bean is Device26) {
            val device26_0100_8_1 = bean.tran_0100_8_1()
            device26_0100_8_1.setState(state)
            PublicControl_Ble.getInstance().con26_0100_8_1(bean, device26_0100_8_1)
        }
    }


    fun pair() {

        // Reuses the gateway cached by an earlier readState. Unlike readState, this fallback
        // lookup needs the gateway map itself to be non-null.
        if (gateWayBean == null) {
            gateWayBean = MemoryUtil.getGatewayMap()!![baseBean?.pid]
        }
        if (gateWayBean != null) {
            PublicControl.getInstance().con32_pair(gateWayBean!!, baseBean?.sn)
        }
    }

    fun pair_ble() {
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }
}
