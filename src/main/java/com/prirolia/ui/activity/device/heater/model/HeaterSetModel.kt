/*
 * Drives the heater settings screen, whose casts require baseBean to be a Device17_s2.
 * setCurrentStateListener stores the device and reports its state immediately. Events of types 9
 * and 252 with a matching serial number replace baseBean and report again. A received codeType of
 * 7 is reported as matchSuccess, and any other codeType reports the upper temperature limit.
 * recovery and setTempMax send codeType 5 and 6 commands.
 */
package com.prirolia.ui.activity.device.heater.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device17_s2
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class HeaterSetModel : BaseDeviceModel() {
    /** 当前状态监听  */
    private var currentStateListener: OnCurrentStateListener? = null

    /** 当前状态  */
    interface OnCurrentStateListener {
        /** 温度回调  */
        fun onTemp(temperatureMax: Int)

        /** 返回成功  */
        fun matchSuccess()

        /** 显示Loading  */
        fun showLoading()

        /** 隐藏Loading  */
        fun hideLoading()
    }

    /** 设置监听  */
    fun setCurrentStateListener(base: BaseBean, listener: OnCurrentStateListener) {
        this.baseBean = base
        this.currentStateListener = listener
        resolutionBeanState()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val any = event.obj
        when (event.type) {
            9 -> result(any as BaseBean)
            252 -> result(any as BaseBean)
            else -> {
            }
        }
    }

    /**
     * 收到数据
     */
    private fun result(base: BaseBean) {
        //设备判空
        if (base.sn != baseBean?.sn) return
        baseBean = base
        resolutionBeanState()
    }

    /**
     * 解析状态设备
     */
    private fun resolutionBeanState() {
        val heater = baseBean as Device17_s2
        // A bean whose codeType is 7 is reported as success instead of a temperature, and the
        // recovery flag set by recovery is cleared.
        if (heater.codeType != 7) {
            currentStateListener?.onTemp(heater.temperatureMax)
        } else {
            currentStateListener?.matchSuccess()
            isRecoverty = false
        }
    }

    /** 是否恢复出厂设置  */
    private var isRecoverty = false

    /** 恢复出厂设置  */
    fun recovery() {
        // The flag is set before sending, so that a later codeType 7 report can clear it.
        isRecoverty = true
        val heater = baseBean as Device17_s2
        heater.codeType = 5
        PublicControl.getInstance().control(heater)
    }

    /** 设置温度上限  */
    fun setTempMax(temp: Int) {
        val heater = baseBean as Device17_s2
        heater.codeType = 6
        var tempMax = temp
        // The limit is clamped to the range 25 to 125. For example, 130 is sent as 125 and 10 is
        // sent as 25.
        if (tempMax > 125) tempMax = 125
        heater.temperatureMax = if (tempMax < 25) 25 else tempMax
        PublicControl.getInstance().control(heater)
    }
}
