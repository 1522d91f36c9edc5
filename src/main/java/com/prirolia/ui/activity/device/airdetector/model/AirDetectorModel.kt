/*
 * Tracks one air detector bean and reports its live readings to a state listener and a week of
 * daily averages to a history listener. It also sends control commands for that bean. Registering
 * either listener stores the bean and refreshes at once; events that arrive through initListener
 * then either replace the bean or fill the six seven-slot history arrays. loopObtainArgs polls the
 * device every five seconds on a background thread, and setClock sends a clock update; both lock
 * on the bean while they change it.
 */
package com.prirolia.ui.activity.device.airdetector.model

import android.content.Context

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.HistoryBean
import com.prirolia.sdk.bean.HistoryLowAirDetectorBean
import com.prirolia.sdk.bean.device.Device12_s3
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.utils.Tool_Utlis

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class AirDetectorModel : BaseDeviceModel() {
    /** The listener. */
    private var listener: OnPageStateListener? = null
    /** The Interface OnPageStateListener. */
    interface OnPageStateListener {
        fun onCurrentState(
            _baseBean: Device12_s3, temp: Int, humidity: Int, pm: Int, formalDehyde: Int,
            voc: Int, carbonDioxide: Int
        )
    }

    /** The history_listener. */
    private var history_listener: OnHistoryListener? = null

    /** The Interface OnHistoryListener. */
    interface OnHistoryListener {
        fun onCurrentState(
            pm_data: FloatArray, formaldehyde_data: FloatArray,
            temp_data: FloatArray, humidity_data: FloatArray, voc_data: FloatArray,
            co2_data: FloatArray
        )
    }

    /** The pm data. */
    val pm_data = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)

    /** The formaldehyde data. */
    val formaldehyde_data = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)

    /** The temp data. */
    val temp_data = floatArrayOf(
        -404f, -404f,
        -404f, -404f, -404f,
        -404f, -404f
    )

    /** The hum data. */
    val humidity_data = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)

    /** The tvoc data. */
    val voc_data = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)

    /** The co2 data. */
    val co2_data = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f)

    /** The pool. */
    private var pool: ScheduledExecutorService? = null

    /**
     * Sets the pageState listener.
     *
     * @param base
     * the base
     * @param listener
     * the listener
     */
    fun setPageStateListener(base: BaseBean, listener: OnPageStateListener) {
        this.baseBean = base
        this.listener = listener
        refresh()
    }

    /**
     * Sets the PageState listener.
     *
     * @param base
     * the base
     * @param history_listener
     * the history listener
     */
    fun setPageStateListener(base: BaseBean, history_listener: OnHistoryListener) {
        this.baseBean = base
        this.history_listener = history_listener
        // refresh only notifies the state listener, so the history listener hears nothing until
        // history data arrives.
        refresh()
    }

    /**
     * 接收历史数据.
     */
    fun receiveDeviceHisrotyList() {
        if (baseBean != null) {
            // Requests daily averages of the "air" data, from seven days ago up to midnight today,
            // for the current bean's serial number; nothing is sent while no bean is set.
            PublicCmd.getInstance().receiveDeviceHisrotyList(
                baseBean!!.sn, getDate(7), getDate(0) + " 00:00:00", "day",
                "avg", "air"
            )
        }
    }

    /**
     * Gets the date.
     *
     * @param past
     * the past
     * @return the date
     */
    fun getDate(past: Int): String {
        // past counts days back from now: 0 gives today and 7 gives the date a week earlier, as
        // yyyy-MM-dd in the default time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val today = Calendar.getInstance()
        today.add(Calendar.DAY_OF_MONTH, -past)
        return sdf.format(today.time)
    }

    /**
     * 初始化监听器.
     *
     * @param event
     * the event
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)

        val body = event.obj
        when (event.type) {
            // Every event passes through the base handler first, and only these three types go on
            // to result.
            9, 95, 252 -> result(
                body
            )
        }
    }

    /**
     * 过滤不是本页面的消息.
     *
     * @param body
     * the body
     */
    private fun result(body: Any?) {
        if (body is BaseBean) {
            val bean = body
            // A bean with another serial number is ignored, so updates for other devices never
            // replace this page's bean.
            if (bean.sn == baseBean?.sn) {
                this.baseBean = bean
                refresh()
            }
        } else if (body is HistoryBean) {
            val bean = body
            val hisrotyList = bean.hisrotyList

            // Each entry's index maps straight to an array slot; slots with no matching entry keep
            // their earlier values.
            for ((index, value) in hisrotyList.withIndex()) {
                if (value is HistoryLowAirDetectorBean) {
                    val data = value
                    pm_data[index] = java.lang.Float.valueOf(data.pm25)
                    // Formaldehyde is divided by 100, so a raw 125 is stored as 1.25.
                    formaldehyde_data[index] = java.lang.Float.valueOf(data.ch2o) / 100
                    temp_data[index] = java.lang.Float.valueOf(data.temp)
                    humidity_data[index] = java.lang.Float.valueOf(data.humidity)
                    voc_data[index] = java.lang.Float.valueOf(data.voc)
                    co2_data[index] = java.lang.Float.valueOf(data.co2)
                }
            }
            history_listener?.onCurrentState(
                pm_data, formaldehyde_data, temp_data, humidity_data,
                voc_data, co2_data
            )
        }
    }

    /**
     * Refresh.
     */
    private fun refresh() {
        // Only a Device12_s3 bean produces a callback; other bean types are ignored.
        when (baseBean) {
            is Device12_s3 -> {
                val state = baseBean as Device12_s3
                listener?.onCurrentState(
                    state, state.temp, state.humidity,
                    state.pm, state.formalDehyde, state.voc, state.carbonDioxide
                )
            }
        }
    }

    /**
     * Loop obtain args.
     *
     * @param context
     * the context
     */
    fun loopObtainArgs(context: Context) {
        // Shutting down the previous scheduler first leaves one scheduler starting new ticks.
        if (pool != null) {
            pool!!.shutdown()
        }
        pool = Executors.newScheduledThreadPool(1)
        pool!!.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                // Exceptions are caught inside the task because a run that throws would stop all
                // later runs of scheduleAtFixedRate.
                try {
                    val mBaseBean = baseBean
                    val isForeground = Tool_Utlis.isForeground(
                        context,
                        context.javaClass.name
                    )
                    // The task runs at once and then every 5 seconds, but only while the context's
                    // class is in the foreground; after that the scheduler shuts itself down.
                    if (isForeground) {
                        // Locking on the bean stops this tick and setClock from changing and
                        // sending the same bean at once. The command goes out only while the
                        // device is online, with temp set to 100.
                        if (mBaseBean is Device12_s3) synchronized(mBaseBean) {
                            if (mBaseBean.isOnline) {
                                mBaseBean.setTemp(100)
                                PublicControl.getInstance()?.control(mBaseBean)
                            }
                        }
                    } else {
                        pool?.shutdown()
                    }
                } catch (e: Exception) {
                }

            }
        }, 0, 5, TimeUnit.SECONDS)
    }

    fun setClock(
        year: Int, month: Int, day: Int,
        week: Int, hour: Int, minute: Int, second: Int
    ) {
        val mBaseBean = this.baseBean
        // Sets temp to 101 and the seven clock fields on the shared bean, then sends it; this does
        // nothing unless the bean is a Device12_s3.
        if (mBaseBean is Device12_s3) synchronized(mBaseBean) {
            mBaseBean.setTemp(101)
            mBaseBean.setYear(year)
            mBaseBean.setMonth(month)
            mBaseBean.setDay(day)
            mBaseBean.setWeek(week)
            mBaseBean.setHour(hour)
            mBaseBean.setMinute(minute)
            mBaseBean.setSecond(second)
            PublicControl.getInstance().control(mBaseBean)
        }
    }
}
