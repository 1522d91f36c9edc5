/*
 * Tracks one light station device, turns its state into listener callbacks, and sends its mode,
 * colour and charge commands through PublicControl. Call setCurrentStateListener first: it sets
 * the device bean, stores the listener and reports the current state at once. Later result events
 * of type 9 or 252 that carry a bean with the same serial number replace the stored bean and
 * report the state again.
 */
package com.prirolia.ui.activity.device.lightstation.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device29_s3
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class LightStationModel : BaseDeviceModel() {

    private var listener: OnCurrentStateListener? = null

    fun setCurrentStateListener(base: BaseBean, ls : OnCurrentStateListener) {
        setBaseBean(base)
        listener = ls
        resolutionBeanState()
    }


    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when(event.type){
            9 -> result(obj)
            252 -> result(obj)
        }
    }

    /**
     * Drops payloads that are not a BaseBean and ignores results for other devices by comparing
     * serial numbers.
     */
    private fun result(obj: Any?){
        if (obj !is BaseBean) return
        if (obj.sn == baseBean?.sn){
            setBaseBean(obj)
            resolutionBeanState()
        }
    }

    private fun resolutionBeanState(){
        if (baseBean is Device29_s3) {
            val device29_s3 = baseBean as Device29_s3
            // Mode 0 is reported as off and modes 1 to 3 as on, each with the current colour and
            // charge flag. Any other mode, or a bean that is not a Device29_s3, produces no
            // callback.
            when (device29_s3.model) {
                0 -> {
                    listener?.onState(device29_s3.model, false, device29_s3.r, device29_s3.g, device29_s3.b, device29_s3.isCharg)
                }
                1 -> {
                    listener?.onState(device29_s3.model, true, device29_s3.r, device29_s3.g, device29_s3.b, device29_s3.isCharg)
                }
                2 -> {
                    listener?.onState(device29_s3.model, true, device29_s3.r, device29_s3.g, device29_s3.b, device29_s3.isCharg)
                }
                3 -> {
                    listener?.onState(device29_s3.model, true, device29_s3.r, device29_s3.g, device29_s3.b, device29_s3.isCharg)
                }
            }
        }
    }

    fun setWhite(){
        PublicControl.getInstance().con29s3_ModelWhite(baseBean)
    }

    fun setDiscoloration(){
        PublicControl.getInstance().con29s3_ModelDiscoloration(baseBean)
    }

    fun setMonochrome(r: Int ,g: Int ,b: Int){
        PublicControl.getInstance().con29s3_ModelMonochrome(baseBean ,r ,g ,b)
    }

    fun setClose(){
        PublicControl.getInstance().con29s3_Close(baseBean)
    }

    fun setCharg(isOn: Boolean){
        PublicControl.getInstance().con29s3_Charg(baseBean ,isOn)
    }

    interface OnCurrentStateListener{
        fun onState(model: Int ,isOn: Boolean ,r: Int ,g: Int ,b: Int ,isCharg: Boolean)
    }
}
