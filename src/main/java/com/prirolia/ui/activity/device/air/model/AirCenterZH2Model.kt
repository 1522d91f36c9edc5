/*
 * Turns UI actions into control commands for one held device bean, and reports device replies to
 * two listener interfaces. Each control method writes the new value into the bean and sends the
 * whole bean, either over the PublicControl path or, in the _ble twin, over PublicControl_Ble.
 * initListener filters incoming events: a bean update replaces the held bean when its serial
 * matches, and an additional-info reply is parsed into a sub-device list, stored by serial on a
 * pool thread and passed to MoreAirListener. A listener setter must run first, because it binds
 * the bean whose serial every other method uses.
 */
package com.prirolia.ui.activity.device.air.model

import com.google.gson.Gson
import com.prirolia.BaseDeviceModel
import com.prirolia.bean.AirCentralZHInfoBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_Utlis
import java.util.HashMap

class AirCenterZH2Model: BaseDeviceModel(){
    interface OnCurrentStateListener{
        fun onState(isOn:Boolean, airCode:Int, temp:Int, mode:Int, speed:Int, placeTemp:Int)
        fun onIsClose()
    }
    interface MoreAirListener{
        fun onSaveData(lists:List<AirCentralZHInfoBean>?)
        fun onLoadData(list:List<AirCentralZHInfoBean>?)
        fun onAirNum(list:List<Int>?)
        fun onSuccess()
        fun onfail()
    }

    /**
     * Created on the first additional-info event and reused for every later one.
     */
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    private var currentStateListener:OnCurrentStateListener? = null
    private var listener: MoreAirListener? = null

    fun setCurrentStateListener(base:BaseBean, listener: OnCurrentStateListener){
        setBaseBean(base)
        this.currentStateListener = listener
        resolutionBeanStateFC()
    }
    /**
     * Binding the bean here gives readSaveData, setSavaData and the event handler a serial to use;
     * without it they pass a null serial or return early.
     */
    fun setMoreAirListener(base:BaseBean, listener: MoreAirListener){
        setBaseBean(base)
        this.listener = listener
        resolutionBeanStateFC()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when(event.type){
            // Both event types carry a device bean and take the same path through result.
            9 ->result(obj as BaseBean)
            252 ->result(obj as BaseBean)
            103->{
                val bean = obj as AdditionalInfoBean
                if (deviceAdditionalUtil == null)
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                // With no bound bean there is no serial to file the list under, so the reply is
                // dropped and no listener method is called.
                val baseBean = baseBean?:return
                val list: List<AirCentralZHInfoBean>? = deviceAdditionalUtil?.analyAirCentralZH2(bean)
                // The database write runs on a pool thread while the callbacks below fire at once
                // on the calling thread, so a listener that queries the database right away may
                // not see this list yet.
                Tool_ThreadPool.executors.execute(object :Runnable{
                    override fun run() {
                        PriroliaDBOperation.getInstance().insertOrupdateAirCentralZH2Address(baseBean.sn,list)
                    }
                })
                // The action picks the callback: "save" goes to onSaveData and "load" goes to
                // onLoadData. Any other action calls neither, but onSuccess below still fires.
                when{
                    "save".equals(bean.action) -> listener?.onSaveData(list)
                    "load".equals(bean.action) -> listener?.onLoadData(list)
                }
                listener?.onSuccess()
            }
            255 -> listener?.onfail()
        }
    }

    private fun result(bean: BaseBean?){
        if(bean is BaseBean)
            // Events for other devices are ignored; a matching event replaces the held bean, so
            // later control calls start from the latest reported state.
            if(bean.sn == baseBean?.sn){
                setBaseBean(bean)
                resolutionBeanStateFC()
            }
    }

    private fun resolutionBeanStateFC(){
        if(baseBean is Device14_s10001){
        }
    }

    /**
     * The cached list is read from the database and delivered on the UI thread first, and only
     * then is the device asked for its list, so the screen fills before any reply arrives through
     * initListener.
     */
    fun readSaveData() = Tool_ThreadPool.executors.execute(object : Runnable {
        override fun run() {
            val list = PriroliaDBOperation.getInstance().queryAirCentralZH2Address(baseBean?.sn)
            Tool_Utlis.runOnUIThread(object :Runnable{
                override fun run() {
                    listener?.onSaveData(list)
                }
            })
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
        }
    })

    /**
     * Does nothing unless the bean is a Device14_s10001; the same holds for every control method
     * below.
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
    /**
     * Serializes the whole list with Gson into one map entry keyed "ZHSubDevList", so two
     * sub-devices become a single JSON array string.
     */
    fun setSavaData(lists:List<AirCentralZHInfoBean>){
        val json = Gson().toJson(lists)
        val map: MutableMap<String,String> = HashMap()
        map.put("ZHSubDevList",json)
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn,map)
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

    fun obtainAirState(code: Int) {
        if (baseBean is Device14_s10001){
            val dd = baseBean as Device14_s10001
            PublicControl.getInstance().control(dd)
        }
    }

    /**
     * Like obtainAirState, this sends the held bean as it stands, without changing any field
     * first.
     */
    fun obtainAirNum() {
        if (baseBean is Device14_s10001){
            val dd = baseBean as Device14_s10001
            PublicControl.getInstance().control(dd)
        }
    }

}
