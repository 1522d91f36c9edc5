/*
 * Binds one curtain device to a page, reports its state and percentage to a listener, and sends
 * commands to the device. setPageStateListener stores the device and listener, pushes the current
 * values at once, then finds the gateway by the device's pid and asks it to read the state. Events
 * of type 9 or 252 that carry a bean with the bound sn replace the stored device and push its
 * values again. Commands write state or percentage through tran_0100_4_1 and go out either through
 * the gateway path or over BLE; pairing has the same two paths.
 */
package com.prirolia.ui.activity.fdevice.curtain.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_1
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

/**
 * 窗帘
 */
class Curtain_0100_4_1_model : BaseDeviceModel() {
    /**
     * Receives state and percentage on every refresh; while it is null, refreshes change nothing
     * on the page.
     */
    private var listener: OnCurtainStateListener? = null
    /**
     * Gateway bean found in MemoryUtil's gateway map by the device's pid; set when the listener is
     * bound, and filled later by pair if that lookup found nothing.
     */
    private var gateWayBean: BaseBean? = null

    interface OnCurtainStateListener {
        /**
         * @param state 状态
         * @param percent 百分比
         */
        fun onCurrentCurtainState(state: Int, percent: Int)
    }

    /**
     * 绑定接口
     */
    fun setPageStateListener(base: BaseBean, ocl: OnCurtainStateListener) {
        baseBean = base
        listener = ocl
        // Runs after both baseBean and listener are assigned, so the page shows the stored values
        // before any read request goes out.
        refresh()
        //查状态
        gateWayBean = MemoryUtil.getGatewayMap()[baseBean?.pid]
        // If no gateway is mapped to this pid, the read is skipped and only the stored state is
        // shown.
        if (gateWayBean != null) PublicControl.getInstance().con32_readState(gateWayBean, baseBean?.sn)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val type = event.type
        val obj = event.obj
        when (type) {
            9, 252 -> result(obj)
        }
    }

    private fun result(obj: Any?) {
        if (obj is BaseBean) {
            val base = obj
            // Objects that are not a BaseBean, and beans with another sn, are ignored, so this
            // model follows only its own device.
            if (base.sn == baseBean?.sn) {
                baseBean = base
                refresh()
            }
        }
    }

    private fun refresh() {
        // Only a Device26 can be read through tran_0100_4_1; any other bean leaves the listener
        // untouched.
        if (baseBean is Device26) {
            val b = (baseBean as Device26).tran_0100_4_1()
            if (listener != null) {
                listener!!.onCurrentCurtainState(b.state, b.percentage)
            }
        }
    }

    /**
     * 控制
     */
    fun control(fDevice26_0100_4_State_1: Int) {
        if (baseBean is Device26) {
            val device26_0100_4_ = (baseBean as Device26).tran_0100_4_1()
            device26_0100_4_.state = fDevice26_0100_4_State_1
            // The whole baseBean is passed to the control call, not the object returned by
            // tran_0100_4_1.
            PublicControl.getInstance().control(baseBean)
        }
    }


    fun controlP(percent: Int) {
        if (baseBean is Device26) {
            val device26_0100_4_ = (baseBean as Device26).tran_0100_4_1()
            device26_0100_4_.percentage = percent
            PublicControl.getInstance().control(baseBean)
        }
    }

    fun control_ble(fDevice26_0100_4_State_1: Int) {
        if (baseBean is Device26) {
            val device26_0100_4_ = (baseBean as Device26).tran_0100_4_1()
            device26_0100_4_.state = fDevice26_0100_4_State_1
            // The BLE call gets both the device bean and the translated object with the new state.
            PublicControl_Ble.getInstance().con26_0100_4_1(baseBean, device26_0100_4_)
        }
    }


    fun controlP_ble(percent: Int) {
        if (baseBean is Device26) {
            val device26_0100_4_ = (baseBean as Device26).tran_0100_4_1()
            device26_0100_4_.percentage = percent
            PublicControl_Ble.getInstance().con26_0100_4_1(baseBean, device26_0100_4_)
        }
    }

    /**
     * 配对
     */
    fun pair() {
        // Uses the gateway cached by setPageStateListener and looks it up again only if that
        // lookup found none; if it is still missing, no pair request is sent.
        if (gateWayBean == null) {
            gateWayBean = MemoryUtil.getGatewayMap()[baseBean?.pid]
        }
        if (gateWayBean != null) PublicControl.getInstance().con32_pair(gateWayBean, baseBean?.sn)
    }

    fun pair_ble() {
        // BLE pairing needs no gateway and takes the device bean directly.
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }
}
