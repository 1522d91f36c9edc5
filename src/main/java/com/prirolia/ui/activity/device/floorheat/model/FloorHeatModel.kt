/*
 * Acts as the model behind a floor-heating device page. It keeps the current BaseBean, takes SDK
 * ResultEvents through initListener, and pushes the device's fields to whichever page listener is
 * registered. When an event carries a BaseBean with a matching serial number, that bean replaces
 * the stored one and refresh runs; refresh reports only when the bean is a Device24.
 * AdditionalInfoBean events are parsed and sent to both listeners as alarm state. Setter methods
 * forward single values to PublicControl using the stored bean, and loopObtainArgs polls for new
 * Device24 state every five seconds while the page is in the foreground.
 */
package com.prirolia.ui.activity.device.floorheat.model

import android.content.Context
import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device24
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_Utlis
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** 智能地暖 */
class FloorHeatModel : BaseDeviceModel() {
    /**
     * Mode chosen on the page, kept apart from the device's own currentMode. It starts at 1 and is
     * passed as the first mode argument of onCurrentState.
     */
    private var currentMode = 1

    /**
     * Created by loopObtainArgs and replaced on each call. It is shut down either there or from
     * inside its own task.
     */
    private var pool: ScheduledExecutorService? = null

    private var listener: OnPageStateListener? = null

    /**
     * Each setPageStateListener overload fills only its own field, so both listeners can be set on
     * one model, and result notifies each one that is non-null.
     */
    private var setListener: OnSetPageStateListener? = null

    /**
     * Calls refresh right away so the page gets the stored values without waiting for an event.
     * The other listener field is left unchanged.
     */
    fun setPageStateListener(base: BaseBean, listener: OnPageStateListener) {
        this.baseBean = base
        this.listener = listener
        refresh()
    }

    fun setPageStateListener(base: BaseBean, setListener: OnSetPageStateListener) {
        this.baseBean = base
        this.setListener = setListener
        refresh()
    }



    /**查询微信报警状态  */
    fun queryAlarmState() {
        // Any AdditionalInfoBean that later reaches initListener is turned by result into
        // onAlarmState calls.
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
    }

    /**设置微信报警状态  */
    fun setAlarmState(isOpen: Boolean) {
        val map = HashMap<String, String>()
        // The flag goes out as the string true or false under the WeChatAlarmEnable key.
        map.put("WeChatAlarmEnable", if (isOpen) "true" else "false")
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, map)
    }

    override fun initListener(event: ResultEvent) {
        // The base class handles the event first, and this class adds its own handling afterwards.
        super.initListener(event)
        val obj = event.obj
        // All three listed types go through result. Any other type gets only the base handling.
        when (event.type) {
            9 -> {
                result(obj)
            }
            103 -> {
                result(obj)
            }
            252 -> {
                result(obj)
            }
        }
    }

    private fun result(obj: Any?) {
        if (obj is BaseBean) {
            // Drops beans for other devices by comparing serial numbers. If no bean is stored, the
            // left side is null, so only an incoming bean whose sn is also null passes.
            if (obj.sn == baseBean?.sn) {
                this.baseBean = obj
                refresh()
            }
        } else if (obj is AdditionalInfoBean) {
            // The parsed value goes to both listeners without any serial-number check.
            val map = DeviceAdditionalUtil().analysisFloorHeat(obj)
            listener?.onAlarmState(map)
            setListener?.onAlarmState(map)
        }
    }

    private fun refresh() {
        val device = baseBean
        // A bean that is not a Device24 produces no callbacks.
        if (device is Device24) {
            // Example: after setCurrentMode(2), onCurrentState receives 2 as the page mode beside
            // the device's reported currentMode, so the two values can differ.
            listener?.onCurrentState(device,
                                     currentMode,
                                     device.currentMode,
                                     device.indoorTemperatureSet,
                                     device.indoorTemperature,
                                     device.floorTemperatureSet,
                                     device.floorTemperature,
                                     device.timeStall,
                                     device.limitRangeSet,
                                     device.isOn(),
                                     device.isCalorifierOn(),
                                     device.isKeyLockOn())

            setListener?.onCurrentStat(device,
                                       device.indoorTemperatureSet,
                                       device.floorTemperatureSet,
                                       device.timeStall,
                                       device.floorTemperatureMaxSet,
                                       device.temperatureMinSet,
                                       device.limitRangeSet,
                                       device.openAndStopTempDifferenceSet,
                                       device.tempProtectionProbeSet,
                                       device.tempProbeErrorSet,
                                       device.relayOpenAndCloseMinTimeSet,
                                       device.isAntifreezeOn())
        }
    }

    fun loopObtainArgs(context: Context) {
        // Shutting down the previous scheduler first keeps at most one polling task running when
        // the page calls this again.
        if (pool != null) {
            pool!!.shutdown()
        }
        pool = Executors.newScheduledThreadPool(1)
        // With an initial delay of 0 and a period of 5 seconds, the first state request goes out
        // at once and then at 5, 10 and 15 seconds, and so on.
        pool!!.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                try {
                    // Reads baseBean once into a local, so the type check and the request use the
                    // same bean even if result replaces it in the meantime.
                    val base = baseBean
                    // The foreground check uses the class name of the context passed in.
                    if (Tool_Utlis.isForeground(context, context::class.java.name)) {
                        if (base is Device24) {
                            // An offline device is skipped for this tick, but polling continues.
                            if (base.isOnline()) {
                                // 主动去读取新状态
                                PublicControl.getInstance().con24_State(base)
                            }
                        }
                    } else {
                        // Page is no longer in the foreground: stop polling
                        if (pool != null) {
                            // Shutting down from inside the task stops all later runs. Polling
                            // resumes only if loopObtainArgs is called again.
                            pool!!.shutdown()
                        }
                    }

                } catch (e: Exception) {
                }

            }
        }, 0, 5, TimeUnit.SECONDS)
    }


    /**
     * Changes only the page-side mode and sends nothing to the device. refresh then republishes it
     * to the listener.
     */
    fun setCurrentMode(floorHeatType: Int) {
        currentMode = floorHeatType
        refresh()
    }

    fun getCurrent(): Int {
        return currentMode
    }

    interface OnPageStateListener {
        /**
         * The parameter order follows the arguments passed in refresh: the page mode first, then
         * the device mode.
         */
        fun onCurrentState(base: BaseBean,
                           currentFloorHeatType: Int,
                           floorHeatType: Int,
                           indoorSetTemp: Int,
                           indoorTemp: Int,
                           surfaceSetTemp: Int,
                           surfaceTemp: Int,
                           currentGear: Int,
                           gearSetRange: Int,
                           _switch: Boolean, _heater_switch: Boolean, _lock: Boolean)

        fun onAlarmState(isOpen: Boolean)
    }

    interface OnSetPageStateListener {
        fun onCurrentStat(base: BaseBean,
                          indoorTemperatureSet: Int,
                          floorTemperatureSet: Int,
                          timeStall: Int,
                          floorTemperatureMaxSet: Int,
                          temperatureMinSet: Int,
                          limitRangeSet: Int,
                          openAndStopTempDifferenceSet: Int,
                          tempProtectionProbeSet: Int,
                          tempProbeErrorSet: Int,
                          relayOpenAndCloseMinTimeSet: Int,
                          isAntifreezeOn: Boolean)

        fun onAlarmState(b: Boolean)
    }

    /**
     * This and the setters below pass one value to PublicControl with the stored bean. When
     * baseBean is null the call is skipped with no callback.
     */
    fun setLock(selected: Boolean) {
        baseBean?.let {
            PublicControl.getInstance().con24_KeyLock(it, selected)
        }

    }

    fun setSwitch(b: Boolean) {
        baseBean?.let {
            PublicControl.getInstance().con24_Power(it, b)
        }
    }

    fun setMode(type: Int) {
        baseBean?.let {
            PublicControl.getInstance().con24_KeyLock(it, type)
        }
    }

    fun setTemperatureMin(min: Int) {
        baseBean?.let {
            PublicControl.getInstance().con24_TemperatureMin(it, min)
        }
    }

    fun setFloorTemperatureMax(max: Int) {
        baseBean?.let {
            PublicControl.getInstance().con24_FloorTemperatureMax(it, max)
        }
    }

    fun setOpenAndStopTempDifference(difference: Int) {
        baseBean?.let {
            PublicControl.getInstance().con24_OpenAndStopTempDifference(it, difference)
        }
    }

    fun setRelayOpenAndCloseMinTime(minTime: Int) {
        baseBean?.let {
            PublicControl.getInstance().con24_RelayOpenAndCloseMinTime(it, minTime)
        }
    }

    fun setTempProtectionProbe(temp: Int) {
        baseBean?.let {
            PublicControl.getInstance().con24_TempProtectionProbe(it, temp)
        }
    }

    fun setTempProbeError(temp: Int) {
        baseBean?.let {
            PublicControl.getInstance().con24_TempProbeError(it, temp)
        }
    }

    /**
     * The new value is seen as limitRangeSet in both listeners only after a fresh bean arrives
     * through initListener.
     */
    fun setLimitRange(t: Int) {
        baseBean?.let {
            PublicControl.getInstance().con24_LimitRange(it, t)
        }
    }

    fun setIndoorTemperature(temp: Int) {
        baseBean?.let {
            PublicControl.getInstance().con24_IndoorTemperature(it, temp)
        }
    }

    fun setFloorTemperature(temp: Int) {
        baseBean?.let {
            PublicControl.getInstance().con24_FloorTemperature(it, temp)
        }
    }

    fun setTimeStall(stall: Int) {
        baseBean?.let {
            PublicControl.getInstance().con24_TimeStall(it, stall)
        }
    }

    fun setAntifreeze(isOn: Boolean) {
        baseBean?.let {
            PublicControl.getInstance().con24_Antifreeze(it, isOn)
        }
    }

    /**
     * The Boolean is forwarded unchanged. No state is cleared here, and the page learns the result
     * only from later events.
     */
    fun setRestoreFactory(isOn: Boolean) {
        baseBean?.let {
            PublicControl.getInstance().con24_RestoreFactory(it, isOn)
        }
    }
}
