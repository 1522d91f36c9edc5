/*
 * Fetches a device's timer list and hands it to a listener. setTimerListener must run first, since
 * it sets the baseBean whose sn is sent with each list request. Incoming events of type 25, 33 or
 * 35 trigger a new list request, and type 37 carries the list that is passed to onData.
 * modifyTimerSwitch resends one timer's settings with a new enabled flag.
 */
package com.prirolia.ui.activity.timer.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.TimerBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd

class TimerModel : BaseDeviceModel() {
    private var listener: OnTimerListener? = null

    interface OnTimerListener {
        fun onData(data: MutableList<TimerBean>)
    }

    fun setTimerListener(base: BaseBean, li: OnTimerListener) {
        baseBean = base
        listener = li
    }

    override fun initListener(event: ResultEvent) {
        // The base model handles the event first, then this model reacts to the timer-related
        // types.
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            // These event types cause the timer list to be requested again from the device.
            25,
            33,
            35 -> {
                getTimerListGet()
            }
            37 -> {
                resolutionTime(obj as MutableList<TimerBean>)
            }
        }
    }

    /**
     * 获取定时
     */
    fun getTimerListGet() {
        PublicCmd.getInstance().receiveTimerListGet(baseBean?.sn)
    }

    /**
     * 解析定时
     */
    private fun resolutionTime(data: MutableList<TimerBean>) {
        // With no listener set, the parsed list is dropped.
        if (listener != null) {
            listener!!.onData(data)
        }
    }

    fun modifyTimerSwitch(timerBean: TimerBean, isEnabled: Boolean) {
        val hour = timerBean.hour
        val minute = timerBean.minute
        val isRepetitive = timerBean.isRepeated

        val isMon = timerBean.isMon// 星期一
        val isTue = timerBean.isTue// 星期二
        val isWed = timerBean.isWed// 星期三
        val isThu = timerBean.isThu// 星期四
        val isFri = timerBean.isFri// 星期五
        val isSat = timerBean.isSat// 星期六
        val isSun = timerBean.isSum// 星期天
        val baseBean = timerBean.baseBean
        // Every field is sent back unchanged except isEnabled, so only the timer's on/off state
        // differs from what the device already holds.
        PublicCmd.getInstance().receiveTimeModify(timerBean.id, hour, minute, isMon, isTue, isWed, isThu, isFri, isSat, isSun, isRepetitive, isEnabled, baseBean)
    }
}
