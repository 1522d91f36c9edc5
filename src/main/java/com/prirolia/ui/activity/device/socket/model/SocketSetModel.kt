/*
 * Binds a settings page to one socket device. setCurrentPageListener stores the device bean and
 * the listener, then pushes the device's current values at once. When a type-9 result for the same
 * sn arrives, the stored bean is replaced and the values are pushed again. The setters send
 * single-field commands for the stored bean. A bean must be set before any setter runs, since
 * refresh and control cast it to Device23.
 */
package com.prirolia.ui.activity.device.socket.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device23
import com.prirolia.sdk.control.Device23Control
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class SocketSetModel : BaseDeviceModel() {
    /**
     * Receives every refresh; while it is null, refresh sends nothing.
     */
    private var listener: OnTimerPlugHomeStateListener? = null

    /**
     * @param base     当前的 bean 对象
     * @param listener 定时插座控制页面的监听器
     */
    fun setCurrentPageListener(base: BaseBean, listener: OnTimerPlugHomeStateListener) {
        this.baseBean = base
        this.listener = listener
        refresh()
    }

    /**
     * Only event type 9 is acted on here, after every type has first gone to the base class.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9 -> result(obj)
        }
    }

    /**
     * 结果处理
     */
    private fun result(obj: Any?) {
        if (obj !is BaseBean) return
        val bean = obj
        // Reports from other devices, compared by sn, are dropped, so the page only follows its
        // own socket.
        if (bean.sn != baseBean?.sn) return
        // Keeping the newest bean means later commands are built from the last reported state.
        this.baseBean = bean
        refresh()
    }

    /**
     * 数据刷新
     */
    private fun refresh() {
        // The cast throws if the stored bean is not a Device23.
        val device23 = baseBean as Device23
        listener?.onDefaultPowerStatus(device23.defaultPowerStatus)
        listener?.onMaxTemp(device23.maxTemp)
        listener?.onPairNumber(device23.pairNumber)
        listener?.onOverheatedTip(device23.isOverheatedTip)
        listener?.onBrightness(device23.brightness)
    }

    /**
     * 设置安全温度值
     */
    fun setMaxTemp(temp: Int) {
        control(maxTemp = temp)
    }

    /**
     * 设置断电记忆状态
     */
    fun setPowerStatus(type: Int) {
        control(powerStatus = type)
    }

    /**
     * 设置温度过高提醒开关
     */
    fun setOverheatedTip(isOn: Boolean) {
        control(isOverheatedTip = isOn)
    }

    /**
     * 设置指示灯亮灭的亮度
     */
    fun setBrightness(brightness: Int) {
        control(brightness = brightness)
    }

    /**
     * 恢复出厂设置
     */
    fun restoreFactory() {
        // Creates a new Device23Control on each call rather than using the shared PublicControl
        // instance.
        Device23Control().restoreFactory(baseBean)
    }

    /**
     * 只执行第一个非空参数对应的控制
     */
    private fun control(powerStatus: Int? = null,
                        maxTemp: Int? = null,
                        isOn: Boolean? = null,
                        isOverheatedTip: Boolean? = null,
                        brightness: Int? = null) {
        val device23 = baseBean as Device23
        // Arguments are checked in the order listed, so control(maxTemp = 60, brightness = 2)
        // would send only the temperature command; each public setter passes exactly one.
        when {
            powerStatus != null -> PublicControl.getInstance().con23_DefaultPowerStatus(device23, powerStatus)
            maxTemp != null -> PublicControl.getInstance().con23_MaxTemp(device23, maxTemp)
            isOn != null -> if (isOn) {
                PublicControl.getInstance().con23_Open(device23)
            } else {
                PublicControl.getInstance().con23_Close(device23)
            }
            isOverheatedTip != null -> PublicControl.getInstance().con23_OverheatedTip(device23, isOverheatedTip)
            brightness != null -> PublicControl.getInstance().con23_Brightnes(device23, brightness)
        }
    }

    /**
     * 物理配对
     */
    fun physicsPair() {
        PublicControl.getInstance().con23_PairRemote(baseBean)
    }

    interface OnTimerPlugHomeStateListener {
        /**
         * 输出断电记忆状态
         */
        fun onDefaultPowerStatus(timerPlugType: Int)

        /**
         * 最大安全温度
         */
        fun onMaxTemp(value: Int)

        /**
         * 配对数量
         */
        fun onPairNumber(number: Int)

        /**
         * 输出温度过高提醒开关状态
         */
        fun onOverheatedTip(isOn: Boolean)

        /**
         * 输出插座指示灯亮度
         */
        fun onBrightness(value: Int)
    }

}
