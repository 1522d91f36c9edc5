/*
 * Keeps one light device's bean, pushes its state to whichever typed listener is registered, and
 * sends control commands either through a gateway (PublicControl) or directly over BLE
 * (PublicControl_Ble). Registering a listener stores the bean and runs resolution to report
 * current state; the C and CW setters first run resolutionType to report value ranges.
 * ResultEvents of type 9 or 252 carrying a bean with the same sn replace the stored bean and
 * re-run resolution, so listeners follow device updates. brightnessC, brightnessCW and colortempCW
 * hold the last reported or sent values and serve as defaults for later control calls.
 */
package com.prirolia.ui.activity.device.light.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device04
import com.prirolia.sdk.bean.device.Device0B
import com.prirolia.sdk.bean.device.Device0D
import com.prirolia.sdk.bean.device.Device0F
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class LightDirectModel : BaseDeviceModel() {
    /**
     * Set by readState to the gateway bean found under the device's pid, or null when none is
     * found.
     */
    private var gateWayBean: BaseBean? = null
    private var cStateListener: OnCStateListener? = null
    private var cwStateListener: OnCWStateListener? = null
    private var rgbcwStateListener: onRGBCWStateListener? = null
    private var rgbStateListener: onRGBStateListener? = null
    /**
     * Start at 1, and resolution replaces a reported brightness of 0 with 1, so these defaults
     * begin nonzero.
     */
    private var brightnessC = 1
    private var brightnessCW = 1
    private var colortempCW: Int = 0

    fun setCStateListener(base: BaseBean, li: OnCStateListener) {
        // The bean must be set before resolutionType and resolution, since both read baseBean;
        // ranges are therefore reported before state.
        setBaseBean(base)
        cStateListener = li
        resolutionType()
        resolution()
    }

    fun setCWStateListener(base: BaseBean, li: OnCWStateListener) {
        setBaseBean(base)
        cwStateListener = li
        resolutionType()
        resolution()
    }

    /**
     * No resolutionType call here, and resolutionType only handles Device04 and Device0D anyway,
     * so RGB listeners never get range callbacks.
     */
    fun setRGBCWStateListener(base: BaseBean, li: onRGBCWStateListener) {
        setBaseBean(base)
        rgbcwStateListener = li
        resolution()
    }

    fun setRGBStateListener(base: BaseBean, li: onRGBStateListener) {
        setBaseBean(base)
        rgbStateListener = li
        resolution()
    }

    fun readState() {
        // Gateways are keyed by the device's pid; with no bean the lookup uses a null key.
        val map = MemoryUtil.getGatewayMap() as Map<String?, BaseBean>
        val gateWay = map[baseBean?.pid]
        gateWayBean = gateWay
        if (gateWay != null) PublicControl.getInstance().con32_readState(gateWay, baseBean?.sn)
    }

    override fun initListener(event: ResultEvent) {
        // Base handling runs first; types 9 and 252 both go through the same sn-filtered update.
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9 -> result(obj)
            252 -> result(obj)
        }
    }

    private fun result(obj: Any?) {
        if (obj is BaseBean) {
            val bean = obj
            // Drops beans for other devices; if no bean is stored, only a bean whose sn is null
            // matches.
            if (bean.sn == baseBean?.sn) {
                setBaseBean(bean)
                resolution()
            }
        }
    }

    private fun resolutionType() {
        val base = baseBean
        if (base is Device04) {
            val device = base
            if (cStateListener != null) cStateListener!!.onBrightnessRange(device.minBrightness, device.maxBrightness)
        } else if (base is Device0D) {
            val device = base
            if (cwStateListener != null) {
                cwStateListener!!.onBrightnessRange(device.minBrightness, device.maxBrightness)
                cwStateListener!!.onColortempRange(device.minColortemp, device.maxColortemp)
            }
        }
    }

    // Only devices whose sn starts with the matching model prefix are reported
    private fun resolution() {
        val base = baseBean
        if (base is Device04) {
            val device = base
            // substring(0, 6) needs an sn of at least six characters, and toUpperCase makes the
            // prefix match ignore case, e.g. "0d5359ab" gives "0D5359".
            when (device.sn.substring(0, 6).toUpperCase()) {
                "045359" -> {
                    // A reported brightness of 0 becomes 1, while 40 stays 40; the result is also
                    // kept as the default for controlC.
                    brightnessC = if (device.brightness == 0) 1 else device.brightness
                    if (cStateListener != null) cStateListener!!.onState(brightnessC, device.isOn)
                }
            }
        } else if (base is Device0D) {
            val device = base
            when (device.sn.substring(0, 6).toUpperCase()) {
                "0D5359" -> {
                    brightnessCW = if (device.brightness == 0) 1 else device.brightness
                    // Colortemp is stored as reported here, with 0 kept as 0, unlike the RGBCW
                    // branch below.
                    colortempCW = device.colortemp
                    if (cwStateListener != null) cwStateListener!!.onState(brightnessCW, colortempCW, device.isOn)
                }
            }
        } else if (base is Device0B) {
            val device = base
            when (device.sn.substring(0, 6).toUpperCase()) {
                "0B5359" -> {
                    val brightness = if (device.brightness == 0) 1 else device.brightness
                    // For RGBCW both brightness and colortemp of 0 are raised to 1, and these
                    // values are only passed on, not stored.
                    val colortemp = if (device.colortemp == 0) 1 else device.colortemp
                    if (rgbcwStateListener != null) rgbcwStateListener!!.onState(device.isRGBON, device.isCWON, brightness, colortemp, device.mode, device.r, device.g, device.b)
                }
            }
        } else if (base is Device0F) {
            val device = base
            when (device.sn.substring(0, 6).toUpperCase()) {
                "0F5359" -> {
                    val brightness = if (device.brightness == 0) 1 else device.brightness
                    if (rgbStateListener != null) rgbStateListener!!.onState(device.isOn, brightness, device.mode, device.r, device.g, device.b)
                }
            }
        }
    }

    /**
     * Defaults reuse the last values, so controlC(false) turns the light off at the remembered
     * brightness; brightnessC is updated even when the bean is not a Device04 and nothing is sent.
     */
    fun controlC(isOn: Boolean =true, brightness: Int = brightnessC) {
        brightnessC= brightness
        val base = baseBean
        if (base is Device04) {
            val device = base
            PublicControl.getInstance().con32_controllDirectC(device, isOn, brightnessC)
        }
    }

    /**
     * Same pattern as controlC, remembering both brightness and colortemp for later default calls.
     */
    fun controlCW(isOn: Boolean=true, brightness: Int = brightnessCW, colortemp: Int = colortempCW) {
        brightnessCW = brightness
        colortempCW = colortemp
        val base = baseBean
        if (base is Device0D) {
            val device = base
            PublicControl.getInstance().con32_controllDirectCW(device, isOn, brightnessCW, colortempCW)
        }
    }

    /**
     * Writes the requested values into the stored bean before sending it whole, so the held bean
     * shows the request until a report overwrites it.
     */
    fun controlRGBCW(isRGBON: Boolean, isCWON: Boolean, brightness: Int, colortemp: Int, mode: Int, r: Int, g: Int, b: Int) {
        val base = baseBean
        if (base is Device0B) {
            val device = base
            device.isRGBON = isRGBON
            device.isCWON = isCWON
            device.brightness = brightness
            device.colortemp = colortemp
            device.mode = mode
            device.r = r
            device.g = g
            device.b = b
            PublicControl.getInstance().control(base)
        }
    }

    fun controlRGB(isON: Boolean, brightness: Int, mode: Int, r: Int, g: Int, b: Int) {
        val base = baseBean
        if (base is Device0F) {
            val device = base
            device.isOn = isON
            device.brightness = brightness
            device.mode = mode
            device.r = r
            device.g = g
            device.b = b
            PublicControl.getInstance().control(base)
        }
    }

    fun pair() {
        // Returns early so the pid lookup below never runs without a bean.
        if (baseBean == null) return
        val gateWay = MemoryUtil.getGatewayMap().get(baseBean!!.pid)
        if (gateWay != null) PublicControl.getInstance().con32_pair(gateWay, baseBean?.sn)
    }

    /**
     * The BLE path takes no gateway and hands the bean over with no type check.
     */
    fun controlC_ble(isOn: Boolean = true, brightness: Int=brightnessC) {
        brightnessC = brightness
        PublicControl_Ble.getInstance().con04_control(baseBean, isOn, brightnessC)
    }

    fun controlCW_ble(isOn: Boolean = true, brightness: Int= brightnessCW, colortemp: Int = colortempCW) {
        brightnessCW = brightness
        colortempCW = colortemp
        PublicControl_Ble.getInstance().con0D_control(baseBean, isOn, brightnessCW, colortempCW)
    }

    /**
     * Updates the CW fields, so a later controlCW or controlCW_ble call with defaults reuses this
     * brightness and colortemp.
     */
    fun controlRGBCW_ble(isRGBON: Boolean, isCWON: Boolean, brightness: Int, colortemp: Int, mode: Int, r: Int, g: Int, b: Int) {
        brightnessCW = brightness
        colortempCW = colortemp
        PublicControl_Ble.getInstance().con0B_control(baseBean, isRGBON, isCWON, brightness, colortemp, mode, r, g, b)
    }

    fun controlRGB_ble(isON: Boolean, brightness: Int, mode: Int, r: Int, g: Int, b: Int) {
        // Only the brightness is remembered, and it goes into the CW field.
        brightnessCW = brightness
        PublicControl_Ble.getInstance().con0F_control(baseBean, isON, brightness, mode, r, g, b)
    }

    fun pair_ble() {
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }

    /**
     * onState is called from resolution and onBrightnessRange from resolutionType.
     */
    interface OnCStateListener {
        fun onState(brightness: Int, isOn: Boolean)
        fun onBrightnessRange(minValue: Int, maxValue: Int)
        fun mathSendSuccess()
    }

    /**
     * onColortempRange arrives together with onBrightnessRange, right after the bean is set.
     */
    interface OnCWStateListener {
        fun onState(brightness: Int, colortemp: Int, isOn: Boolean)
        fun onBrightnessRange(minValue: Int, maxValue: Int)
        fun onColortempRange(minValue: Int, maxValue: Int)
        fun mathSendSuccess()
    }

    interface onRGBCWStateListener {
        fun onState(isRGBON: Boolean, isCWON: Boolean, brightness: Int, colortemp: Int, mode: Int, r: Int, g: Int, b: Int)
    }

    interface onRGBStateListener {
        fun onState(isOn: Boolean, brightness: Int, mode: Int, r: Int, g: Int, b: Int)
    }
}
