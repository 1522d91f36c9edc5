/*
 * Adds a mode row and a speed row and seeds them from a Device12_s5 when editing. Confirm sends
 * the mode index as it is and shifts the speed index back to the device's 1-based code.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device12_s5

/**
 * 新风场景动作: on/off, mode (0 supply, 1 side ventilation) and speed (1 high, 2 middle, 3 low),
 * the codes of the fresh air timer screen.
 */
class AirFreshDialog(context: Context, isnew: Boolean, base: BaseBean, private val listener: OnCallBackListener) : SceneOptionsDialog(context, isnew, base) {

    override fun initOptions() {
        options.add(Option(res(R.string.o_model), listOf(res(R.string.scenes_airfresh_offer), res(R.string.o_airfresh_side_ventilation))))
        options.add(Option(res(R.string.o_speed), listOf(res(R.string.o_high), res(R.string.o_middle), res(R.string.o_low))))
        if (!isNew) (baseBean as? Device12_s5)?.also {
            isOpen = it.isOn
            options[0].index = it.mode.coerceIn(0, 1)
            // Speed 1..3 maps to index 0..2, and out-of-range values are clamped. For example,
            // speed 5 becomes index 2 (low), which confirm sends back as 3.
            options[1].index = (it.speed - 1).coerceIn(0, 2)
        }
    }

    override fun confirm() {
        listener.callBack(isOpen, options[0].index, options[1].index + 1)
    }

    interface OnCallBackListener {
        fun callBack(isOn: Boolean, mode: Int, speed: Int)
    }
}
