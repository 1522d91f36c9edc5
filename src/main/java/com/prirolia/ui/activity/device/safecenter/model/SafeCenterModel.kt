/*
 * Keeps one device's online and arming state and reports it to a single listener. It also sends
 * arm and disarm commands for that device. setCurrentStateListener stores the bean and the
 * listener, then reports the state at once. After that, each result event of type 9 or 252 for the
 * same serial number replaces the stored bean and reports the state again.
 */
package com.prirolia.ui.activity.device.safecenter.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1D
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class SafeCenterModel : BaseDeviceModel() {

    interface OnCurrentStateListener {
        fun onState(isOnline: Boolean, isAlarm: Boolean)
    }

    private var currentStateListener: OnCurrentStateListener? = null

    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        this.setBaseBean(base)
        this.currentStateListener = listener
        resolutionBeanState()
    }


    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            9 -> {
                result(event.getObj() as BaseBean)
            }

            252 -> {
                result(event.getObj() as BaseBean)
            }
        }
    }


    private fun result(baseBean: BaseBean) {
        // Events for any other device are ignored, so the listener only ever sees the bean it was
        // given first.
        if (baseBean.sn != getBaseBean()?.sn) return
        this.setBaseBean(baseBean)
        resolutionBeanState()
    }

    private fun resolutionBeanState() {
        // The stored bean must be a Device1D. Any other type makes this cast throw
        // ClassCastException.
        val device1D = getBaseBean() as Device1D
        currentStateListener?.onState(device1D.isOnline, device1D.isArming)
    }

    // 布防
    fun arming() {
        PublicControl.getInstance().con1D_Arming(getBaseBean())
    }
    // 撤防
    fun disarm() {
        PublicControl.getInstance().con1D_Disarm(getBaseBean())
    }
}
