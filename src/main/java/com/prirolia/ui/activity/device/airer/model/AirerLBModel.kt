/*
 * Drives an airer whose state is a Device1C bean, which adds three timers and a child type to the
 * toggles. setCurrentPageListener supplies the bean and listener, and matching type 9 or 252
 * events replace the bean. On each update, resolutionBeanState reports the child type, copies
 * operate, the flags and the timers into private fields, and then reports them through onState.
 * Every command goes through control, which rewrites all of these fields on the shared bean before
 * sending it. For that reason each caller states the operate value and the timers it wants.
 */
package com.prirolia.ui.activity.device.airer.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1C
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class AirerLBModel : BaseDeviceModel() {
    var listener: OnCurrentAirerStateListener? = null

    fun setCurrentPageListener(base: BaseBean, asl: OnCurrentAirerStateListener) {
        baseBean = base
        listener = asl
        resolutionBeanState()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        // Both event types carry an updated device bean
        when (event.type) {
            9 -> result(obj)
            252 -> result(obj)
        }
    }

    private fun result(obj: Any?) {
        if (obj is BaseBean)
            if (obj.getSn() == baseBean?.getSn()) {
                baseBean = obj
                resolutionBeanState()
            }
    }

    private fun resolutionBeanState() {
        if (baseBean is Device1C) {
            val bean = baseBean as Device1C
            // The child type is reported on every update, not only the first, and always before
            // onState.
            listener?.onCurrentChildType(bean.getChildType().toInt())
            operate = bean.operate
            isWinddry = bean.isWinddry
            isBakedry = bean.isBakedry
            isDisinfection = bean.isDisinfection
            isLight = bean.isLight
            winddryTime = bean.winddryTime
            bakedryTime = bean.bakedryTime
            disinfectionTime = bean.disinfectionTime
            // The operate value is what is passed as airerType.
            listener?.onState(bean.operate, isWinddry, isBakedry, winddryTime, bakedryTime, isDisinfection, disinfectionTime, isLight)
        }
    }

    // 3 = up, 4 = down, 5 = stop
    private var operate = 5
    private var isWinddry: Boolean = false
    private var isBakedry: Boolean = false
    private var isDisinfection: Boolean = false
    private var isLight: Boolean = false
    private var winddryTime: Int = 0
    private var bakedryTime: Int = 0
    private var disinfectionTime: Int = 0

    /**
     * All three timers are sent as 0, so a movement command never resends a stored timer; the
     * toggles go out with their current values.
     */
    fun up() {
        operate = 3
        control(operate = operate, wt = 0, bt = 0, dt = 0)
    }

    fun stop() {
        operate = 5
        control(operate = operate, wt = 0, bt = 0, dt = 0)
    }

    fun down() {
        operate = 4
        control(operate, wt = 0, bt = 0, dt = 0)
    }

    fun disinfectionSwitch(isOn: Boolean) {
        isDisinfection = isOn
        if (isDisinfection)
            // Turning disinfection on clears the stored timer; the command below sends dt = 0 in
            // either case.
            disinfectionTime = 0

        control(isD = isDisinfection, wt = 0, bt = 0, dt = 0)
    }

    fun lightSwitch(isOn: Boolean) {
        isLight = isOn
        control(isL = isLight, wt = 0, bt = 0, dt = 0)
    }

    fun winddryMode(isOn: Boolean) {
        // Wind-dry on or off clears bake-dry, and both flags are passed explicitly.
        isBakedry = false
        isWinddry = isOn
        control(isW = isWinddry, isB = isBakedry, wt = 0, bt = 0, dt = 0)
    }

    fun bakedryMode(isOn: Boolean) {
        if (isOn) {
            isBakedry = isOn
            isWinddry = isOn
        } else {
            isBakedry = isOn
            isWinddry = isOn
        }
        control(isW = isWinddry, isB = isBakedry, wt = 0, bt = 0, dt = 0)
    }

    /**
     * The flag pair chooses the timer. Both true sets bakedryTime, wind-dry alone sets
     * winddryTime, and any other pair sends nothing. For example, (true, true, 30) sends bt = 30
     * with wt and dt both 0.
     */
    fun setBOrWModelTime(isWinddry: Boolean, isBakedry: Boolean, time: Int) {
        if (isBakedry && isWinddry) {
            bakedryTime = time
            control(wt = 0, bt = bakedryTime, dt = 0)
        } else if (!isBakedry && isWinddry) {
            winddryTime = time
            control(wt = winddryTime, bt = 0, dt = 0)
        }
    }

    /**
     * Only the disinfection timer carries a value; the wind-dry and bake-dry timers are sent as 0.
     */
    fun setDisinfectionTime(time: Int) {
        disinfectionTime = time
        control(wt = 0, bt = 0, dt = disinfectionTime)
    }

    /**
     * operate defaults to 5, not to the stored field. Every toggle and timer call therefore sends
     * 5 unless up or down passes its own value; lightSwitch(true), for example, sends operate 5
     * even after the bean reported 3.
     */
    private fun control(operate: Int = 5, isW: Boolean = isWinddry, isB: Boolean = isBakedry, isD: Boolean = isDisinfection, isL: Boolean = isLight, wt: Int = winddryTime, bt: Int = bakedryTime, dt: Int = disinfectionTime) {
        if (baseBean is Device1C) {
            val bean = baseBean as Device1C
            bean.operate = operate
            bean.isWinddry = isW
            bean.isBakedry = isB
            bean.isDisinfection = isD
            bean.isLight = isL

            bean.winddryTime = (wt)
            bean.bakedryTime = (bt)
            bean.disinfectionTime = (dt)
            PublicControl.getInstance().control(bean)
        }
    }

    /**
     * Returns true only for a Device1C whose position is 1; any other bean, including null, gives
     * false.
     */
    fun positionIsTop(): Boolean {
        if (baseBean is Device1C) {
            val bean = baseBean as Device1C
            if (bean.position == 1)
                return true
        }
        return false
    }

    interface OnCurrentAirerStateListener {
        fun onState(airerType: Int, isWinddry: Boolean, isBakedry: Boolean, winddryTime: Int, bakedryTime: Int, isDisinfection: Boolean, disinfectionTime: Int, isLight: Boolean)

        fun onCurrentChildType(childType: Int)
    }
}
