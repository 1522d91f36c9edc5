/*
 * Holds the sweeper bean for one page, turns matching device reports into page callbacks, and
 * forwards user commands. setPageStateListener must run first: it stores the bean and the listener
 * and pushes the current state at once. Result events of type 9 or 252 carrying a Device28 with
 * the same sn replace the stored bean and go through refresh. Every command method sends through
 * the PublicControl singleton and is skipped while no bean is stored.
 */
package com.prirolia.ui.activity.device.sweepfloor.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device28
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import java.util.Arrays

/**
 * 扫地机设备
 */
class SweepFloorModel : BaseDeviceModel() {
    /**
     * Stays null until setPageStateListener runs, so reports that arrive earlier reach no page.
     */
    private var listener: OnPageStateListener? = null
    /**
     * Sent to onCurrentState in place of the device state whenever the sweeper is offline.
     */
    val DEVICEOFFLINE = 404
    private var isIntoError = false//是否是故障状态
    /**
     * Text form of the five fault flags last sent to onError, or empty when none has been sent
     * since the last recovery.
     */
    private var str_error = ""
    /**
     * 给当前页面设置相应回调
     */
    fun setPageStateListener(base: BaseBean, listener: OnPageStateListener) {
        this.baseBean = base
        this.listener = listener
        if (baseBean is Device28) refresh(baseBean as Device28)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9 -> {
                result(obj)
            }
            252 -> {
                result(obj)
            }
        }
    }

    private fun result(obj: Any?) {
        // Reports for any other device are ignored, so two pages never share updates.
        if (obj is Device28 && obj.sn == baseBean?.sn) {
            baseBean = obj
            refresh(obj)
        }
    }

    private fun refresh(sweeper: Device28) {
        // An offline sweeper reports 404 whatever its state field holds, so the page shows it as
        // offline.
        val i = if (sweeper.isOnline) sweeper.state else DEVICEOFFLINE
        listener?.onCurrentState(i, sweeper.isFan, sweeper.isVoice, sweeper.electricity)
        // For example, flags ground=true with the rest false give "[true, false, false, false,
        // false]". A repeat report in state 7 with the same flags matches str_error and does not
        // call onError again.
        val error = arrayOf(sweeper.isGroundError, sweeper.isSweeperError, sweeper.isElectricamountError, sweeper.isWheelError, sweeper.isBoxError)
        if (7 == sweeper.state) {//故障，返回故障值
            isIntoError = true
            if (str_error != Arrays.toString(error)) {
                str_error = Arrays.toString(error)
                listener?.onError(sweeper.isGroundError, sweeper.isSweeperError, sweeper.isElectricamountError, sweeper.isWheelError, sweeper.isBoxError)
            }
        } else if (isIntoError) {//不是故障状态，且之前是故障状态，重置故障值。
            isIntoError = false
            str_error = ""
            listener?.onError(sweeper.isGroundError, sweeper.isSweeperError, sweeper.isElectricamountError, sweeper.isWheelError, sweeper.isBoxError)
        }
    }


    /**
     * 电源开关
     */
    fun power() {
        if (baseBean != null) PublicControl.getInstance().con28_Power(baseBean)
    }

    /**
     * 前进
     */
    fun ront() {
        if (baseBean != null) PublicControl.getInstance().con28_Ront(baseBean)
    }

    /**
     * 左转
     */
    fun left() {
        if (baseBean != null) PublicControl.getInstance().con28_Left(baseBean)
    }

    /**
     * 右转
     */
    fun right() {
        if (baseBean != null) PublicControl.getInstance().con28_Right(baseBean)
    }


    /**
     * 后退
     */
    fun after() {
        if (baseBean != null) PublicControl.getInstance().con28_After(baseBean)
    }

    /**
     * 自动清扫
     */
    fun autoClean() {
        if (baseBean != null) PublicControl.getInstance().con28_AutoClean(baseBean)
    }

    /**
     * 分区清扫
     */
    fun partClean() {
        if (baseBean != null) PublicControl.getInstance().con28_PartClean(baseBean)
    }

    /**
     * 沿边清扫
     */
    fun edgeClean() {
        if (baseBean != null) PublicControl.getInstance().con28_EdgeClean(baseBean)
    }

    /**
     * 回冲电
     */
    fun recharge() {
        if (baseBean != null) PublicControl.getInstance().con28_Recharge(baseBean)
    }

    /**
     * 设置风扇开关，true为开,false为关
     */
    fun fan(selected: Boolean) {
        if (baseBean != null) PublicControl.getInstance().con28_Fan(baseBean, selected)
    }

    /**
     * 语音开启，true为开，false为关
     */
    fun voice(selected: Boolean) {
        if (baseBean != null) PublicControl.getInstance().con28_Voice(baseBean, selected)
    }

    /**
     * 定时功能
     */
    fun setTime(week: Int, hour: Int, minutes: Int) {
        // The values are passed on unchanged and are not range-checked here.
        if (baseBean != null) PublicControl.getInstance().con28_Time(baseBean, week, hour, minutes)
    }


    interface OnPageStateListener {
        /**
         * @param sweepFloorMODEType 获取扫地机端下发的各种状态
         */
        fun onCurrentState(sweepFloorMODEType: Int, isFan: Boolean, isVoice: Boolean, electricity: Int)

        /**
         * 设备有故障
         *
         * @param groundError         地面故障
         * @param electricamountError 电量故障
         * @param wheelError          滚动轮故障
         */
        fun onError(groundError: Boolean, sweeperError: Boolean, electricamountError: Boolean, wheelError: Boolean, boxError: Boolean)
    }
}
