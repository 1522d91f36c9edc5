/*
 * Binds a curtain device to a page and drives it with state codes as well as a percentage, through
 * either the gateway path or BLE. Binding, event handling and refresh follow one flow: the stored
 * device is read through tran_0100_4_2, and its state and percentage are passed to the listener.
 * The named commands each pass a fixed code to setstate for the gateway path or to setstate_ble
 * for BLE: 4 and 5 for forward and reverse, 6 to 8 to set the upper, middle and lower limits, 9 to
 * 11 to delete them, and 12 and 13 for action1 and action2. setBase swaps the device without
 * telling the listener.
 */
package com.prirolia.ui.activity.fdevice.curtain.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.fdevice.FDevice26_0100_4_2
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

/**
 * 窗帘
 * 同时支持正反转和百分比控制
 */
class Curtain_0100_4_2_model : BaseDeviceModel() {
    /**
     * Gets state and percentage on each refresh; if null, refreshes do nothing visible.
     */
    private var listener: OnCurtainStateListener? = null
    /**
     * Gateway bean looked up by the device's pid; cached by setPageStateListener and by pair.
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
        // Both baseBean and listener are set before this call, so the page gets the stored values
        // right away.
        refresh()
        //查状态
        gateWayBean = MemoryUtil.getGatewayMap()[baseBean?.pid]
        // The state read is sent only when a gateway is mapped to this pid.
        if (gateWayBean != null) PublicControl.getInstance().con32_readState(gateWayBean, baseBean?.sn)
    }

    fun setBase(base: BaseBean) {
        // Unlike setPageStateListener, this neither refreshes the listener nor queries the
        // gateway; the page sees the new device only on the next matching event.
        baseBean = base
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
            // Ignores beans whose sn differs from the bound device, so events for other devices do
            // not overwrite it.
            if (base.sn == baseBean?.sn) {
                baseBean = base
                refresh()
            }
        }
    }

    private fun refresh() {
        // A bean that is not a Device26 is skipped, and no callback is made.
        if (baseBean is Device26) {
            val b = (baseBean as Device26).tran_0100_4_2()
            if (listener != null) {
                listener!!.onCurrentCurtainState(b.state, b.percentage)
            }
        }
    }

    /**
     * 控制
     */
    fun control(fDevice26_0100_4_State_2: Int) {
        if (baseBean is Device26) {
            val device26_0100_4_ = (baseBean as Device26).tran_0100_4_2()
            device26_0100_4_.state = fDevice26_0100_4_State_2
            // The whole baseBean is sent through the gateway path, not the translated object.
            PublicControl.getInstance().control(baseBean)
        }
    }


    fun controlP(percent: Int) {
        if (baseBean is Device26) {
            val device26_0100_4_ = (baseBean as Device26).tran_0100_4_2()
            device26_0100_4_.percentage = percent
            PublicControl.getInstance().control(baseBean)
        }
    }

    /**
     * 控制
     */
    fun control_ble(fDevice26_0100_4_State_2: Int) {
        if (baseBean is Device26) {
            val device26_0100_4_ = (baseBean as Device26).tran_0100_4_2()
            device26_0100_4_.state = fDevice26_0100_4_State_2
            // The BLE call receives both the bean and the translated object that carries the new
            // state.
            PublicControl_Ble.getInstance().con26_0100_4_2(baseBean, device26_0100_4_)
        }
    }


    fun controlP_ble(percent: Int) {
        if (baseBean is Device26) {
            val device26_0100_4_ = (baseBean as Device26).tran_0100_4_2()
            device26_0100_4_.percentage = percent
            PublicControl_Ble.getInstance().con26_0100_4_2(baseBean, device26_0100_4_)
        }
    }

    //4.正转 5反转
    private fun setstate(i: Int) {
        // Same steps as control, with a fixed code: for example positive() calls setstate(4),
        // writes state 4 and sends baseBean, which matches control(4).
        if (baseBean is Device26) {
            val device26_0100_4_ = (baseBean as Device26).tran_0100_4_2()
            device26_0100_4_.state = i
            PublicControl.getInstance().control(baseBean)
        }
    }

    //4.正转 5反转
    private fun setstate_ble(i: Int) {
        // BLE form of setstate: the code is written the same way but sent with con26_0100_4_2,
        // which receives both the bean and the translated object.
        if (baseBean is Device26) {
            val device26_0100_4_ = (baseBean as Device26).tran_0100_4_2()
            device26_0100_4_.state = i
            PublicControl_Ble.getInstance().con26_0100_4_2(baseBean, device26_0100_4_)
        }
    }


    /**
     * 正转：4
     */
    fun positive() {
        setstate(4)
    }

    fun positive_ble() {
        setstate_ble(4)
    }

    /**
     * 反转：5
     */
    fun negative() {
        setstate(5)
    }

    fun negative_ble() {
        setstate_ble(5)
    }

    /**
     * 设置上限：6
     */
    fun setUp() {
        // The limit set and delete commands use codes 6 to 11, and each one has both a gateway
        // form and a _ble form.
        setstate(6)
    }

    /**
     * 设置中限：7
     */
    fun setCen() {
        setstate(7)
    }

    /**
     * 设置下限：8
     */
    fun setDown() {
        setstate(8)
    }

    /**
     * 删除上限：9
     */
    fun delUp() {
        setstate(9)
    }

    /**
     * 删除中限：10
     */
    fun delCen() {
        setstate(10)
    }

    /**
     * 删除下限：11
     */
    fun delDown() {
        setstate(11)
    }

    fun action1() {
        // Codes 12 and 13 are sent as they are; no further meaning is given for them here.
        setstate(12)
    }

    fun action2() {
        setstate(13)
    }

    /**
     * 设置上限：6
     */
    fun setUp_ble() {
        setstate_ble(6)
    }

    /**
     * 设置中限：7
     */
    fun setCen_ble() {
        setstate_ble(7)
    }

    /**
     * 设置下限：8
     */
    fun setDown_ble() {
        setstate_ble(8)
    }

    /**
     * 删除上限：9
     */
    fun delUp_ble() {
        setstate_ble(9)
    }

    /**
     * 删除中限：10
     */
    fun delCen_ble() {
        setstate_ble(10)
    }

    /**
     * 删除下限：11
     */
    fun delDown_ble() {
        setstate_ble(11)
    }

    fun action1_ble() {
        setstate_ble(12)
    }

    fun action2_ble() {
        setstate_ble(13)
    }

    /**
     * 配对
     */
    fun pair() {
        // Looks the gateway up again only when none is cached; with no gateway for this pid, no
        // pair request is made.
        if (gateWayBean == null) {
            gateWayBean = MemoryUtil.getGatewayMap()[baseBean?.pid]
        }
        if (gateWayBean != null) PublicControl.getInstance().con32_pair(gateWayBean, baseBean?.sn)
    }
    fun pair_ble() {
        // BLE pairing uses the device bean alone and needs no gateway.
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }
}
