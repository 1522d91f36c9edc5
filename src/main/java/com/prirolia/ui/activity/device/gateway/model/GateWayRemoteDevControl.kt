/*
 * Keeps one gateway sub-device bean, turns its reported state into callbacks to whichever listener
 * the screen registered, and sends control commands over either the gateway path (PublicControl)
 * or Bluetooth (PublicControl_Ble). Each listener setter stores the bean and listener and then
 * pushes the current state at once; the C and CW setters go through resolutionType first, so range
 * callbacks come before onState. Events 9 and 252 replace the bean when the sn matches and
 * dispatch again by subtype, while event 19 only replaces it. The last brightness and colour
 * temperature are cached so later control calls can default to them.
 */
package com.prirolia.ui.activity.device.gateway.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class GateWayRemoteDevControl : BaseDeviceModel() {
    private var cStateListener: OnCStateListener? = null
    private var cwStateListener: OnCWStateListener? = null
    private var switchStateListener: OnSwitchStateListener? = null
    private var moreKeyStateListener: OnMoreKeyStateListener? = null
    private var curtainStateListener: OnCurtainStateListener? = null
    /**
     * Range fields are copied onto the DeviceFA bean before each C or CW gateway command and
     * reported through the range callbacks; resolutionType always sets them to 1 and 10.
     */
    private var minBrightness: Int = 1// 最小亮度
    private var maxBrightness: Int = 10// 最大亮度
    private var minColortemp: Int = 1
    private var maxColortemp: Int = 10
    /**
     * Last known levels, written both by resolution from device reports and by the control
     * methods; they are default arguments, so controlDirectC(false) keeps the previous brightness.
     */
    private var brightnessC: Int = 1
    private var brightnessCW: Int = 1
    private var colortempCW: Int = 0

    fun setBean(base: BaseBean) = run {
        setBaseBean(base)
    }

    /**
     * Each setter replaces only the listener of its own kind, so one instance can hold several,
     * but resolution notifies only the one matching the bean's subtype.
     */
    fun setCStateListener(base: BaseBean, li: OnCStateListener) = run {
        setBaseBean(base)
        this.cStateListener = li
        resolutionType()
    }

    fun setCWStateListener(base: BaseBean, li: OnCWStateListener) = run {
        setBaseBean(base)
        this.cwStateListener = li
        resolutionType()
    }

    /**
     * Curtain, switch and multi-key setters skip resolutionType because those kinds have no range
     * callbacks.
     */
    fun setCurtainStateListener(base: BaseBean, li: OnCurtainStateListener) = run {
        setBaseBean(base)
        this.curtainStateListener = li
        resolution()
    }

    fun setSwitchStateListener(base: BaseBean, li: OnSwitchStateListener) = run {
        setBaseBean(base)
        this.switchStateListener = li
        resolution()
    }

    fun setMoreKeyStateListener(base: BaseBean, li: OnMoreKeyStateListener) = run {
        setBaseBean(base)
        this.moreKeyStateListener = li
        resolution()
    }

    /**
     * Updates from other devices are ignored by comparing sn with the held bean's sn.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            // Stores the newer bean without calling any listener, so the UI only changes on a
            // state event.
            19 -> {// 设备数据更新，只同步本地数据
                if (obj is BaseBean) {
                    obj.let {
                        when (it.sn) {
                            baseBean?.sn -> {
                                this.baseBean = it
                            }
                        }
                    }
                }
            }
            // Both state event types take the same path through result.
            9 -> {// 设备返回状态
                result(obj)
            }
            252 -> {// 设备返回状态
                result(obj)
            }
            else -> {
            }
        }
    }

    /**
     * Replaces the held bean only for the same sn, then reports the new state through resolution.
     */
    private fun result(obj: Any?) {
        if (obj is BaseBean) {
            obj.let {
                when (it.sn) {
                    baseBean?.sn -> {
                        this.baseBean = it
                        resolution()
                    }
                }
            }
        }
    }

    /**
     * Acts only on a DeviceFA with subtype 1, 2 or 9; for other subtypes, or a bean that is not a
     * DeviceFA, setting a C or CW listener gives no callback at all. The ranges are also written
     * onto the bean so the control methods send them with the command.
     */
    private fun resolutionType() {
        val bean = baseBean
        if (bean is DeviceFA) {
            when (bean.subtype) {
                1 -> {// C
                    this.minBrightness = 1
                    this.maxBrightness = 10
                    bean.minBrightness = minBrightness
                    bean.maxBrightness = maxBrightness
                    baseBean = bean
                    cStateListener?.onBrightnessRange(minBrightness, maxBrightness)
                    resolution()
                }
                2 -> {// CW
                    this.minBrightness = 1
                    this.maxBrightness = 10
                    this.minColortemp = 1
                    this.maxColortemp = 10
                    bean.minBrightness = minBrightness
                    bean.maxBrightness = maxBrightness
                    bean.minColortemp = minColortemp
                    bean.maxColortemp = maxColortemp
                    baseBean = bean
                    cwStateListener?.onBrightnessRange(minBrightness, maxBrightness)
                    cwStateListener?.onColortempRange(minColortemp, maxColortemp)
                    resolution()
                }
                // Subtype 9 is handled exactly like subtype 2.
                9 -> {// CW
                    this.minBrightness = 1
                    this.maxBrightness = 10
                    this.minColortemp = 1
                    this.maxColortemp = 10
                    bean.minBrightness = minBrightness
                    bean.maxBrightness = maxBrightness
                    bean.minColortemp = minColortemp
                    bean.maxColortemp = maxColortemp
                    baseBean = bean
                    cwStateListener?.onBrightnessRange(minBrightness, maxBrightness)
                    cwStateListener?.onColortempRange(minColortemp, maxColortemp)
                    resolution()
                }
            }
        }
    }

    /**
     * Maps subtype to listener: for example subtype 5 calls the multi-key listener with the bean's
     * isOn and channelid, subtype 8 the curtain listener, and any unlisted subtype falls back to
     * the switch listener. Only the C and CW branches refresh the cached levels.
     */
    private fun resolution() {
        val bean = baseBean
        if (bean is DeviceFA) {
            when (bean.subtype) {
                1 -> {// C
                    cStateListener?.onState(bean.brightness, bean.isOn)
                    brightnessC = bean.brightness
                }
                2, 9 -> {// CW
                    cwStateListener?.onState(bean.brightness, bean.colortemp, bean.isOn)
                    brightnessCW = bean.brightness
                    colortempCW = bean.colortemp
                }
                3 -> {// 开关
                    switchStateListener?.onState(bean.isOn)
                }
                4, 5, 6, 7 -> {// 多路开关
                    moreKeyStateListener?.onState(bean.isOn, bean.channelid)
                }
                8 -> {// 窗帘
                    curtainStateListener?.onCurrentCurtainState(bean.curtainState)
                }
                else -> {
                    switchStateListener?.onState(bean.isOn)
                }
            }
        }
    }

    // 设备控制-Way3
    fun controlDirectWay3(isOn: Boolean = true, channelid: String = "1") {
        // Every gateway command needs a 16-character sn; with any other length nothing is sent and
        // no error is raised. Turning on uses the Way3 call, while turning off goes through the
        // plain switch call.
        baseBean?.let {
            if (it.sn.length == 16)
                if (isOn) {// ON
                    PublicControl.getInstance().con32_controlWay3(it, isOn, channelid)
                } else {// OFF
                    PublicControl.getInstance().con32_controllSwitch(it, isOn, channelid)
                }
        }
    }

    // 设备控制-C
    fun controlDirectC(isOn: Boolean = true, brightness: Int = brightnessC, channelid: String = "1") {
        // The bean must be a DeviceFA, since the cast is unconditional. The brightness cache is
        // updated before the sn check, so it changes even when no command is sent.
        baseBean?.let {
            brightnessC = brightness
            (it as DeviceFA).let {
                it.minBrightness = minBrightness
                it.maxBrightness = maxBrightness
                it.brightness = brightness
            }
            if (it.sn.length == 16)
                PublicControl.getInstance().con32_controlC(it, isOn, brightness, channelid)
        }
    }

    // 设备控制-CW
    fun controlDirectCW(isOn: Boolean = true, brightness: Int = brightnessCW, colorTemp: Int = colortempCW,
                        channelid: String = "1") {
        // Only the ranges are copied onto the bean here; the requested brightness and colour
        // temperature travel as arguments, and the cache is updated before the sn check.
        baseBean?.let {
            brightnessCW = brightness
            colortempCW = colorTemp
            (it as DeviceFA).let {
                it.minBrightness = minBrightness
                it.maxBrightness = maxBrightness
                it.minColortemp = minColortemp
                it.maxColortemp = maxColortemp
            }
            if (it.sn.length == 16)
                PublicControl.getInstance().con32_controlCW(it, isOn, brightness, colorTemp, channelid)
        }
    }

    // 设备控制-多路开关
    fun controlDirectSwitch(isOn: Boolean = true, channelid: String = "1") {
        // Used for all switch kinds, with channelid choosing the channel.
        baseBean?.let {
            if (it.sn.length == 16)
                PublicControl.getInstance().con32_controllSwitch(it, isOn, channelid)
        }
    }

    // 设备控制-24W情景模式开关
    fun controlDirectCW24Scene(scene: Int) {
        // The scene number goes to the gateway call unchanged, unlike the Bluetooth path below,
        // which maps it to a string code.
        baseBean?.let {
            if (it.sn.length == 16)
                PublicControl.getInstance().con32_controlCW24Scene(it, scene)
        }
    }

    // 设备控制-窗帘（0 开，1 关，2 暂停）
    fun controlDirectCurtain(isOpen: Boolean = false, isClose: Boolean = false, isPause: Boolean = false, channelid: String = "81") {
        // Flags are tested in the order open, close, pause and the first true one wins, so isOpen
        // and isClose both true sends code 0; all false sends nothing.
        baseBean?.let {
            if (it.sn.length == 16)
                if (isOpen)
                    PublicControl.getInstance().con32_controlCurtain(it, 0, channelid)
                else if (isClose)
                    PublicControl.getInstance().con32_controlCurtain(it, 1, channelid)
                else if (isPause)
                    PublicControl.getInstance().con32_controlCurtain(it, 2, channelid)
        }
    }

    /**
     * For a 16-character sn, returns the remaining 14 characters after the first two; otherwise,
     * or with no bean, null.
     */
    val modeId: String? get() {
        baseBean?.let { bean ->
            if (bean.sn.length == 16) {
                return bean.sn.substring(2)
            }
        }
        return null
    }

    // 蓝牙设备控制--开关
    fun controlDirectSwitch_ble(isOn: Boolean = true, channelid: String = "1") {
        // Same 16-character sn rule as the gateway path, checked on the bean each time.
        if (baseBean != null && null != baseBean!!.sn && baseBean!!.sn.length == 16)
            PublicControl_Ble.getInstance().conFA_controlDirectSwitch(baseBean!!, isOn, channelid)
    }

    // 蓝牙设备控制--C
    fun controlDirectC_ble(isOn: Boolean = true, brightness: Int = brightnessC, channelid: String = "1") {
        // Unlike the gateway path, the cache is updated only after a command is actually sent.
        if (baseBean != null && null != baseBean!!.sn && baseBean!!.sn.length == 16) {
            PublicControl_Ble.getInstance().conFA_controlDirectC(baseBean!!, isOn, brightness, channelid)
            brightnessC = brightness
        }
    }

    // 蓝牙设备控制--CW
    fun controlDirectCW_ble(isOn: Boolean = true, brightness: Int = brightnessCW, colorTemp: Int = colortempCW,
                            channelid: String = "1") {
        // Both cached CW levels change only when the command is sent.
        if (baseBean != null && null != baseBean!!.sn && baseBean!!.sn.length == 16) {
            PublicControl_Ble.getInstance().conFA_controlDirectCW(baseBean!!, isOn, brightness, colorTemp, channelid)
            brightnessCW = brightness
            colortempCW = colorTemp
        }
    }

    // 蓝牙设备控制-窗帘（0 开，1 关，2 暂停）
    fun controlDirectCurtain_ble(isOpen: Boolean = false, isClose: Boolean = false, isPause: Boolean = false,
                                 channelid: String = "81") {
        // Same flag order as the gateway curtain method: open, then close, then pause.
        baseBean?.let {
            if (null != it.sn && it.sn.length == 16)
                if (isOpen)
                    PublicControl_Ble.getInstance().conFA_controlDirectCurtain(it, 0, channelid)
                else if (isClose)
                    PublicControl_Ble.getInstance().conFA_controlDirectCurtain(it, 1, channelid)
                else if (isPause)
                    PublicControl_Ble.getInstance().conFA_controlDirectCurtain(it, 2, channelid)
        }
    }

    // 蓝牙设备控制-24W情景模式开关
    fun controlDirectCW24Scene_ble(scene: Int) {
        // Only scenes 1 to 3 are mapped to the codes the Bluetooth call takes; any other value
        // sends nothing.
        baseBean?.let {
            if (it.sn.length == 16)
                when (scene) {
                    1 -> PublicControl_Ble.getInstance().conFA_controlDirectCW24Scene(it, "90")
                    2 -> PublicControl_Ble.getInstance().conFA_controlDirectCW24Scene(it, "91")
                    3 -> PublicControl_Ble.getInstance().conFA_controlDirectCW24Scene(it, "92")
                }
        }
    }

    /**
     * onBrightnessRange is called from resolutionType before the first onState when the listener
     * is set.
     */
    interface OnCStateListener {
        fun onState(brightness: Int, isOn: Boolean)
        fun onBrightnessRange(minValue: Int, maxValue: Int)
    }

    /**
     * Range callbacks arrive in the order brightness, then colour temperature, before onState.
     */
    interface OnCWStateListener {
        fun onState(brightness: Int, colortemp: Int, isOn: Boolean)
        fun onBrightnessRange(minValue: Int, maxValue: Int)
        fun onColortempRange(minValue: Int, maxValue: Int)
    }

    interface OnSwitchStateListener {
        fun onState(isOn: Boolean)
    }

    interface OnMoreKeyStateListener {
        /**
         * channelid comes from the bean, so one listener can tell the keys of a multi-key switch
         * apart.
         */
        fun onState(isOn: Boolean, channelid: String)
    }

    /**
     * curtainState is passed as the bean holds it, with no mapping.
     */
    interface OnCurtainStateListener {
        fun onCurrentCurtainState(curtainState: Int)
    }
}
