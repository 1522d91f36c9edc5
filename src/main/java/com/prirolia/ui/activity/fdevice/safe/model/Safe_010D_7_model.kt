/*
 * Turns the tran_010D_7 flags of a Device26 safety sensor into listener callbacks chosen by
 * factorysubtype. setPageStateListener stores the bean and the listener and renders at once. For
 * subtypes other than 1 it also asks the gateway found by pid to read the sensor's state. Later
 * events of type 9 or 252 that carry a bean with the same sn replace the stored bean and render
 * again.
 */
package com.prirolia.ui.activity.fdevice.safe.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class Safe_010D_7_model : BaseDeviceModel() {

    private var listener: OnSafeStateListener? = null

    /**
     * Looked up in MemoryUtil's gateway map by the device's pid. It stays null when no gateway is
     * found, and then no state read is requested.
     */
    private var gateWayBean: BaseBean? = null

    fun setPageStateListener(base: BaseBean, osl: OnSafeStateListener) {
        this.baseBean = base
        this.listener = osl
        refresh()
        if ((base as? Device26) != null) {
            if (base.factorysubtype != 1) {
                // 2 可燃气体、3一氧化碳 4 门磁、5水浸
                base.pid
                gateWayBean = MemoryUtil.getGatewayMap().get(baseBean?.pid)
                if (gateWayBean != null) PublicControl.getInstance().con32_readState(gateWayBean, baseBean?.sn)
            } else if (!base.tran_010D_7().let { it.isDamage || it.isAlarm || it.isBatteryFault }) listener?.state_type_1(false)
        }
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        val type = event.type
        // All other event types are left to the base class.
        if (type == 9 || type == 252) result(obj)
    }

    private fun result(obj: Any?) {
        var bean: BaseBean? = null
        if (obj is BaseBean) bean = obj
        // Non-bean payloads and beans for other devices are ignored, so the model tracks only the
        // sn it was given.
        if (bean != null && bean.sn == baseBean?.sn) {
            baseBean = bean
            refresh()
        }
    }

    private fun refresh() {
        if (baseBean is Device26) {
            val device = baseBean as Device26
            val factor_7 = device.tran_010D_7()
            // Within each subtype the first matching flag wins, in the order damage, alarm,
            // battery fault, normal, and subtypes 2 and 3 never check damage. For example, subtype
            // 4 with isAlarm and isBatteryFault both true reports state_type_4(true) and no
            // battery fault. A subtype outside 1 to 5 produces no callback.
            when (device.factorysubtype) {
                1 -> if (factor_7.isDamage) listener?.violent_forcible()
                else if (factor_7.isAlarm) listener?.state_type_1(true)
                else if (factor_7.isBatteryFault) listener?.electric()
                else listener?.state_type_1(false)
                2 -> if (factor_7.isAlarm) listener?.state_type_2(true)
                else if (factor_7.isBatteryFault) listener?.electric()
                else listener?.state_type_2(false)
                3 -> if (factor_7.isAlarm) listener?.state_type_3(true)
                else if (factor_7.isBatteryFault) listener?.electric()
                else listener?.state_type_3(false)
                4 -> if (factor_7.isDamage) listener?.violent_forcible()
                else if (factor_7.isAlarm) listener?.state_type_4(true)
                else if (factor_7.isBatteryFault) listener?.electric()
                else listener?.state_type_4(false)
                5 -> if (factor_7.isDamage) listener?.violent_forcible()
                else if (factor_7.isAlarm) listener?.state_type_5(true)
                else if (factor_7.isBatteryFault) listener?.electric()
                else listener?.state_type_5(false)
            }
        }
    }

    /**
     * Callbacks made from refresh and setPageStateListener. For each subtype method, isAlarm
     * selects the alarm view or the normal view.
     */
    interface OnSafeStateListener {
        /**
         * 1 红外
         */
        fun state_type_1(isAlarm: Boolean)

        /**
         * 2 可燃气体
         */
        fun state_type_2(isAlarm: Boolean)

        /**
         * 3一氧化碳
         */
        fun state_type_3(isAlarm: Boolean)

        /**
         * 4 门磁
         */
        fun state_type_4(isAlarm: Boolean)

        /**
         * 5 水浸
         */
        fun state_type_5(isAlarm: Boolean)

        /**
         * 电池欠压
         */
        fun electric()

        /**
         * 暴力拆除
         */
        fun violent_forcible()
    }

}
