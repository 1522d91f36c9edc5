/*
 * Drives the timer pages of a socket device. The list page registers through
 * setTimerPlugTimerListener and receives every slot of the device's timeList whose isTimer flag is
 * set, again after each matching result event. Registration also sends a clock sync when the
 * device reports it is not calibrated. The edit page registers through
 * setTimerPlugTimerSetListener with the slot being edited. saveTimer and delTimer send a command
 * and record the pending action, and the next matching result event checks that slot and reports
 * success; the slot id defaults to 1 when the edited bean has no id.
 */
package com.prirolia.ui.activity.device.socket.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device23
import com.prirolia.sdk.bean.device.ExtraDevice23_TimeBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import java.util.Date

class SocketTimerModel : BaseDeviceModel() {

    private var timerPlugTimerListener: OnTimerPlugTimerListener? = null
    private var timerPlugTimerSetListener: OnTimerPlugTimerSetListener? = null
    private var extraDevice23TimeBean: ExtraDevice23_TimeBean? = null
    /**
     * Pending command: 0 for none, 1 after a save was sent, 2 after a delete was sent; it is reset
     * to 0 after the next matching report.
     */
    private var action = 0

    /**
     * @param base     当前的 bean 对象
     * @param listener 定时插座的定时监听器
     */
    fun setTimerPlugTimerListener(base: BaseBean, listener: OnTimerPlugTimerListener) {
        this.baseBean = base
        this.timerPlugTimerListener = listener
        //处理设备中的 timerList,输出当前设备对应开关处于定时状态的所有定时列表
        resolutionBeanTimerState()
        checkSynTime()
    }

    /**
     * @param base                  当前的 bean 对象
     * @param extraDevice23TimeBean 需要处理的定时信息
     * @param listener              定时插座的定时设置监听器
     */
    fun setTimerPlugTimerSetListener(base: BaseBean,
                                     extraDevice23TimeBean: ExtraDevice23_TimeBean,
                                     listener: OnTimerPlugTimerSetListener) {
        this.baseBean = base
        this.extraDevice23TimeBean = extraDevice23TimeBean
        this.timerPlugTimerSetListener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            // Types 252 and 9 are handled the same way; the cast throws if the event object is not
            // a BaseBean.
            252 -> {
                val bean = obj as BaseBean
                result(bean)
                saveOrDelResult(bean)
            }
            9 -> {
                val bean = obj as BaseBean
                result(bean)
                saveOrDelResult(bean)
            }
        }

    }


    /**
     * 在设备未校准的情况下 即 isCalibrationSign=false
     * 需要同步设备的时间
     */
    private fun checkSynTime() {
        if (baseBean !is Device23) return
        val device23 = baseBean as Device23
        // Sends the phone's current time. This runs on registration and on refresh, not on result
        // events.
        if (!device23.isCalibrationSign) {
            PublicControl.getInstance().con23_SynTime(baseBean, Date(System.currentTimeMillis()))
        }
    }

    /**
     * 结果处理
     */
    private fun result(base: BaseBean) {
        if (base.sn != baseBean?.sn) return
        this.baseBean = base
        //处理设备中的 timerList,输出当前设备对应开关处于定时状态的所有定时列表
        resolutionBeanTimerState()
    }


    /**
     * 保存 or 删除 结果处理
     *
     * @param base 上报状态的设备
     */
    private fun saveOrDelResult(base: BaseBean) {
        if (base.sn != baseBean?.sn) return
        if (base !is Device23) return
        val bean = base
        val timeBeanList = bean.timeList
        // Reads the slot of the timer being edited, or slot 1 when there is no id. For example,
        // after saveTimer on id 3, a report with timeList[3].isTimer true calls onSaveSuccess.
        val timeBean = timeBeanList[if (extraDevice23TimeBean?.id == null) 1 else extraDevice23TimeBean!!.id
        ]
        when (action) {
            //保存Action
            1 -> if (timeBean.isTimer) {
                timerPlugTimerSetListener?.onSaveSuccess()
            }
            //删除Action
            2 -> if (!timeBean.isTimer) {
                timerPlugTimerSetListener?.onDelSuccess()
            }
        }
        // Cleared even when the slot did not change, so a save or delete not confirmed by the
        // first matching report is never reported later.
        action = 0
    }

    /**
     * 处理设备中的定时信息
     */
    private fun resolutionBeanTimerState() {
        if (baseBean !is Device23) return
        val bean = baseBean as Device23
        // Without a list listener, the timeList is not scanned.
        if (timerPlugTimerListener != null) {
            val extraDevice23_timeBeanList: MutableList<ExtraDevice23_TimeBean> = ArrayList()
            for (extraDevice23_timeBean in bean.timeList) {
                if (extraDevice23_timeBean.isTimer) {
                    extraDevice23_timeBeanList.add(extraDevice23_timeBean)
                }
            }
            timerPlugTimerListener!!.onTimerList(extraDevice23_timeBeanList)
        }
    }


    /**
     * @return 终端设备未被使用的定时任务的number.若没有则返回-1
     */
    fun getNewNumber(list: List<ExtraDevice23_TimeBean>): Int {
        // Returns the first id from 0 to 5 not used in the list; for ids {0, 1, 3} it returns 2,
        // and with all six in use it returns -1.
        for (i in 0..5) {
            val filter = list.filter { it.id == i }
            if (filter.size < 1) {
                return i
            }
        }
        return -1
    }


    fun saveTimer(hour: Int, minute: Int, platformType: Int, time: Int) {
        PublicControl.getInstance().con23_SetTimer(baseBean,
                true,
                if (extraDevice23TimeBean?.id == null) 1 else extraDevice23TimeBean!!.id,
                hour, minute, platformType, time)
        // Set after the send so the next matching report is checked as a save.
        action = 1
    }

    /**
     * Sends to the given slot directly and leaves action untouched, so no save or delete callback
     * follows.
     */
    fun changeTimer(isOn: Boolean, num: Int, hour: Int, minute: Int, platformType: Int, time: Int) {
        PublicControl.getInstance().con23_SetTimer(baseBean, isOn, num, hour, minute, platformType, time)
    }

    /**
     * 删除定时任务
     */
    fun delTimer() {
        PublicControl.getInstance().con23_DeleteTimer(baseBean,
                if (extraDevice23TimeBean?.id == null) 1 else extraDevice23TimeBean!!.id)
        action = 2
    }


    /**
     * Re-emits the timer list and repeats the clock check for the current bean without waiting for
     * an event.
     */
    fun refresh() {
        resolutionBeanTimerState()
        checkSynTime()
    }


    interface OnTimerPlugTimerListener {
        /**
         * 获取当前智能插座上的所有定时列表
         */
        fun onTimerList(list: List<ExtraDevice23_TimeBean>)
    }


    interface OnTimerPlugTimerSetListener {
        /**
         * 删除 定时任务成功
         */
        fun onDelSuccess()

        /**
         * 保存 定时任务成功
         */
        fun onSaveSuccess()

    }
}
