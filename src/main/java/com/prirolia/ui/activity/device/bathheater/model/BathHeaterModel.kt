/*
 * Keeps the latest state bean of one bath heater and relays it to two optional page listeners. The
 * main page gets room and device temperatures and five switch states, and the settings page gets
 * overheat protection values and a one-shot restore result. Each set-listener call stores the bean
 * and pushes its state at once. Afterwards, events of type 9 or 252 carrying a bean with the same
 * serial number replace it and refresh both listeners. Control methods forward the current bean to
 * getInstance singletons, and only the restore command sets a flag that later parsing checks.
 */
package com.prirolia.ui.activity.device.bathheater.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device27
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl

class BathHeaterModel : BaseDeviceModel() {
    private var bathHeaterStateListener: OnBathHeaterStateListener? = null
    private var bathHeaterSetListener: OnBathHeaterSetListener? = null
    /**
     * Set by controlRestoreFactory and cleared after the success callback, so a restore state in
     * the bean is reported once and only after this model sent the command.
     */
    private var isRestoreFactory = false//是否需要恢复出厂设置前置条件

    /**
     * These initial values hold until the first Device27 state is parsed, which overwrites them
     * from the bean.
     */
    private var isWarmOne = true //第一档取暖开关状态
    private var isWarmTwo = false //第二档取暖开关状态
    private var isVentilation = false //换气开关状态
    private var isBlow = false //吹风开关状态
    private var isLight = false //照明开关状态

    //设置设备状态 监听
    fun setCurrentPageListener(base: BaseBean, listener: OnBathHeaterStateListener) {
        baseBean = base
        bathHeaterStateListener = listener
        resolutionBeanState()
    }

    //设置设置页面 监听
    fun setCurrentSetListener(base: BaseBean, listener: OnBathHeaterSetListener) {
        baseBean = base
        bathHeaterSetListener = listener
        resolutionSetState()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9 -> result(obj)
            252 -> result(obj)
        }
    }

    /**
     * 处理数据
     */
    private fun result(o: Any?) {
        // Beans for other devices are ignored by comparing serial numbers.
        if (o is BaseBean && o.sn == baseBean?.sn) {
            baseBean = o
            resolutionBeanState()
            // Both listeners are refreshed because either page may be showing; an unset listener
            // turns its calls into no-ops.
            resolutionSetState()
        }
    }

    /**
     * 处理首页设置状态
     */
    private fun resolutionBeanState() {
        // Any bean other than Device27 leaves the listeners untouched.
        if (baseBean is Device27) {
            val bean = baseBean as Device27
            bathHeaterStateListener?.onRoomTemp(bean.ambientTemperature)

            val isAverheatedProtect = bean.isAverheatedProtect()
            // Over-limit is flagged only when protection is on and temp is strictly above the
            // limit. With a limit of 55, temp 60 reports true and temp 55 reports false; with
            // protection off, the flag is always false.
            if (isAverheatedProtect) {
                bathHeaterStateListener?.onDeviceTemp(bean.temp, bean.temp > bean.emperatureLimit)
            } else {
                bathHeaterStateListener?.onDeviceTemp(bean.temp, false)
            }

            isWarmOne = bean.isWarmOneState()
            isWarmTwo = bean.isWarmTwoState()
            isVentilation = bean.isVentilationState()
            isBlow = bean.isBlowState()
            isLight = bean.isLightState()

            bathHeaterStateListener?.onWarmOneSwitch(isWarmOne)
            bathHeaterStateListener?.onWarmTwoSwitch(isWarmTwo)
            bathHeaterStateListener?.onVentilationSwitch(isVentilation)
            bathHeaterStateListener?.onBlowSwitch(isBlow)
            bathHeaterStateListener?.onLightSwitch(isLight)
        }
    }

    /**
     * 处理设置页面状态
     */
    private fun resolutionSetState() {
        if (baseBean is Device27) {
            val bean = baseBean as Device27
            bathHeaterSetListener?.onAverheatedProtectSwitch(bean.isAverheatedProtect())
            bathHeaterSetListener?.onAverheatedProtectTemp(bean.emperatureLimit)

            // Requires both the pending flag and the bean's restore state.
            if (isRestoreFactory && bean.isRestoreFactorySet()) {
                bathHeaterSetListener?.onRestoreFactorySuccess()
                isRestoreFactory = false
            }
        }
    }

    /****************** 控制 */

    //第一档取暖
    fun controlWarmOne(isOn: Boolean) {
        PublicControl.getInstance().con27_WarmOne(baseBean, isOn)
    }

    //第二档取暖
    fun controlWarmTow(isOn: Boolean) {
        PublicControl.getInstance().con27_WarmTwo(baseBean, isOn)
    }

    //换气
    fun controlVentilation(isOn: Boolean) {
        PublicControl.getInstance().con27_Ventilation(baseBean, isOn)
    }

    //吹风
    fun controlWarmBlow(isOn: Boolean) {
        PublicControl.getInstance().con27_Blow(baseBean, isOn)
    }

    //照明
    fun controlWarmLight(isOn: Boolean) {
        PublicControl.getInstance().con27_Light(baseBean, isOn)
    }

    //过热提醒
    fun controlOverheating(isOn: Boolean) {
        PublicControl.getInstance().con27_OverheatingReminding(baseBean, isOn)
    }

    //过热保护值
    fun controlAverheatedProtectTemp(temp: Int) {
        PublicControl.getInstance().con27_UpperLimitOfTemp(baseBean, temp)
    }

    //恢复出厂设置
    fun controlRestoreFactory() {
        // The flag is raised before the command is sent, so any later state showing a restore is
        // treated as this request's result.
        isRestoreFactory = true
        PublicControl.getInstance().con27_RecoveryFactory(baseBean)
    }

    //单个配对
    fun math() {
        PublicCmd.getInstance().receiveDeviceMatch(baseBean, 0x80)
    }

    //设置状态监听
    interface OnBathHeaterStateListener {
        fun onRoomTemp(temp: Int) //室内温度

        fun onDeviceTemp(temp: Int, isExceed: Boolean) //设备温度

        fun onWarmOneSwitch(isON: Boolean) //取暖1

        fun onWarmTwoSwitch(isON: Boolean) //取暖2

        fun onVentilationSwitch(isON: Boolean) //换气开关

        fun onBlowSwitch(isON: Boolean) //吹风开关

        fun onLightSwitch(isON: Boolean) //照明开关
    }

    /**
     * resolutionSetState calls these in order: switch, then temperature, then restore success when
     * one is pending.
     */
    interface OnBathHeaterSetListener {
        fun onAverheatedProtectSwitch(isON: Boolean) //返回 过热保护开关

        fun onAverheatedProtectTemp(temp: Int) //返回 过热保护温度

        fun onRestoreFactorySuccess() //是否恢复出厂设置成功
    }
}
