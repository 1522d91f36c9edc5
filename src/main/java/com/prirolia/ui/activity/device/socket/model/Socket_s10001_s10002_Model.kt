/*
 * Controls a socket device that is reached either through a gateway or over Bluetooth.
 * setCurrentPageListener stores the bean and the listener, pushes the switch state and
 * temperature, and for subtype 10004 asks the gateway for a fresh state. Type-9 results for the
 * same sn replace the bean and push again. Gateway setters change the stored bean's fields and
 * flag before sending the whole bean, while the _ble methods call the Bluetooth control with
 * explicit values. The gateway is looked up in MemoryUtil's gateway map by the device's pid.
 */
package com.prirolia.ui.activity.device.socket.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device23_s10001
import com.prirolia.sdk.bean.device.Device23_s10004
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class Socket_s10001_s10002_Model : BaseDeviceModel() {

    private var listener: OnTimerPlugStateListener? = null
    /**
     * Holds the gateway found by the last readState; pair looks the gateway up again instead of
     * using this field.
     */
    private var gateWayBean: BaseBean? = null

    /**
     * @param base     当前的 bean 对象
     * @param listener 定时插座控制页面的监听器
     */

    fun setCurrentPageListener(base: BaseBean, listener: OnTimerPlugStateListener) {
        this.baseBean = base
        this.listener = listener
        refresh()
        // Only subtype 10004 requests state here; refresh only reports Device23_s10001 beans.
        if (base.subtype == 10004) {
            readState()
        }
    }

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
        if (bean.sn != baseBean?.sn) return
        this.baseBean = bean
        refresh()
    }

    fun readState() {
        val pid = baseBean?.pid
        val gateWayMap = MemoryUtil.getGatewayMap()
        // With no gateway for this pid, nothing is sent and the field becomes null.
        gateWayBean = gateWayMap.get(pid)
        gateWayBean?.let {
            PublicControl.getInstance().con32_readState(it, baseBean?.sn)
        }
    }

    /**
     * 数据刷新
     */
    private fun refresh() {
        if (baseBean is Device23_s10001) {
            val device23_s10001 = baseBean as Device23_s10001
            listener?.onState(device23_s10001.isOn, device23_s10001.temp)
        }
    }

    /**
     * 设置开关
     */
    fun setSwitch(isOn: Boolean) {
        if(baseBean is Device23_s10001){
            (baseBean as Device23_s10001).run {
                this.isOn = isOn
                // Each gateway setter writes its own flag value (0 here, -1 for temperature, -2
                // for power-off memory) before the same control call, so the flag must be set
                // together with the field.
                this.flag = 0
                PublicControl.getInstance().control(this)
            }
        }
        // A Device23_s10004 gets only the switch command; the temperature and power-off memory
        // setters act on Device23_s10001 beans only.
        if(baseBean is Device23_s10004){
            (baseBean as Device23_s10004).run {
                this.isOn = isOn
                this.flag = 0
                PublicControl.getInstance().control(this)
            }
        }
    }

    /**
     * 设置安全温度值
     */
    fun setTemp(temp: Int) {
        if (baseBean is Device23_s10001) {
            (baseBean as Device23_s10001).run {
                this.flag = -1
                this.temp = temp
                PublicControl.getInstance().control(this)
            }
        }
    }

    /**
     * 设置断电记忆状态
     */
    fun setDefalut(state: Int) {
        if (baseBean is Device23_s10001) {
            (baseBean as Device23_s10001).run {
                this.flag = -2
                this.defalut_state = state
                PublicControl.getInstance().control(this)
            }
        }
    }


    fun setSwitch_ble(isOn: Boolean){
        if(baseBean is Device23_s10001){
            val bean = baseBean as Device23_s10001
            // Unlike setDefalut_ble and setTemp_ble, this leaves the stored bean unchanged.
            PublicControl_Ble.getInstance().con23_control(bean,isOn)
        }
    }

    fun setDefalut_ble(state: Int){
        if(baseBean is Device23_s10001){
            val bean = baseBean as Device23_s10001
            bean.defalut_state = state
            PublicControl_Ble.getInstance().con23_setDefaultPowerStatus(bean,state)
        }
    }

    fun setTemp_ble(temp:Int){
        if(baseBean is Device23_s10001){
            val bean = baseBean as Device23_s10001
            bean.temp = temp
            PublicControl_Ble.getInstance().con23_setMaxTemp(bean,temp)
        }
    }

    /**
     * 进入配对模式
     */
    fun pair() {
        // Without a bean, nothing is sent; the gateway lookup follows readState, but its result is
        // not kept.
        val current = baseBean ?: return
        val pid = current.pid
        val gatewayMap = MemoryUtil.getGatewayMap()
        val base = gatewayMap.get(pid)
        base?.let {
            PublicControl.getInstance().con32_pair(base, baseBean?.sn)
        }
    }

    fun pair_ble(){
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }

    interface OnTimerPlugStateListener {
        /**
         * 输出开关的状态
         */
        fun onState(isOn: Boolean, temp: Int)
    }

}
