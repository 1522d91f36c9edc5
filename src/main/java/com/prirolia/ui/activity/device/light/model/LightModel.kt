/*
 * Keeps a local copy of a light device's power, brightness, colour temperature, mode, frequency
 * and RGB colour, and reports it to the listener that matches the current bean's concrete type. A
 * screen first calls one of the set...Listener methods. That call stores the bean and the listener
 * and reports the state at once. After that, state events whose serial number matches replace the
 * bean and trigger another report. The *_control methods write values into the bean, send it
 * through PublicControl, copy the same values into the fields and report them; every parameter
 * defaults to its cached value, so callers pass only what changes.
 */
package com.prirolia.ui.activity.device.light.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device04
import com.prirolia.sdk.bean.device.Device0B
import com.prirolia.sdk.bean.device.Device0C
import com.prirolia.sdk.bean.device.Device0D
import com.prirolia.sdk.bean.device.Device0F
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl

class LightModel : BaseDeviceModel() {

    /**
     * Several listeners may be held at once, but refresh calls only the one matching the bean's
     * current type, while event type 97 notifies every non-null listener.
     */
    private var cStateListener: OnCStateListener ?= null
    private var cwStateListener: OnCWStateListener ?= null
    private var rgbStateListener: OnRGBStateListener ?= null
    private var rgbcStateListener: OnRGBCStateListener ?= null
    private var rgbcwStateListener: OnRGBCWStateListener ?= null

    /**
     * Cached state is shared across device types: Device04 and Device0C both write isCPower and
     * brightnessC, and Device0F stores its mode in modeCW. These starting values, including the
     * colour 255, 0, 0, are what refresh and the control defaults use until resolution reads a
     * bean that sets them.
     */
    private var isCPower   = false
    private var isCWPower  = false
    private var isRGBPower = false
    private var brightnessC    = 1
    private var brightnessCW   = 1
    private var brightnessRGB  = 1
    private var colortempCW    = 1
    private var modeCW         = 1
    private var modeRGB        = 1
    private var freqRGB        = 1
    private var value_r : Int = 255
    private var value_g : Int = 0
    private var value_b : Int = 0

    /**
     * Each setter replaces baseBean, so the last setter called decides which device the model
     * tracks; resolution reports the bean's state straight away instead of waiting for the first
     * device update.
     */
    fun setCStateListener(base: BaseBean,li: OnCStateListener){
        this.baseBean = base
        this.cStateListener = li
        resolution()
    }

    fun setCWStateListener(base: BaseBean,li: OnCWStateListener){
        this.baseBean = base
        this.cwStateListener = li
        resolution()
    }
    fun setRGBStateListener(base: BaseBean,li: OnRGBStateListener){
        this.baseBean = base
        this.rgbStateListener = li
        resolution()
    }
    fun setRGBCStateListener(base: BaseBean,li: OnRGBCStateListener){
        this.baseBean = base
        this.rgbcStateListener = li
        resolution()
    }
    fun setRGBCWStateListener(base: BaseBean,li: OnRGBCWStateListener){
        this.baseBean = base
        this.rgbcwStateListener = li
        resolution()
    }

    /**
     * The base handling runs first; only the two event types below are handled here, and any other
     * type is ignored.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            // device state update
            252 -> result(obj)
            // match command sent
            97     -> {
                this.cStateListener?.mathSendSuccess()
                this.cwStateListener?.mathSendSuccess()
                this.rgbStateListener?.mathSendSuccess()
                this.rgbcStateListener?.mathSendSuccess()
                this.rgbcwStateListener?.mathSendSuccess()
            }
        }
    }

    /**
     * Updates for other devices are dropped by comparing serial numbers; a match replaces the
     * whole bean rather than merging fields, so later control calls start from the device's
     * reported values.
     */
    private fun result(obj: Any?){
        if (obj is BaseBean){
            if (obj.sn == this.baseBean?.sn){
                this.baseBean = obj
                resolution()
            }
        }
    }

    /**
     * Copies the bean's fields into the cache according to its concrete type, then reports them; a
     * bean of none of these five types changes nothing, and refresh then calls no listener.
     */
    private fun resolution(){
        when (this.baseBean) {
            is Device04 -> {
                val device = this.baseBean as Device04
                isCPower    = device.isOn
                brightnessC = device.brightness
            }
            is Device0D -> {
                val device = this.baseBean as Device0D
                isCWPower    = device.isOn
                brightnessCW = device.brightness
                colortempCW  = device.colortemp
                modeCW       = device.mode
            }
            is Device0F -> {
                // Device0F's mode is cached in modeCW, not modeRGB; rgb_control's default and
                // setRGBModel both read it from there.
                val device = this.baseBean as Device0F
                isRGBPower   = device.isOn
                brightnessRGB = device.brightness
                freqRGB       = device.freq
                modeCW        = device.mode
                value_r = device.r
                value_g = device.g
                value_b = device.b
            }
            is Device0C -> {
                val device = this.baseBean as Device0C
                isCPower      = device.isCON
                isRGBPower    = device.isRGBON
                brightnessC   = device.brightnessC
                brightnessRGB = device.brightnessRGB
                modeRGB       = device.mode
                freqRGB       = device.freq
                value_r = device.r
                value_g = device.g
                value_b = device.b
            }
            is Device0B -> {
                val device = this.baseBean as Device0B
                isCWPower     = device.isCWON
                isRGBPower    = device.isRGBON
                brightnessCW  = device.brightnessCW
                brightnessRGB = device.brightnessRGB
                modeRGB       = device.mode
                colortempCW   = device.colortemp
                freqRGB       = device.freq
                value_r = device.r
                value_g = device.g
                value_b = device.b
            }
        }
        refresh()
    }

    /**
     * Reports cached values rather than reading the bean, so after a control call the listener
     * sees what was just sent before any device update arrives. The per-property listeners get one
     * callback per value, in the order written.
     */
    private fun refresh(){
        when (this.baseBean) {
            is Device04 -> cStateListener?.onState(isCPower,brightnessC)
            is Device0D -> cwStateListener?.onState(isCWPower,brightnessCW,colortempCW,modeCW)
            is Device0F -> {
                rgbStateListener?.onSwitch(isRGBPower)
                rgbStateListener?.onBrightness(brightnessRGB)
                rgbStateListener?.onFreq(freqRGB)
                rgbStateListener?.onMode(modeCW)
                rgbStateListener?.onRGBValue(value_r,value_g,value_b)
            }
            is Device0C -> {
                rgbcStateListener?.onSwitch(isRGBPower,isCPower,modeRGB)
                rgbcStateListener?.onBrightnessC(brightnessC)
                rgbcStateListener?.onBrightnessRGB(brightnessRGB)
                rgbcStateListener?.onMode(modeRGB)
                rgbcStateListener?.onFreq(freqRGB)
                rgbcStateListener?.onRGBValue(value_r,value_g,value_b)
            }
            is Device0B -> {
                rgbcwStateListener?.onSwitch(isRGBPower,isCWPower,modeRGB)
                rgbcwStateListener?.onColortemp(colortempCW)
                rgbcwStateListener?.onBrightnessCW(brightnessCW)
                rgbcwStateListener?.onBrightnessRGB(brightnessRGB)
                rgbcwStateListener?.onMode(modeRGB)
                rgbcwStateListener?.onFreq(freqRGB)
                rgbcwStateListener?.onRGBValue(value_r,value_g,value_b)
            }
        }
    }

    /**
     * Default arguments are read from the cache at call time; with isCPower true and brightnessC
     * 20, c_control(brightness = 50) sends on with brightness 50. If the bean is not a Device04,
     * nothing is sent or cached.
     */
    fun c_control(isOn: Boolean = isCPower, brightness : Int = brightnessC){
        if (this.baseBean is Device04){
            val device = this.baseBean as Device04
            device.isOn        = isOn
            device.brightness  = brightness
            // The bean is changed before it is sent, so the send carries the new values; the cache
            // is updated afterwards so that refresh reports the same values.
            PublicControl.getInstance().control(device)
            isCPower    = isOn
            brightnessC = brightness
            refresh()
        }
    }

    /**
     * Follows the same steps as c_control, but for a Device0D; the mode defaults to modeCW.
     */
    fun cw_control(isOn: Boolean = isCWPower, brightness : Int = brightnessCW, colortemp : Int = colortempCW, mode : Int = modeCW){
        if (this.baseBean is Device0D){
            val device = this.baseBean as Device0D
            device.isOn        = isOn
            device.brightness  = brightness
            device.colortemp   = colortemp
            device.mode        = mode
            PublicControl.getInstance().control(device)
            isCWPower    = isOn
            brightnessCW = brightness
            colortempCW  = colortemp
            modeCW       = mode
            refresh()
        }
    }

    /**
     * Mode defaults to modeCW, which is where resolution stores a Device0F's mode.
     */
    fun rgb_control(isOn: Boolean = isRGBPower, brightness: Int = brightnessRGB, freq: Int = freqRGB, mode: Int = modeCW, r: Int = value_r,g : Int = value_g, b :Int = value_b){
        if (this.baseBean is Device0F){
            val device = this.baseBean as Device0F
            device.isOn        = isOn
            device.brightness  = brightness
            device.freq        = freq
            device.mode        = mode
            device.r           = r
            device.g           = g
            device.b           = b
            PublicControl.getInstance().control(device)
            isRGBPower    = isOn
            brightnessRGB = brightness
            freqRGB       = freq
            modeCW        = mode
            value_r       = r
            value_g       = g
            value_b       = b
            refresh()
        }
    }

    /**
     * b is the C-channel brightness and r is the RGB brightness, while red, green and blue carry
     * the colour.
     */
    fun rgb_c_control(c: Boolean = isCPower, rgb: Boolean = isRGBPower, b: Int = brightnessC, r: Int = brightnessRGB, f : Int = freqRGB, m : Int = modeRGB, red: Int = value_r, green : Int = value_g, blue :Int = value_b){
        if (this.baseBean is Device0C){
            val device = this.baseBean as Device0C
            device.isCON        = c
            device.isRGBON        = rgb
            device.brightnessC   = b
            device.brightnessRGB  = r
            device.freq        = f
            device.mode        = m
            device.r           = red
            device.g           = green
            device.b           = blue
            PublicControl.getInstance().control(device)
            isCPower      = c
            isRGBPower    = rgb
            brightnessC   = b
            brightnessRGB = r
            modeRGB       = m
            freqRGB       = f
            value_r       = red
            value_g       = green
            value_b       = blue
            refresh()
        }
    }

    /**
     * Writes both channels of a Device0B at once; passing only one channel's parameters leaves the
     * other at its cached values.
     */
    fun rgb_cw_control(isCWON: Boolean = isCWPower, isRGBON : Boolean = isRGBPower, brightness_cw: Int = brightnessCW, brightness_rgb: Int = brightnessRGB, freq : Int = freqRGB, colortemp: Int = colortempCW, mode : Int= modeRGB, r: Int = value_r,g : Int = value_g, b :Int = value_b){
        if (this.baseBean is Device0B){
            val device = this.baseBean as Device0B
            device.isCWON        = isCWON
            device.isRGBON       = isRGBON
            device.brightnessCW  = brightness_cw
            device.brightnessRGB = brightness_rgb
            device.freq        = freq
            device.mode        = mode
            device.colortemp   = colortemp
            device.r           = r
            device.g           = g
            device.b           = b
            PublicControl.getInstance().control(device)
            isCWPower     = isCWON
            isRGBPower    = isRGBON
            brightnessCW  = brightness_cw
            brightnessRGB = brightness_rgb
            modeRGB       = mode
            colortempCW   = colortemp
            freqRGB       = freq
            value_r       = r
            value_g       = g
            value_b       = b
            refresh()
        }
    }

    /**
     * Steps to the next RGB mode and wraps: 14 becomes 15, and 15 becomes 16, which is above 15
     * and so resets to 0. For a Device0F, the current mode is first taken from modeCW, so stepping
     * follows that device's last known mode. For other bean types, modeRGB still changes but
     * nothing is sent.
     */
    fun setRGBModel(){
        if (this.baseBean is Device0F) modeRGB = modeCW
        modeRGB++
        if (modeRGB > 15){
            modeRGB = 0
        }
        // A Device0F is also switched on when its mode changes; the other two types keep their
        // cached switch states.
        when(this.baseBean){
            is Device0F -> rgb_control(mode = modeRGB,isOn = true)
            is Device0C -> rgb_c_control(m = modeRGB)
            is Device0B -> rgb_cw_control(mode = modeRGB)
        }
    }

    /**
     * Sets the given mode without any range check and dispatches the same way as the stepping
     * overload; the cache is updated only by the control call.
     */
    fun setRGBModel(mode: Int){
        when(this.baseBean){
            is Device0F -> rgb_control(mode = mode,isOn = true)
            is Device0C -> rgb_c_control(m = mode)
            is Device0B -> rgb_cw_control(mode = mode)
        }
    }

    /**
     * Sends the current bean, which is null if no setter has run yet, together with the fixed
     * argument 128; no result is reported here.
     */
    fun math(){
        PublicCmd.getInstance().receiveDeviceMatch(this.baseBean, 128)
    }

    /**
     * onState receives power and brightness together on every refresh of a Device04.
     */
    interface OnCStateListener{
        fun onState(isOn: Boolean, brightness: Int)
        fun mathSendSuccess()
    }

    interface OnCWStateListener{
        fun onState(isOn: Boolean, brightness: Int, colortemp: Int, mode: Int)
        fun mathSendSuccess()
    }

    /**
     * onMode receives the value cached in modeCW.
     */
    interface OnRGBStateListener{
        fun onSwitch(isOn: Boolean)
        fun onBrightness(value: Int)
        fun onMode(value: Int)
        fun onFreq(value: Int)
        fun onRGBValue(r: Int,g: Int,b: Int)
        fun mathSendSuccess()
    }

    /**
     * onSwitch also receives modeRGB, and onMode repeats the same value later in the same refresh.
     */
    interface OnRGBCStateListener{
        fun onSwitch(isRGBON: Boolean, isCON: Boolean, modeRGB: Int)
        fun onBrightnessC(value: Int)
        fun onBrightnessRGB(value: Int)
        fun onMode(value: Int)
        fun onFreq(value: Int)
        fun onRGBValue(r: Int,g: Int,b: Int)
        fun mathSendSuccess()
    }

    /**
     * Called in the same sequence as the Device0C listener, except that the colour temperature is
     * reported right after the switch.
     */
    interface OnRGBCWStateListener{
        fun onSwitch(isRGBON: Boolean, isCWON: Boolean, modeRGB: Int)
        fun onBrightnessCW(value: Int)
        fun onBrightnessRGB(value: Int)
        fun onColortemp(value: Int)
        fun onMode(value: Int)
        fun onFreq(value: Int)
        fun onRGBValue(r: Int,g: Int,b: Int)
        fun mathSendSuccess()
    }
}
