/*
 * Binds one UART drying-rack bean to a screen listener, reporting the airer state, the light and
 * the air-dry, dry and disinfect flags. setPageStateListener stores the bean and listener, asks
 * the gateway for fresh state and then pushes what the bean holds now. Result events of type 9 or
 * 252 whose bean has the same sn replace the stored bean and push the state again. Control writes
 * every field at once before sending through either the gateway or the PublicControl_Ble path.
 */
package com.prirolia.ui.activity.fdevice.airer.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.fdevice.FDevice26_Uart_Airer
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

/**
 * 烘干晾衣架
 */

class Airer_Uart_model : BaseDeviceModel() {

    private var gateWayBean: BaseBean? = null
    private var listener: OnAirerStateListener? = null
    interface OnAirerStateListener {

        fun onCurrentAirerState(airerState: Int, isLight: Boolean, isOnAirDry: Boolean, isOnDry: Boolean, isOnDisinfect: Boolean)
    }

    fun setPageStateListener(base: BaseBean,ocl: OnAirerStateListener) {
        baseBean = base
        listener = ocl
        // The read reply arrives later as an event, so the refresh right after it first shows the
        // bean's prior state; with no gateway the read is skipped without notice.
        readState()
        refresh()
    }
    //下发读取设备状态指令
    fun readState() {
        gateWayBean = MemoryUtil.getGatewayMap()?.get(baseBean?.pid)
        if (gateWayBean != null) {
            PublicControl
                    .getInstance()
                    .con32_readState(gateWayBean!!, baseBean?.sn)
        }
    }




    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.getObj()
        val type = event.getType()
        when (type) {
            // Other event types reach only the base listener and are ignored here.
            9, 252 -> {
                result(obj)
            }
        }
    }



    private fun result(obj: Any?) {
        if (obj is BaseBean) {

            // Replaces the bean only when the sn matches, so beans for other sns are ignored.
            if (obj.getSn() == baseBean?.sn) {
                baseBean = obj
                refresh()
            }
        }
    }

    private fun refresh() {
        val bean = baseBean
        // A bean that is not a Device26 produces no callback at all.
        if (bean is Device26) {
            val device27_uart = bean.tran_uart_airer()

            listener?.onCurrentAirerState(device27_uart.getAirerState(), device27_uart.isOnLight(),device27_uart.isOnAirDry(),device27_uart.isOnDry(),device27_uart.isOnDisinfect())
        }
    }


    /**
     * 设置各项状态并下发控制指令
     */
    fun control(state: Int,airerState :Int, isLight: Boolean,isOnAirDry: Boolean,isOnDry: Boolean,isOnDisinfect: Boolean) {
        val bean = baseBean
        if (bean is Device26) {
            val device27_uart_airer = bean.tran_uart_airer()

            // All six fields are overwritten. To turn only the light on, pass the current values
            // for the other fields and isLight true; passing false for the rest would send false
            // for them too.
            device27_uart_airer.setState(state)
            device27_uart_airer.setAirerState(airerState)
            device27_uart_airer.setOnLight(isLight)
            device27_uart_airer.setOnAirDry(isOnAirDry)
            device27_uart_airer.setOnDry(isOnDry)
            device27_uart_airer.setOnDisinfect(isOnDisinfect)
            PublicControl.getInstance().control(bean)
        }
    }

    fun control_ble(state: Int,airerState :Int, isLight: Boolean,isOnAirDry: Boolean,isOnDry: Boolean,isOnDisinfect: Boolean) {
        val bean = baseBean
        if (bean is Device26) {
            val device27_uart_airer = bean.tran_uart_airer()

            device27_uart_airer.setState(state)
            device27_uart_airer.setAirerState(airerState)
            device27_uart_airer.setOnLight(isLight)
            device27_uart_airer.setOnAirDry(isOnAirDry)
            device27_uart_airer.setOnDry(isOnDry)
            device27_uart_airer.setOnDisinfect(isOnDisinfect)
            PublicControl_Ble.getInstance().con26_uart_airer(bean, device27_uart_airer)
        }
    }


    fun pair() {

        // Reuses the gateway cached by readState, which setPageStateListener already ran. The
        // fallback lookup needs the gateway map to be non-null.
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
