/*
 * Keeps the state of one Device12_s5 device, sends control requests for it and reports its state
 * to a page listener. Events of type 9 or 252 carrying a Device12_s5 replace the held bean when
 * serial numbers match, then refresh pushes that bean's fields to the listener. Each setter
 * changes one field of the held bean in place, writes a fixed temp value and passes the whole bean
 * to PublicControl. setPageStateListener must run first, since the setters and readData do nothing
 * unless the held bean is a Device12_s5.
 */
package com.prirolia.ui.activity.device.airfresh.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device12_s5
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class AirFreshModel : BaseDeviceModel() {
    private var listener: OnPageStateListener? = null
    private val lock = Any()
    var isShow = true

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        // Both event types take the same path; other types get only the base class handling above.
        when (event.type) {
            9 -> {
                result(event.obj)
            }
            252 -> result(event.obj)
        }
    }

    private fun result(obj: Any?) {
        // Objects of other types are ignored. A bean for another device is not stored, but refresh
        // still runs and re-sends the held bean's unchanged state.
        if (obj is Device12_s5) {
            if (obj.sn == baseBean?.sn) {
                baseBean = obj
            }
            refresh()
        }
    }

    /**
     * Does nothing when no listener is set or the held bean is not a Device12_s5, as before
     * setPageStateListener.
     */
    private fun refresh() {
        if (baseBean is Device12_s5) {
            listener?.onCurrentState(
                (baseBean as Device12_s5).temp,
                (baseBean as Device12_s5).isOn,
                (baseBean as Device12_s5).mode,
                (baseBean as Device12_s5).speed,
                (baseBean as Device12_s5).isLock
            )
        }
    }

    fun setPageStateListener(base: BaseBean, listener: OnPageStateListener) {
        // Replaces the held bean, discarding any state received earlier, then refreshes at once so
        // the page shows the passed-in state before any reply arrives.
        this.baseBean = base
        this.listener = listener
        refresh()
    }

    /**
     * 开关
     */
    fun setSwitch(isOn: Boolean) {
        if (baseBean is Device12_s5) {
            val device12_s5 = baseBean as Device12_s5
            // The held bean is changed before sending, so it already carries the requested value;
            // the listener is not refreshed here, only when a later event arrives.
            device12_s5.temp = 103
            device12_s5.isOn = isOn
            PublicControl.getInstance().control(device12_s5)
        }
    }

    /**
     * mode
     */
    fun setMode(airFreshType: Int) {
        if (baseBean is Device12_s5) {
            val device12_s5 = baseBean as Device12_s5
            // Same pattern as setSwitch; the page sends mode 0 or 1.
            device12_s5.temp = 103
            device12_s5.mode = airFreshType
            PublicControl.getInstance().control(device12_s5)
        }
    }

    /**
     * speed
     */
    fun setSpeed(airFreshType: Int) {
        if (baseBean is Device12_s5) {
            val device12_s5 = baseBean as Device12_s5
            // Same pattern; the page sends speed 1, 2 or 3.
            device12_s5.temp = 103
            device12_s5.speed = airFreshType
            PublicControl.getInstance().control(device12_s5)
        }
    }

    /**
     * lock
     */
    fun setLock(isLock: Boolean) {
        if (baseBean is Device12_s5) {
            val device12_s5 = baseBean as Device12_s5
            device12_s5.temp = 103
            device12_s5.isLock = isLock
            PublicControl.getInstance().control(device12_s5)
        }
    }

    /**
     * 要数据
     */
    fun readData() {
        if (baseBean is Device12_s5) {
            val device12_s5 = baseBean as Device12_s5
            // Unlike the setters, readData writes 100 to temp and changes no other field before
            // sending the bean.
            device12_s5.temp = 100
            PublicControl.getInstance().control(device12_s5)
        }
    }

    /**
     * Implemented by the page; it receives the five fields of the held Device12_s5 on each
     * refresh.
     */
    interface OnPageStateListener {
        fun onCurrentState(temp: Int, isOn: Boolean, mode: Int, speed: Int, isLock: Boolean)
    }
}
