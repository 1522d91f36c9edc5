/*
 * Keeps the current socket device bean in step with SDK result events and pushes its switch and
 * temperature state to one page listener. User actions are forwarded to the SDK's control
 * singletons. setCurrentPageListener must be called first, since refresh and control cast the
 * stored bean to Device23.
 */
package com.prirolia.ui.activity.device.socket.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device23
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import java.util.Date

class SocketModel : BaseDeviceModel() {

    private var listener: OnTimerPlugHomeStateListener? = null

    fun setCurrentPageListener(base: BaseBean, listener: OnTimerPlugHomeStateListener) {
        baseBean = base
        this.listener = listener
        // Pushes the stored state to the new listener at once, instead of waiting for an event.
        refresh()
    }

    public override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        val type = event.type
        when (type) {

            252 -> result(obj)
        }

    }

    private fun result(obj: Any?) {

        if (obj is BaseBean) {

            // Events for other devices are ignored; a matching one replaces the stored bean
            // wholesale and re-renders.
            if (obj.sn == baseBean?.sn) {
                baseBean = obj
                refresh()
            }

        }

    }

    private fun refresh() {
        val device = baseBean as Device23
        // Overheating is reported only when both isOverheatedTip and isOverheatedSign are true.
        listener?.onTempOverheatedSign(device.curuntTemp,device.isOverheatedTip&&device.isOverheatedSign)
        listener?.onSwitch(device.isOn)
    }

    fun setSwitch(isOn : Boolean){
        // The UI is updated before the command is sent, so the switch moves without waiting for
        // the device; a later 252 event goes through refresh, which sets the switch again from the
        // device's isOn.
        listener?.onSwitch(isOn)
        control(isOn = isOn)
    }

    private fun control(powerStatus: Int? = null,  maxTemp: Int? = null, isOn: Boolean? = null, isOverheatedTip: Boolean? = null, brightness: Int? = null,) {

        val device = baseBean as Device23

        // Only the first non-null argument is acted on, checked in the order powerStatus, maxTemp,
        // isOn, isOverheatedTip, brightness; setSwitch passes isOn alone, so it reaches con23_Open
        // or con23_Close.
        if (powerStatus != null) {
            //设置默认开关状态
            PublicControl.getInstance().con23_DefaultPowerStatus(device, powerStatus)
        } else if (maxTemp != null) {
            //设置最大温度
            PublicControl.getInstance().con23_MaxTemp(device, maxTemp)
        } else if (isOn != null) {
            if (isOn) {
                //打开插头
                PublicControl.getInstance().con23_Open(device)
            } else {
                //关闭插头
                PublicControl.getInstance().con23_Close(device)
            }
        } else if (isOverheatedTip != null) {
            //温度过高提醒
            PublicControl.getInstance().con23_OverheatedTip(device, isOverheatedTip)
        } else if (brightness != null) {
            //设置亮度
            PublicControl.getInstance().con23_Brightnes(device, brightness)
        }

    }

    fun timeCalibration(){
        // Sends the phone's current time to the device.
        PublicControl.getInstance().con23_SynTime(baseBean, Date(System.currentTimeMillis()))
    }

    //配对
    fun pair() {
        if (baseBean != null) {
            // Skipped when no device has been set; pair_ble has no such check.
            PublicControl.getInstance().con32_pair(baseBean, baseBean?.sn)
        }
    }
    //蓝牙配对
    fun pair_ble() {
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }

    interface OnTimerPlugHomeStateListener {
        fun onTempOverheatedSign(curuntTemp: Int, isOverheated: Boolean)
        fun onSwitch(isOn : Boolean)
    }
}
