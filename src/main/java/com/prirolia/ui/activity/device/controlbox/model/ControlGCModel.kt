/*
 * Keeps a page listener informed of a Device2B_s2's on state and delay time, and sends switch
 * commands for it. setPageStateListener stores the bean and listener and pushes the current state
 * at once. Result events of types 252 and 9 go to result, which swaps in a matching bean and
 * refreshes the listener. setSwitch edits the stored bean in place before handing it to
 * PublicControl.
 */
package com.prirolia.ui.activity.device.controlbox.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2B_s2
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl

class ControlGCModel : BaseDeviceModel() {

    private var listener: OnPageStateListener? = null

    fun setPageStateListener(base: BaseBean, listener: OnPageStateListener) {
        setBaseBean(base)
        this.listener = listener
        refresh()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            252 -> result(obj)
            9 -> result(obj)
        }

    }

    private fun result(obj: Any?) {
        if (obj is Device2B_s2) {
            val sn = obj.sn
            // Only a bean with the same serial replaces the stored one, but refresh still runs for
            // any Device2B_s2, re-sending the stored state.
            if (sn == baseBean?.sn)
                baseBean = obj
            refresh()
        }
    }

    private fun refresh() {
        val bean = baseBean
        if (bean is Device2B_s2)
            // Nothing is reported while no listener is set or the stored bean is another type.
            listener?.onCurrentState(bean.isOn, bean.delayTime)
    }


    fun setSwitch(isOn: Boolean, second: Long) {
        val bean = baseBean
        if (bean is Device2B_s2) {
            bean.setDelayTime(second)
            if (isOn) {
                bean.isOn = true
            } else {
                bean.isOn = false
            }
            PublicControl.getInstance().control(bean)
        }
    }

    fun math() {
        PublicCmd.getInstance().receiveDeviceMatch(baseBean, 128)
    }

    interface OnPageStateListener {
        fun onCurrentState(isOn: Boolean, delayTime: Long)
    }
}
