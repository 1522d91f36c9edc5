/*
 * Keeps the smoke machine's current device bean, reports its state to one listener, and sends
 * control commands through PublicControl. Result events of type 9 or 252 replace the bean when the
 * serial number matches, then push the new state to the listener. setCurrentPageListener must be
 * called first so that commands and refreshes have a bean to use. While the device is reported
 * off, commands that turn the fan, light or cleaning off are dropped.
 */
package com.prirolia.ui.activity.device.smokemachine.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s5
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class SmokeMachineModel : BaseDeviceModel() {

    /**
     * Holds a single listener, and each call to setCurrentPageListener replaces it.
     */
    private var listener: OnStateListener? = null;

    fun setCurrentPageListener(base: BaseBean, listener: OnStateListener) {
        setBaseBean(base)
        this.listener = listener
        refresh()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9, 252 -> {
                result(obj)
            }
        }
    }

    private fun result(obj: Any?) {
        if (obj is BaseBean) {
            // Ignores beans for other devices by comparing their serial number with the current
            // bean's.
            if (obj.sn == getBaseBean()?.sn) {
                setBaseBean(obj)
                refresh()
            }
        }
    }

    private fun refresh() {
        val baseBean: BaseBean? = getBaseBean()
        // Reports nothing unless the bean is a Device14_s5, the only type read for these state
        // fields.
        if (baseBean is Device14_s5) {
            listener?.onState(
                baseBean.isOn,
                baseBean.speed,
                baseBean.isLight,
                baseBean.isClean
            )
        }
    }

    private fun checkPower(): Boolean {
        val baseBean: BaseBean? = getBaseBean()
        if (baseBean is Device14_s5) {
            return baseBean.isOn
        }
        // A bean of any other type counts as off.
        return false
    }

    fun setPower(on: Boolean) {
        PublicControl.getInstance().con14s5_SetPower(getBaseBean(), on)
    }

    fun setFan(speed: Int) {
        // Only the off value depends on power. If the device is off, setFan(0) returns without
        // sending, while speeds 1..4 are always sent.
        if (speed == 0) {
            if (!checkPower()) {
                return
            }
        }
        PublicControl.getInstance().con14s5_SetSpeed(getBaseBean(), speed)
    }

    fun setLight(on: Boolean) {
        // Follows the same rule as setFan: an off command is sent only while the device is on, and
        // an on command is always sent.
        if (!on) {
            if (!checkPower()) {
                return
            }
        }
        PublicControl.getInstance().con14s5_SetLight(getBaseBean(), on)
    }

    fun setClean(on: Boolean) {
        if (!on) {
            if (!checkPower()) {
                return
            }
        }
        PublicControl.getInstance().con14s5_SetClean(getBaseBean(), on)
    }

    interface OnStateListener {
        fun onState(isOn: Boolean, fanSpeed: Int, isLight: Boolean, isClean: Boolean)
    }

}
