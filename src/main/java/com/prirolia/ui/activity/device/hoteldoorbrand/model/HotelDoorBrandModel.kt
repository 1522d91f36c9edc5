/*
 * Links one device bean to a single state listener. setStateListener stores both and reports at
 * once; after that, each type-252 event that carries a bean with the same sn replaces the stored
 * bean and reports again. Only Device03_s2 beans produce a report, using their state field. The
 * control methods send commands for the stored bean through PublicControl.
 */
package com.prirolia.ui.activity.device.hoteldoorbrand.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device03_s2
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class HotelDoorBrandModel : BaseDeviceModel()
{

    private var listener: OnStateListener? = null

    fun setStateListener(base: BaseBean, li: OnStateListener)
    {
        this.baseBean = base
        this.listener = li

        this.resolution()
    }

    override fun initListener(event: ResultEvent)
    {
        super.initListener(event)

        val obj = event.obj

        when (event.type)
        {
            // device state update
            252 ->
            {
                this.result(obj)
            }
        }
    }

    private fun result(obj: Any?)
    {
        if (obj !is BaseBean) return

        // Events for other devices are ignored; if no bean is stored yet, a bean whose sn is
        // non-null never matches.
        if (obj.sn != this.baseBean?.sn) return
        this.baseBean = obj

        this.resolution()
    }

    private fun resolution()
    {
        // Nothing is reported before a bean is set, or for bean types other than Device03_s2.
        val bean = this.baseBean ?: return
        when (bean)
        {
            is Device03_s2 ->
            {
                this.listener?.onState(bean.state)
            }
        }
    }

    fun controlDoorbell()
    {
        PublicControl.getInstance().con03s2_Control(this.baseBean)
    }

    fun controlWait(isOn: Boolean)
    {
        PublicControl.getInstance().con03s2_Wait(this.baseBean, isOn)
    }

    fun controlNotDisturb(isOn: Boolean)
    {
        PublicControl.getInstance().con03s2_NotDisturb(this.baseBean, isOn)
    }

    fun controlClear(isOn: Boolean)
    {
        PublicControl.getInstance().con03s2_Clear(this.baseBean, isOn)
    }

    interface OnStateListener
    {
        fun onState(value: Int)
    }
}
