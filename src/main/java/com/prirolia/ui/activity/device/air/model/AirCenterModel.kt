/*
 * Keeps one BaseDevice14 bean, reports its state to an OnCurrentStateListener and sends control
 * commands for it. setCurrentStateListener stores the bean and the listener and reports at once.
 * Later, initListener replaces the bean when a result's sn matches and reports again. The command
 * methods change the stored bean in place and send the whole bean through PublicControl, so the
 * bean is both the last known state and the outgoing command.
 */
package com.prirolia.ui.activity.device.air.model

import android.content.Context

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.BaseDevice14
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.utils.Tool_Utlis

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class AirCenterModel : BaseDeviceModel() {

    private var currentStateListener: OnCurrentStateListener? = null
    private var pool: ScheduledExecutorService? = null

    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        this.baseBean = base
        this.currentStateListener = listener
        resolutionBeanState()
    }

    /**
     * Lets onType fire only once per model instance, on the first report; later reports call
     * onState alone.
     */
    private var isFirst = true

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            // Event types 252 and 9 are handled the same way; any other type is left to the base
            // class only.
            252 -> {
                result(event.obj as BaseBean)
            }
            9 -> {
                result(event.obj as BaseBean)
            }
        }
    }

    private fun result(obj: Any?) {
        if (obj is BaseBean) {
            // Only a bean with the stored bean's sn is taken; results for other devices are
            // ignored.
            if (obj.sn == this.baseBean?.sn) {
                this.baseBean = obj
                resolutionBeanState()
            }
        }
    }

    private fun resolutionBeanState() {
        val baseBean = this.baseBean
        val listener = this.currentStateListener
        if (baseBean is BaseDevice14) {
            if (isFirst) {
                isFirst = false
                listener?.onType(baseBean.getMinTemp(), baseBean.getMaxTemp())
            }
            listener?.onState(baseBean.isOn, baseBean.temp, baseBean.roomTemp, baseBean.mode, baseBean.speed)
        }
    }

    /**
     * Flips isOn on the stored bean before sending, so the local bean shows the requested state
     * before any reply arrives; a reply through initListener then overwrites it.
     */
    fun power() {
        if (this.baseBean is BaseDevice14) {
            (this.baseBean as BaseDevice14).setOn(!(this.baseBean as BaseDevice14).isOn)
            PublicControl.getInstance().control((this.baseBean as BaseDevice14))
        }
    }

    fun power(boolean: Boolean) {
        if (this.baseBean is BaseDevice14) {
            (this.baseBean as BaseDevice14).setOn(boolean)
            PublicControl.getInstance().control((this.baseBean as BaseDevice14))
        }
    }


    /**
     * Setting temperature, mode or speed also sets isOn to true, so any of these switches the unit
     * on.
     */
    fun temp(temp: Int) {
        if (this.baseBean is BaseDevice14) {
            (baseBean as BaseDevice14).setOn(true)
            (baseBean as BaseDevice14).setTemp(temp)
            PublicControl.getInstance().control((baseBean as BaseDevice14))
        }
    }

    fun mode(type: Int) {
        if (this.baseBean is BaseDevice14) {
            (baseBean as BaseDevice14).setOn(true)
            (baseBean as BaseDevice14).setMode(type)
            PublicControl.getInstance().control((baseBean as BaseDevice14))
        }
    }

    fun speed(type: Int) {
        if (this.baseBean is BaseDevice14) {
            (baseBean as BaseDevice14).setOn(true)
            (baseBean as BaseDevice14).setSpeed(type)
            PublicControl.getInstance().control((baseBean as BaseDevice14))
        }
    }

    // Sends a request every 20 seconds while the context is in the foreground; stops otherwise.
    fun loopObtainArgs(context: Context) {
        pool?.shutdown()
        pool = Executors.newScheduledThreadPool(1)
        pool?.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                // Exceptions are caught inside run because a throw from a scheduleAtFixedRate task
                // cancels all later runs.
                try {
                    val bean = baseBean
                    // The foreground check uses the context's own class name; once it fails, the
                    // pool shuts down and nothing more is sent until loopObtainArgs is called
                    // again.
                    if (Tool_Utlis.isForeground(context, context.javaClass.name)) {
                        // Each supported subclass gets its own roomTemp value written into the
                        // bean before it is sent; offline beans and other types send nothing on
                        // that tick.
                        if (bean is Device14 && bean.isOnline()) {
                            bean.setRoomTemp(103)
                            PublicControl.getInstance().control(bean)
                        } else if (bean is Device14_s2 && bean.isOnline()) {
                            bean.setRoomTemp(102)
                            PublicControl.getInstance().control(bean)
                        } else if (bean is Device14_s3 && bean.isOnline()) {
                            bean.setRoomTemp(103)
                            PublicControl.getInstance().control(bean)
                        }
                    } else {
                        pool?.shutdown()
                    }
                } catch (e: Exception) {
                }
            }
        }, 0, 20, TimeUnit.SECONDS)
    }


    //=======================外部方法=======================//

    interface OnCurrentStateListener {

        fun onType(minTemp: Int, maxTemp: Int)

        fun onState(isOn: Boolean, temp: Int, roomTemp: Int, mode: Int, speed: Int)
    }
}
