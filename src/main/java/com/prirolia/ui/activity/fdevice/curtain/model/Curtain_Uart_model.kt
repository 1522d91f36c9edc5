/*
 * Drives a curtain page by holding the current device bean and a listener, passing state and
 * percentage to the listener, and sending commands. setPageStateListener should come first, since
 * the other methods read the bean it stores. Replies arrive through initListener and, when their
 * sn matches, replace the bean and refresh the listener. Commands go either through a gateway
 * looked up by pid or over the direct channel of PublicControl_Ble.
 */
package com.prirolia.ui.activity.fdevice.curtain.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class Curtain_Uart_model : BaseDeviceModel() {
    private var listener: OnCurtainStateListener? = null
    /**
     * Filled by readState and reused by pair, which looks it up only while it is still null.
     */
    private var gateWayBean : BaseBean? = null

    /**
     * 设置当前页面状态
     */
    fun setPageStateListener(base: BaseBean, ocl: OnCurtainStateListener) {
        baseBean = base
        listener = ocl
        // Sends the bean's current state to the new listener at once, before any reply arrives.
        this.refresh()
    }

    /**
     * 读取窗帘的状态，必须通过网关
     */
    fun readState() {
        // Looked up again on each call, and if no gateway is mapped to the pid, no request is
        // sent.
        gateWayBean = MemoryUtil.gatewayMap[baseBean?.pid]
        if(gateWayBean!=null)
            PublicControl.getInstance().con32_readState(gateWayBean, baseBean?.sn ?: null)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj

        when (event.type) {
            // Types 9 and 252 both go to the same handler, and other types are left to the
            // superclass.
            9, 252 -> result(obj)
        }
    }

    /**
     * 处理返回的状态
     **/
    private fun result(obj: Any?) {
        if (obj is BaseBean) {
            val tb = obj as BaseBean?
            if (tb!!.sn == baseBean?.sn) {
                baseBean = tb
                this.refresh()
            }
        }
    }

    /**
     * 更新状态
     */
    private fun refresh() {
        if (baseBean is Device26) {
            val curtain = (baseBean as Device26).tran_uart_curtain()
            if (listener != null) {
                listener?.onCurrentCurtainState(curtain.state, curtain.percentage)
            }
        }
    }

    /**
     * 控制
     */
    fun control(state: Int) {
        if (baseBean is Device26) {
            val c = (baseBean as Device26).tran_uart_curtain()
            c.state = state
            PublicControl.getInstance().control(baseBean)
        }
    }

    /**
     * 控制百分比
     */
    fun controlP(percent: Int) {
        if (baseBean is Device26) {
            val c = (baseBean as Device26).tran_uart_curtain()
            c.percentage = percent
            // Percentage commands set state 3 together with the value, and controlP_ble does the
            // same.
            c.state = 3
            PublicControl.getInstance().control(baseBean)
        }
    }

    /*****************直连设备 */
    /**
     * 控制
     * 直连设备
     */
    fun control_ble(state: Int) {
        if (baseBean is Device26) {
            val c = (baseBean as Device26).tran_uart_curtain()
            c.state = state
            PublicControl_Ble.getInstance().con26_curtain_uart(baseBean, c)
        }
    }

    /**
     * 控制百分比
     * 直连设备
     */
    fun controlP_ble(percent: Int) {
        if (baseBean is Device26) {
            val c = (baseBean as Device26).tran_uart_curtain()
            c.percentage = percent
            c.state = 3
            PublicControl_Ble.getInstance().con26_curtain_uart(baseBean, c)
        }
    }

    /**
     * 配对
     */
    fun pair() {
        if(gateWayBean==null)
            gateWayBean = MemoryUtil.gatewayMap[baseBean?.pid]
        if(gateWayBean!=null)
            PublicControl.getInstance().con32_pair(gateWayBean, baseBean?.sn ?: null)
    }

    fun pair_ble(){
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }

    interface OnCurtainStateListener {
        /**
         * 窗帘状态
         *
         * @param state   状态
         * @param percent 百分比
         */
        fun onCurrentCurtainState(state: Int, percent: Int)
    }
}
