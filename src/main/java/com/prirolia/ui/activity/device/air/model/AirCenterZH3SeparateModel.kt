/*
 * Turns UI actions into control commands for one held device bean, and reports its state to one
 * listener. State is reported only when the bean is a DeviceF9. Control and read calls act only
 * when the bean is a Device14_s10001, so a bean of neither type makes every call do nothing. Bean
 * updates from initListener replace the held bean when the serial matches, and then the state is
 * reported again.
 */
package com.prirolia.ui.activity.device.air.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.DeviceF9
import com.prirolia.sdk.bean.device.ExtraDevice2A_s10001_DeviceInfo
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class AirCenterZH3SeparateModel: BaseDeviceModel(){
    var list: MutableList<ExtraDevice2A_s10001_DeviceInfo>? = null

    interface OnCurrentStateListener{
        fun onState(isOn : Boolean , temp:Int , mode:Int , speed:Int, roomTemp:Int)
    }

    private var currentStateListener:OnCurrentStateListener? = null

    /**
     * Reports the current state at once when the listener is set, if the bean allows it, so the
     * screen fills before any event arrives.
     */
    fun setCurrentStateListener(base:BaseBean, listener: OnCurrentStateListener){
        setBaseBean(base)
        this.currentStateListener = listener
        resolutionBeanStateFC()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when(event.type){
            // Both event types carry a device bean and are handled the same way.
            9 ->result(obj as BaseBean)
            252 ->result(obj as BaseBean)
        }
    }

    private fun result(bean: BaseBean?){
        if(bean is BaseBean)
            // Events for other serials are ignored; a match replaces the bean and triggers a fresh
            // report.
            if(bean.sn == baseBean?.sn){
                setBaseBean(bean)
                resolutionBeanStateFC()
            }
    }

    private fun resolutionBeanStateFC(){
        // The safe cast yields null for any other type, so the listener is simply not called
        // instead of an exception being thrown.
        val base = baseBean as? DeviceF9
        if(base !=null)
            currentStateListener?.onState(base.isOn,base.temp,base.mode,base.speed,base.roomTemp)
    }

    /**
     * Writes the on/off value into the bean and sends it over the network path; power_ble does the
     * same over the BLE path.
     */
    fun power(b:Boolean) {
        if(baseBean is Device14_s10001){
            val dd = baseBean as Device14_s10001
            dd.controlIsOn(b)
            PublicControl.getInstance().control(dd)
        }
    }
    fun power_ble(b:Boolean){
        if(baseBean is Device14_s10001){
            val dd = baseBean as Device14_s10001
            dd.controlIsOn(b)
            PublicControl_Ble.getInstance().con14_control(dd)
        }
    }

    fun temp(temp:Int) {
        if(baseBean is Device14_s10001){
            val dd = baseBean as Device14_s10001
            dd.controlTemp(temp)
            PublicControl.getInstance().control(dd)
        }
    }
    fun temp_ble(temp:Int){
        if(baseBean is Device14_s10001){
            val dd = baseBean as Device14_s10001
            dd.controlTemp(temp)
            PublicControl_Ble.getInstance().con14_control(dd)
        }
    }
    fun mode(type:Int) {
        if(baseBean is Device14_s10001){
            val dd = baseBean as Device14_s10001
            dd.controlMode(type)
            PublicControl.getInstance().control(dd)
        }
    }
    fun mode_ble(type:Int){
        if(baseBean is Device14_s10001){
            val dd = baseBean as Device14_s10001
            dd.controlMode(type)
            PublicControl_Ble.getInstance().con14_control(dd)
        }
    }
    fun speed(type:Int) {
        if(baseBean is Device14_s10001){
            val dd = baseBean as Device14_s10001
            dd.controlSpeed(type)
            PublicControl.getInstance().control(dd)
        }
    }
    fun speed_ble(type:Int){
        if(baseBean is Device14_s10001){
            val dd = baseBean as Device14_s10001
            dd.controlSpeed(type)
            PublicControl_Ble.getInstance().con14_control(dd)
        }
    }

    /**
     * Both arguments are written into the bean through readAirState before it is sent, so the
     * request carries them.
     */
    fun obtainAirState(out: Int, i: Int) {
        if (baseBean is Device14_s10001){
            val dd = baseBean as Device14_s10001
            dd.readAirState(out , i)
            PublicControl.getInstance().control(dd)
        }
    }


}
