/*
 * Drives one Device1E_s2 curtain. setCurrentPageListener stores the bean and listener and reports
 * the current position at once. After that, initListener keeps baseBean up to date from event
 * reports for the same sn. The control methods pass baseBean to PublicControl or PublicCmd without
 * checking its type. The position reaches the listener rounded down to whole tens.
 */
package com.prirolia.ui.activity.device.curtain.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1E_s2
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl

class CurtainPercentBSModel : BaseDeviceModel() {

    var listener: OnCurrentStateListener? = null

    fun setCurrentPageListener(base: BaseBean, li: OnCurrentStateListener) {
        baseBean = base
        listener = li
        this.resolutionBeanState()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            252 -> this.result(obj)     //下发的状态,返回主要是来确定状态
            // Type 97 only notifies the listener; baseBean is left unchanged.
            97 -> this.listener?.mathSendSuccess()   //返回匹配的结果,
        }
    }

    /**
     * 处理返回的数据
     */
    private fun result(obj: Any?) {
        if (obj !is BaseBean) return


        // Reports whose sn differs from the current bean are dropped, so one model instance
        // follows one device.
        if (obj.sn == baseBean?.sn) {
            baseBean = obj
            this.resolutionBeanState()
        }
    }

    /**
     * 设备状态的处理
     */
    private fun resolutionBeanState() {
        if (baseBean is Device1E_s2) {
            val device1Es2 = baseBean as Device1E_s2
            // Integer division drops the units digit, so the value is rounded down to a multiple
            // of ten: 47 gives 40, 99 gives 90 and 100 stays 100.
            val proportion = device1Es2.proportion / 10 * 10
            this.listener?.onCurtainState(proportion)
        }
    }

    fun open() {
        PublicControl.getInstance().con1Es2_Open(baseBean)
    }

    fun pause() {
        PublicControl.getInstance().con1Es2_Stop(baseBean)
    }


    fun close() {
        PublicControl.getInstance().con1Es2_Close(baseBean)
    }

    //调电机
    fun motor() {
        PublicControl.getInstance().con1Es2_MotorTurn(baseBean)
    }

    //恢复出厂设置
    fun factory() {
        PublicControl.getInstance().con1Es2_MotorFactory(baseBean)
    }

    fun propotion(propotion: Int) {
        PublicControl.getInstance().con1Es2_Proportion(baseBean, propotion)
    }

    fun match() {
        PublicCmd.getInstance().receiveDeviceMatch(baseBean, 128)
    }

    interface OnCurrentStateListener {

        fun mathSendSuccess()//发送遥控器成功

        fun onCurtainState(proportion: Int)//返回窗帘的百分比
    }
}
