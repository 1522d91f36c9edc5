/*
 * Keeps one Device14_s10002 bean, reports its state to an OnCurrentStateListener and sends control
 * commands for it over two routes. State arrives through initListener and replaces the stored bean
 * when the sn matches. readState asks for fresh state through a gateway bean, found in
 * MemoryUtil's gateway map by the device's pid, either once or every 60 seconds. Each command
 * method changes the stored bean in place and then sends it through PublicControl, or through
 * PublicControl_Ble for the _ble variants.
 */
package com.prirolia.ui.activity.device.air.model

import android.content.Context

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.utils.Tool_Utlis

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class AirCenterNewModel : BaseDeviceModel() {

    private var currentStateListener: OnCurrentStateListener? = null
    /**
     * Holds the last gateway looked up for the device's pid; both readState overloads overwrite
     * it, and the timed one does so from the scheduler thread.
     */
    private var gateWayBean: BaseBean? = null
    private var pool: ScheduledExecutorService? = null


    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        this.baseBean = base
        this.currentStateListener = listener
        resolutionBeanState()
    }

    fun readState() {
        // A missing pid entry, or a null stored bean, leaves gateWayBean null, and then no read
        // request is sent.
        this.gateWayBean = MemoryUtil.getGatewayMap()[baseBean?.pid]
        if (gateWayBean != null) {
            PublicControl.getInstance().con32_readState(gateWayBean, baseBean?.sn)
        }
    }

    // Reads the state through the gateway every 60 seconds while the context is in the foreground; stops otherwise.
    fun readState(context: Context) {
        // Shutting down the old pool before replacing it keeps one timed read running per model;
        // exceptions are caught inside run so the fixed-rate schedule is not cancelled.
        pool?.shutdown()
        pool = Executors.newScheduledThreadPool(1)
        pool?.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                try {
                    // The lookup is repeated on every tick, so a gateway added to the map later is
                    // picked up; leaving the foreground shuts the pool down.
                    if (Tool_Utlis.isForeground(context, context.javaClass.name)) {
                        gateWayBean = MemoryUtil.getGatewayMap()[baseBean?.pid]
                        if (gateWayBean != null) {
                            PublicControl.getInstance().con32_readState(gateWayBean, baseBean?.sn)
                        }
                    } else {
                        pool?.shutdown()
                    }
                } catch (e: Exception) {
                }
            }
        }, 0, 60, TimeUnit.SECONDS)
    }


    /**
     * Lets onType fire once per model instance, on the first accepted report.
     */
    private var isFirst = true

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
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
            // Results for another sn are dropped; a matching one replaces the stored bean and is
            // reported again.
            if (obj.sn == this.baseBean?.sn) {
                this.baseBean = obj
                resolutionBeanState()
            }
        }
    }

    private fun resolutionBeanState() {
        val baseBean = this.baseBean
        val listener = this.currentStateListener
        if (baseBean is Device14_s10002) {
            if (isFirst) {
                isFirst = false
                // The temperature range is fixed at 5 and 35 here, not read from the bean.
                listener?.onType(5, 35)
            }
            listener?.onState(baseBean.isOn, baseBean.temp, baseBean.roomTemp, baseBean.mode, baseBean.speed)
        }
    }

    /**
     * Toggles isOn locally before sending, so the bean holds the requested state until a reply
     * replaces it.
     */
    fun power() {
        if (this.baseBean is Device14_s10002) {
            (this.baseBean as Device14_s10002).setOn(!(this.baseBean as Device14_s10002).isOn)
            PublicControl.getInstance().control((this.baseBean as Device14_s10002))
        }
    }

    fun power(boolean: Boolean) {
        if (this.baseBean is Device14_s10002) {
            (this.baseBean as Device14_s10002).setOn(boolean)
            PublicControl.getInstance().control((this.baseBean as Device14_s10002))
        }
    }


    /**
     * Temperature, mode and speed changes also force isOn to true before the send.
     */
    fun temp(temp: Int) {
        if (this.baseBean is Device14_s10002) {
            (baseBean as Device14_s10002).setOn(true)
            (baseBean as Device14_s10002).setTemp(temp)
            PublicControl.getInstance().control((baseBean as Device14_s10002))
        }
    }

    fun mode(type: Int) {
        if (this.baseBean is Device14_s10002) {
            (baseBean as Device14_s10002).setOn(true)
            (baseBean as Device14_s10002).setMode(type)
            PublicControl.getInstance().control((baseBean as Device14_s10002))
        }
    }

    fun speed(type: Int) {
        if (this.baseBean is Device14_s10002) {
            (baseBean as Device14_s10002).setOn(true)
            (baseBean as Device14_s10002).setSpeed(type)
            PublicControl.getInstance().control((baseBean as Device14_s10002))
        }
    }

    /**
     * Makes the same changes as power, temp, mode and speed, but sends the bean through
     * PublicControl_Ble's con14_s10002_control instead of PublicControl.control.
     */
    fun power_ble() {
        if (this.baseBean is Device14_s10002) {
            (this.baseBean as Device14_s10002).setOn(!(this.baseBean as Device14_s10002).isOn)
            PublicControl_Ble.getInstance().con14_s10002_control((this.baseBean as Device14_s10002))
        }
    }

    fun power_ble(boolean: Boolean) {
        if (this.baseBean is Device14_s10002) {
            (this.baseBean as Device14_s10002).setOn(boolean)
            PublicControl_Ble.getInstance().con14_s10002_control((this.baseBean as Device14_s10002))
        }
    }


    fun temp_ble(temp: Int) {
        if (this.baseBean is Device14_s10002) {
            (baseBean as Device14_s10002).setOn(true)
            (baseBean as Device14_s10002).setTemp(temp)
            PublicControl_Ble.getInstance().con14_s10002_control((baseBean as Device14_s10002))
        }
    }

    fun mode_ble(type: Int) {
        if (this.baseBean is Device14_s10002) {
            (baseBean as Device14_s10002).setOn(true)
            (baseBean as Device14_s10002).setMode(type)
            PublicControl_Ble.getInstance().con14_s10002_control((baseBean as Device14_s10002))
        }
    }

    fun speed_ble(type: Int) {
        if (this.baseBean is Device14_s10002) {
            (baseBean as Device14_s10002).setOn(true)
            (baseBean as Device14_s10002).setSpeed(type)
            PublicControl_Ble.getInstance().con14_s10002_control((baseBean as Device14_s10002))
        }
    }


    //=======================外部方法=======================//

    interface OnCurrentStateListener {

        fun onType(minTemp: Int, maxTemp: Int)

        fun onState(isOn: Boolean, temp: Int, roomTemp: Int, mode: Int, speed: Int)
    }
}
