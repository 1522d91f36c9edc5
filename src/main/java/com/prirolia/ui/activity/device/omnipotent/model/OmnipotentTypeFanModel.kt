/*
 * Sends fan remote key codes through a Device20 hub for one child device and keeps its copy of
 * that child bean current. setListener stores the hub and child bean, and events of type 9 or 252
 * replace the child bean with the hub's entry of the same id and type, so later commands carry the
 * refreshed bean. Each command method passes one code from a lazily created OmnipotentFanKey to
 * con20_ControlOtherDevice, and no state is reported back.
 */
package com.prirolia.ui.activity.device.omnipotent.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.param.key.OmnipotentFanKey

class OmnipotentTypeFanModel : BaseDeviceModel() {

    private var extraDevice20ChildBean: ExtraDevice20_ChildBean? = null
    private var omnipotentFanKey: OmnipotentFanKey? = null

    /**
     * Built on first use and then reused by every command method.
     */
    private fun getOmnipotentFanKey(): OmnipotentFanKey {
        val omnipotentFanKey: OmnipotentFanKey = this.omnipotentFanKey ?: OmnipotentFanKey()
        this.omnipotentFanKey = omnipotentFanKey
        return omnipotentFanKey
    }

    /**
     * No listener is registered here. Commands send whatever the two fields hold at call time, and
     * the child bean is null until this runs.
     */
    fun setListener(baseBean: BaseBean, extraDevice20ChildBean: ExtraDevice20_ChildBean) {
        this.baseBean = baseBean
        this.extraDevice20ChildBean = extraDevice20ChildBean
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        // Types 9 and 252 are treated the same, unlike in the custom-key model; other types are
        // handled only by super.initListener.
        when (event.type) {
            9 -> {
                resolutionChildDeviceState(obj as BaseBean)
            }
            252 -> {
                resolutionChildDeviceState(obj as BaseBean)
            }
        }
    }

    private fun resolutionChildDeviceState(base: BaseBean) {
        // Updates from other hubs or non-Device20 beans leave the stored child bean untouched, as
        // does a child list with no id and type match.
        if (base.sn != baseBean?.sn) return
        if (base !is Device20) return
        base.omnipotentChildDeviceList.forEach {
            if (it.id == extraDevice20ChildBean?.id && it.type == extraDevice20ChildBean?.type) extraDevice20ChildBean = it
        }
    }

    fun power() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().POWER)
    }

    fun poweroff() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().POWEROFF)
    }

    /**
     * Sends the same POWER code as power(), and off() likewise mirrors poweroff().
     */
    fun on() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().POWER)
    }

    fun off() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().POWEROFF)
    }

    fun speed() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().SPEED)
    }

    fun speedPlus() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().SPEED_UP)
    }

    fun speedReduce() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().SPEED_DOWN)
    }

    fun windType() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().MODE)
    }

    fun timer() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().TIMER)
    }

    fun timerPlus() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().TIMER_UP)
    }

    fun timerReduce() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().TIMER_DOWN)
    }

    fun oscillation() {
        PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().OSCILLATION)
    }

    fun moreNumber(number: Int) {
        // Maps the extra-function index to a key: 0 lamp, 1 anion, 2 mute, 3 cold wind. Any other
        // number sends nothing.
        when (number) {
            0 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().LAMP)
            }
            1 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().ANION)
            }
            2 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().MUTE)
            }
            3 -> {
                PublicControl.getInstance().con20_ControlOtherDevice(baseBean, extraDevice20ChildBean, getOmnipotentFanKey().COLDWIND)
            }
        }
    }

    /**
     * Returns the child bean as last stored by setListener or by a matching update.
     */
    fun getChildDeviceBean() = extraDevice20ChildBean

}
