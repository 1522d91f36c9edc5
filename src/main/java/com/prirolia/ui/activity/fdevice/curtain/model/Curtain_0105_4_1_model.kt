/*
 * Connects a curtain page to one device via its 0105_4_1 view. The page calls setPageStateListener
 * first: baseBean and the listener are stored, the listener gets the current state and percentage
 * straight away, and a state read is sent if a gateway is cached for the pid. A later type 9 or
 * 252 event whose bean has the same sn takes over baseBean and triggers another report. Commands
 * write to the view and go out through the gateway or BLE.
 */
package com.prirolia.ui.activity.fdevice.curtain.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.fdevice.FDevice26_0105_4_1
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class Curtain_0105_4_1_model : BaseDeviceModel() {

    private var listener: OnCurtainStateListener? = null
    /**
     * Null until a gateway is found by pid; readState and gateway pairing are skipped while it is
     * null.
     */
    private var gateWayBean: BaseBean? = null

    interface OnCurtainStateListener {
        fun onCurrentCurtainState(state: Int, percent: Int)
    }

    fun setPageStateListener(base: BaseBean, ocl: OnCurtainStateListener) {
        baseBean = base
        listener = ocl
        refresh()

        baseBean?.pid
        gateWayBean = MemoryUtil.gatewayMap[baseBean?.pid]
        if (gateWayBean != null) {
            PublicControl.getInstance().con32_readState(gateWayBean, baseBean?.sn)
        }
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val `object` = event.obj
        when (event.type) {
            9, 252 -> result(`object`)
        }
    }

    private fun result(`object`: Any?) {
        if (`object` is BaseBean) {
            // Matching on sn keeps events about other devices from overwriting this page's device.
            if (`object`.sn == baseBean?.sn) {
                baseBean = `object`
                refresh()
            }
        }
    }

    private fun refresh() {
        if (baseBean is Device26) {
            val fDevice26 = baseBean as Device26
            val fDevice26_0105_4_1 = fDevice26.tran_0105_4_1()
            // Skipped when no listener is set; a bean that is not a Device26 gives no callback
            // either.
            listener?.onCurrentCurtainState(fDevice26_0105_4_1.state, fDevice26_0105_4_1.percentage)
        }
    }

    /**
     * 发送
     */
    fun control(control: Int) {
        if (baseBean is Device26) {
            val fDevice26 = baseBean as Device26
            val fDevice26_0105_4_1 = fDevice26.tran_0105_4_1()
            fDevice26_0105_4_1.state = control
            // Sends the whole Device26 over the gateway path rather than the edited view.
            PublicControl.getInstance().control(fDevice26)
        }
    }

    /**
     * 发送百分比
     */
    fun controlP(percent: Int) {
        if (baseBean is Device26) {
            val fDevice26 = baseBean as Device26
            val fDevice26_0105_4_1 = fDevice26.tran_0105_4_1()
            fDevice26_0105_4_1.percentage = percent
            PublicControl.getInstance().control(fDevice26)
        }
    }

    /**
     * BLE counterpart of control; needs no gateway and passes the device and edited view together.
     */
    fun control_ble(control: Int) {
        if (baseBean is Device26) {
            val fDevice26 = baseBean as Device26
            val fDevice26_0105_4_1 = fDevice26.tran_0105_4_1()
            fDevice26_0105_4_1.state = control
            PublicControl_Ble.getInstance().con26_0105_4_1(fDevice26, fDevice26_0105_4_1)
        }
    }

    fun controlP_ble(percent: Int) {
        if (baseBean is Device26) {
            val fDevice26 = baseBean as Device26
            val fDevice26_0105_4_1 = fDevice26.tran_0105_4_1()
            fDevice26_0105_4_1.percentage = percent
            PublicControl_Ble.getInstance().con26_0105_4_1(fDevice26, fDevice26_0105_4_1)
        }
    }

    fun pair() {
        // Repeats the pid lookup in case the gateway map gained this gateway after the page was
        // set up.
        if (gateWayBean == null) {
            baseBean?.pid
            gateWayBean = MemoryUtil.gatewayMap[baseBean?.pid]
        }
        if (gateWayBean != null) {
            PublicControl.getInstance().con32_pair(gateWayBean, baseBean?.sn)
        }
    }

    fun pair_ble() {
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }
}
