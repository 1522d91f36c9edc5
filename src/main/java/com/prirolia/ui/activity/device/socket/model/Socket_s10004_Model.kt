/*
 * Drives the screen for one Device23_s10004 socket. It holds the current bean, pushes the bean's
 * fields to two optional listeners, and sends changes either through a gateway (PublicControl) or
 * over BLE (PublicControl_Ble). setCurrentPageListener must run first: every setter and refresh
 * works through a cast of baseBean, and that cast does nothing while baseBean is null or of
 * another type. Incoming result events whose sn matches replace the bean and trigger a refresh, so
 * the listeners then show the state the device reported.
 */
package com.prirolia.ui.activity.device.socket.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device23_s10004
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class Socket_s10004_Model : BaseDeviceModel() {

    /**
     * Receives the on/off state and the device temperature; refresh skips it when it is null.
     */
    private var listener : OnStateListener? = null
    /**
     * Receives all four settings values in one call; it is also optional.
     */
    private var setListener : OnSetStateListener? = null

    /**
     * Stores the bean and the listeners, then pushes the cached values to the listeners at once.
     * After that it asks the gateway for fresh state, and the reply arrives later through
     * initListener.
     */
    fun setCurrentPageListener(base : BaseBean, listener: OnStateListener?,setListener : OnSetStateListener?) {
        this.baseBean = base
        this.listener = listener
        this.setListener = setListener
        refresh()
        readState()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        // Event types 9 and 252 are handled the same way; any other type only reaches the base
        // class.
        when(event.type) {
            9 -> {
                result(obj)
            }
            252 -> {
                result(obj)
            }
        }
    }

    private fun result(obj : Any?) {
        if(obj is BaseBean) {
            // Only a bean with the same sn as the current one replaces it, so results meant for
            // other devices are ignored.
            if(obj.sn == baseBean?.sn) {
                baseBean = obj
                refresh()
            }
        }
    }

    /**
     * Holds the last gateway that readState looked up; it is replaced on every call.
     */
    private var gateWayBean : BaseBean? = null

    fun readState() {
        // The gateway is keyed by the device's pid; if no gateway is cached, no read is sent.
        gateWayBean = MemoryUtil.gatewayMap[baseBean?.pid]
        gateWayBean?.let {
            PublicControl.getInstance().con32_readState(it,baseBean?.sn)
        }

    }

    /**
     * Does nothing unless baseBean is a Device23_s10004.
     */
    private fun refresh() {
        (baseBean as? Device23_s10004)?.run {
            listener?.onState(isOn)
            listener?.onDeviceTemp(deviceTemp)

            setListener?.onState(defaultPowerStatus,protectionTemp,pilotlampBrightnessOpen,pilotlampBrightnessClose)

        }
    }

    /**
     * Each setter edits the shared bean in place and sends the whole bean, with a per-setting
     * value passed to setFlag (0, -1, -2 or -3). The listeners are not told of the change until a
     * matching result event arrives.
     */
    fun setSwitch(isOn: Boolean) {
        (baseBean as? Device23_s10004)?.run {
            setFlag(0)
            this.isOn = isOn
            PublicControl.getInstance().control(this)
        }
    }

    fun setProtectionTemp(value: Int) {
        (baseBean as? Device23_s10004)?.run {
            setFlag(-1)
            this.protectionTemp = value
            PublicControl.getInstance().control(this)
        }
    }

    fun setDefalut(value : Int){
        (baseBean as? Device23_s10004)?.run {
            setFlag(-2)
            this.defaultPowerStatus = value
            PublicControl.getInstance().control(this)
        }
    }

    fun setPilotlampBrightnessOpen(value : Int){
        (baseBean as? Device23_s10004)?.run {
            setFlag(-3)
            this.pilotlampBrightnessOpen = value
            PublicControl.getInstance().control(this)
        }
    }

    /**
     * Uses the same flag, -3, as setPilotlampBrightnessOpen, so the two calls differ only in the
     * field they change.
     */
    fun setPilotlampBrightnessClose(value : Int){
        (baseBean as? Device23_s10004)?.run {
            setFlag(-3)
            this.pilotlampBrightnessClose = value
            PublicControl.getInstance().control(this)
        }
    }

    /**
     * BLE counterpart of setSwitch: it sets the same flag and field, but sends the bean to
     * con23_s10004_control instead of the gateway path.
     */
    fun setSwitch_ble(isOn: Boolean) {
        (baseBean as? Device23_s10004)?.run {
            setFlag(0)
            this.isOn = isOn
            PublicControl_Ble.getInstance().con23_s10004_control(this)

        }
    }

    fun setDefalut_ble(value : Int){
        (baseBean as? Device23_s10004)?.run {
            setFlag(-2)
            this.defaultPowerStatus = value
            PublicControl_Ble.getInstance().con23_s10004_control(this)
        }
    }

    fun setProtectionTemp_ble(temp : Int ){
        (baseBean as? Device23_s10004)?.run {
            setFlag(-1)
            this.protectionTemp = temp
            PublicControl_Ble.getInstance().con23_s10004_control(this)
        }
    }

    fun setPilotlampBrightnessOpen_ble(value : Int){
        (baseBean as? Device23_s10004)?.run {
            setFlag(-3)
            this.pilotlampBrightnessOpen = value
            PublicControl_Ble.getInstance().con23_s10004_control(this)
        }
    }

    fun setPilotlampBrightnessClose_ble(value : Int){
        (baseBean as? Device23_s10004)?.run {
            setFlag(-3)
            this.pilotlampBrightnessClose = value
            PublicControl_Ble.getInstance().con23_s10004_control(this)
        }
    }

    /**
     * Pairs through the gateway found by pid, like readState does; if no gateway is cached,
     * nothing is sent.
     */
    fun pair() {
        baseBean?.let { base ->
            val gw: BaseBean? = MemoryUtil.gatewayMap[base.pid]
            gw?.let {
                PublicControl.getInstance().con32_pair(it, baseBean?.sn)
            }
        }
    }

    fun pair_ble() {
        // Passes baseBean straight to the BLE pairing call, without the null or type check the
        // other methods use.
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }


    /**
     * Carries the settings values to the settings page in one callback.
     */
    interface OnSetStateListener {
        fun onState(defaultPowerStatus : Int,protectionTemp: Int,pilotlampOpen:Int,pilotlampClose:Int)
    }

    /**
     * Carries the live switch state and the temperature, in two separate callbacks.
     */
    interface OnStateListener {
        fun onState(isOn: Boolean)
        fun onDeviceTemp(temp: Int)
    }


}
