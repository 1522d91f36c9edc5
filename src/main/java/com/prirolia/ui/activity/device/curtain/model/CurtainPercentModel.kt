/*
 * Controls a Device1E curtain through PublicControl and converts between the percentages the UI
 * shows and the device's levels. setCurrentPageListener stores the bean and listener and reports
 * the position at once. After that, type-252 events for the same sn replace baseBean and report
 * again, while type-97 events only call mathSendSuccess. Outgoing 15, 30, 50, 70 and 85 become
 * levels 1, 3, 5, 7 and 9, and those levels map back to the same percentages, so a chosen preset
 * shows again unchanged.
 */
package com.prirolia.ui.activity.device.curtain.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1E
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl

//窗帘控制
class CurtainPercentModel : BaseDeviceModel() {

    var listener: OnCurrentCurtainStateListener? = null

    fun setCurrentPageListener(base: BaseBean, ocsl: OnCurrentCurtainStateListener) {
        baseBean = base
        listener = ocsl
        this.refresh()
    }

    /**
     * 刷新控制的窗帘设备
     */
    private fun refresh() {

        val device1E = this.checkData()
        // Nothing is reported when baseBean is missing or is not a Device1E.
        if (device1E != null) {
            val proportion = device1E!!.proportion
            // Device levels are shown as fixed percentages, and level 3 is shown as 30. Other
            // levels are scaled by 7.6 and truncated, e.g. level 4 gives 30 (30.4) and level 2
            // gives 15 (15.2).
            when (proportion) {
                1 -> this.listener?.onCurtainState(15)
                3 -> this.listener?.onCurtainState(30)
                5 -> this.listener?.onCurtainState(50)
                7 -> this.listener?.onCurtainState(70)
                9 -> this.listener?.onCurtainState(85)
                else -> this.listener?.onCurtainState((device1E!!.proportion * 7.6 / 5.0 * 5.0).toInt())//计算窗帘百分比
            }

        }
    }

    //想要类型的bean
    fun checkData(): Device1E? {
        var device1E: Device1E? = null
        // Shared by refresh only; callers outside the class get null for a bean of another type.
        if (baseBean is Device1E) {
            device1E = baseBean as Device1E
        }
        return device1E
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {

            252 -> this.result(obj)
            97 -> this.listener?.mathSendSuccess()   //返回匹配的结果,
        }
    }

    private fun result(obj: Any?) {
        if (obj !is BaseBean) return
        // Only a report for the same device replaces baseBean, so reports for other devices cannot
        // move this page's position.
        if (obj.sn == baseBean?.sn) {
            baseBean = obj
            this.refresh()
        }
    }

    fun open() {
        PublicControl.getInstance().con1E_Open(baseBean)
    }

    fun pause() {
        PublicControl.getInstance().con1E_Stop(baseBean)
    }

    fun close() {
        PublicControl.getInstance().con1E_Close(baseBean)
    }


    //窗帘控制百分比
    fun propotion(propotion: Int) {
        // Any value outside the five presets, for example 40, sends level 5. Level 5 then reports
        // back as 50, not 40.
        when (propotion) {
            15 -> PublicControl.getInstance().con1E_Proportion(baseBean, 1)
            30 -> PublicControl.getInstance().con1E_Proportion(baseBean, 3)
            50 -> PublicControl.getInstance().con1E_Proportion(baseBean, 5)
            70 -> PublicControl.getInstance().con1E_Proportion(baseBean, 7)
            85 -> PublicControl.getInstance().con1E_Proportion(baseBean, 9)
            else -> PublicControl.getInstance().con1E_Proportion(baseBean, 5)
        }
    }

    fun math() {
        PublicCmd.getInstance().receiveDeviceMatch(baseBean, 128)
    }

    interface OnCurrentCurtainStateListener {

        fun mathSendSuccess()//发送遥控器成功

        fun onCurtainState(proportion: Int)//返回窗帘的百分比
    }
}
