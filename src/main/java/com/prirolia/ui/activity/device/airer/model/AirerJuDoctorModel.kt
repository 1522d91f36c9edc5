/*
 * Drives an airer whose state is a Device1C_s5 bean held in the inherited baseBean. The page first
 * calls setCurrentPageListener. From then on, events of type 9 or 252 carrying a bean with the
 * same serial number replace baseBean, and resolutionBeanState reports the new state to the
 * listener. Commands write onto that one bean object and send it whole through PublicControl, so a
 * field set by one command is still set for the next.
 */
package com.prirolia.ui.activity.device.airer.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1C_s5
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class AirerJuDoctorModel : BaseDeviceModel() {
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
            // A bean whose serial number differs from the current bean's is dropped, so updates
            // from other devices do not reach this page.
            if (obj.getSn() == baseBean?.getSn()) {
                baseBean = obj
                resolutionBeanState()
            }
    }

    private fun resolutionBeanState() {
        // For any other bean type the flags stay unchanged and the listener is not called.
        if (baseBean is Device1C_s5) {
            val bean = baseBean as Device1C_s5
            isWinddry = bean.isWinddry
            isBakedry = bean.isBakedry
            isDisinfection = bean.isDisinfection
            isLight = bean.isLight
            listener?.onState(bean.operate,
                    bean.isWinddry, bean.isBakedry, bean.isDisinfection, bean.isLight)
        }
    }

    private var isWinddry: Boolean = false
    private var isBakedry: Boolean = false
    private var isDisinfection: Boolean = false
    private var isLight: Boolean = false

    fun disinfectionSwitch(isOn: Boolean) {
        isDisinfection = isOn
        control(isD = isDisinfection)
    }

    fun lightSwitch(isOn: Boolean) {
        isLight = isOn
        control(isL = isLight)
    }

    fun winddryMode(isOn: Boolean) {
        // Wind-dry and bake-dry are kept apart: because bake-dry is cleared here, the control call
        // below sends it as false through its default.
        isBakedry = false
        isWinddry = isOn
        control(isW = isWinddry)
    }

    fun bakedryMode(isOn: Boolean) {
        isBakedry = isOn
        isWinddry = false
        control(isB = isBakedry)
    }

    fun up() {
        if (baseBean is Device1C_s5) {
            val bean = baseBean as Device1C_s5
            // The bean's flags go out unchanged along with the new operate value; only operate is
            // written.
            bean.operate = 3
            PublicControl.getInstance().control(bean)
        }
    }

    fun stop() {
        if (baseBean is Device1C_s5) {
            val bean = baseBean as Device1C_s5
            bean.operate = 5
            PublicControl.getInstance().control(bean)
        }
    }

    fun down() {
        if (baseBean is Device1C_s5) {
            val bean = baseBean as Device1C_s5
            bean.operate = 4
            PublicControl.getInstance().control(bean)
        }
    }

    /**
     * Each argument defaults to the model's current flag, so a caller names only the one it
     * changes. For example, lightSwitch(true) sends light on together with the last known
     * wind-dry, bake-dry and disinfection values.
     */
    private fun control(isW: Boolean = isWinddry, isB: Boolean = isBakedry, isD: Boolean = isDisinfection, isL: Boolean = isLight) {
        if (baseBean is Device1C_s5) {
            val bean = baseBean as Device1C_s5
            bean.isWinddry = isW
            bean.isBakedry = isB
            bean.isDisinfection = isD
            bean.isLight = isL
            PublicControl.getInstance().control(bean)
        }
    }

    /**
     * Returns true only for a Device1C_s5 whose position is 1; any other bean, including null,
     * gives false.
     */
    fun positionIsTop(): Boolean {
        if (baseBean is Device1C_s5) {
            val bean = baseBean as Device1C_s5
            if (bean.position == 1)
                return true
        }
        return false
    }

    interface OnCurrentAirerStateListener {
        fun onState(airerType: Int, isWinddry: Boolean, isBakedry: Boolean, isDisinfection: Boolean, isLight: Boolean)
    }
}
