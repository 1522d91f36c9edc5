/*
 * Adds a fan-speed row and two off/on rows for light and clean, and seeds them from a Device14_s5
 * when editing. Confirm turns the fan index back into the 1-based speed and reports each toggle as
 * true when it shows "open".
 */
package com.prirolia.ui.dialog.scene

import android.content.Context

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s5

/**
 * 排烟机场景动作: on/off, fan speed 1..4 (slow, centre, fast, super fast), light and clean.
 */
class SmokeMachineDialog(context: Context, isnew: Boolean, base: BaseBean, private val listener: OnCallBackListener) : SceneOptionsDialog(context, isnew, base) {

    override fun initOptions() {
        val onOff = listOf(res(R.string.o_close), res(R.string.o_open))
        options.add(Option(res(R.string.o_smoke_machine_fan), listOf(res(R.string.o_smoke_machine_speed_slow), res(R.string.o_smoke_machine_speed_centre),
                res(R.string.o_smoke_machine_speed_fast), res(R.string.o_smoke_machine_speed_super_fast))))
        options.add(Option(res(R.string.o_smoke_machine_light), onOff))
        options.add(Option(res(R.string.o_smoke_machine_clean), onOff))
        if (!isNew) (baseBean as? Device14_s5)?.also {
            isOpen = it.isOn
            // Speed 1..4 maps to index 0..3, and out-of-range values are clamped. For example,
            // speed 0 becomes index 0 and speed 6 becomes index 3.
            options[0].index = (it.speed - 1).coerceIn(0, 3)
            options[1].index = if (it.isLight) 1 else 0
            options[2].index = if (it.isClean) 1 else 0
        }
    }

    override fun confirm() {
        // Adding 1 undoes the shift made while editing, so index 2 goes out as fan speed 3.
        listener.callBack(isOpen, options[0].index + 1, options[1].index == 1, options[2].index == 1)
    }

    interface OnCallBackListener {
        fun callBack(isOn: Boolean, fan: Int, isLight: Boolean, isClean: Boolean)
    }
}
