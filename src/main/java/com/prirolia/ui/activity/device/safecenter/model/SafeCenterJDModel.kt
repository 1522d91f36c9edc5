/*
 * Tracks the arm and alarm state of one security device and sends state-change commands.
 * setCurrentStateListener stores the device and reports its state at once. Status events 9 and 252
 * for the same sn replace the stored bean and report again. Each control method writes a state
 * code onto the stored bean and sends it, so the local bean changes before the device confirms.
 * Every path casts baseBean to Device2D, so another bean type throws ClassCastException.
 */
package com.prirolia.ui.activity.device.safecenter.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2D
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class SafeCenterJDModel : BaseDeviceModel() {
    private var currentStateListener: OnCurrentStateListener? = null

    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        baseBean = base
        currentStateListener = listener

        // The listener gets the current state synchronously, before any event arrives.
        resolutionBeanState()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val t = event.obj
        when (event.type) {
            9 -> {//JD状态回调
                var device2D = t as BaseBean
                result(device2D)
            }
            //状态更改回调
            252 -> {
                var baseBean = t as BaseBean
                result(baseBean)
            }
        }
    }


    /**
     * 数据返回
     */
    private fun result(base: BaseBean) {
        // Events for other devices are dropped, so only this device's updates replace the stored
        // bean.
        if (base.sn != baseBean?.sn) return
        baseBean = base
        resolutionBeanState()

    }


    /**
     * 解析状态
     */
    private fun resolutionBeanState() {

        // Throws if baseBean is null or not a Device2D.
        val d = baseBean as Device2D
        currentStateListener?.onState(d.state, d.isOnline)
    }


    /**
     * 布防-外出
     */
    fun setDeploymentOut() {
        val d = baseBean as Device2D
        // The stored bean is changed in place before sending. The listener is not told until a
        // status event comes back.
        d.state=7
        PublicControl.getInstance().control(d)
    }

    /**
     * 布防-在家
     */
    fun setDeploymentIn() {
        val d = baseBean as Device2D
        d.state=8
        PublicControl.getInstance().control(d)

    }

    /**
     * 撤防
     */
    fun setDisarm() {
        val d = baseBean as Device2D
        d.state=6
        PublicControl.getInstance().control(d)
    }

    /**
     * 手动报警
     */
    fun setAddSiren() {
        val d = baseBean as Device2D
        // Like the other control methods, this sets the code on the shared bean and relies on a
        // later status event to report the result.
        d.state = 17
        PublicControl.getInstance().control(d)
    }

    interface OnCurrentStateListener {
        /**
         * @param state 当前设备工作状态 6:撤防;7:布防-外出;8:布防-在家
         * @param isOnline 当前设备是否在线
         */
        fun onState(state: Int, isOnline: Boolean)


    }


}
