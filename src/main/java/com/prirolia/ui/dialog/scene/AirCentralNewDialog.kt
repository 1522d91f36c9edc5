/*
 * Adds rows for temperature, mode and speed to the shared options dialog and seeds them from a
 * Device14_s10002 when editing. On confirm, the temperature index is turned back into degrees,
 * while mode and speed are sent as indexes.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s10002

/**
 * 中央空调(新)场景动作: on/off, temperature 16..30, mode (auto, cold, dry, fan, heat) and speed
 * (auto, low, middle, high).
 */
class AirCentralNewDialog(context: Context, isnew: Boolean, base: BaseBean, private val listener: OnCallBackListener) : SceneOptionsDialog(context, isnew, base) {
    private val temps = (16..30).toList()

    override fun initOptions() {
        // Index 10 of 16..30 makes a new action start at 26℃. The mode row starts at index 1.
        options.add(Option(res(R.string.o_temp), temps.map { "$it℃" }, 10))
        options.add(Option(res(R.string.o_model), listOf(res(R.string.o_auto), res(R.string.o_cold), res(R.string.o_arefaction), res(R.string.o_airsupply), res(R.string.o_heat)), 1))
        options.add(Option(res(R.string.o_speed), listOf(res(R.string.o_auto), res(R.string.o_low), res(R.string.o_middle), res(R.string.o_high))))
        if (!isNew) (baseBean as? Device14_s10002)?.also {
            isOpen = it.isOn
            // indexOf returns -1 for a temperature outside 16..30, and that falls back to index 0
            // (16℃). For example, 26 becomes index 10.
            options[0].index = temps.indexOf(it.temp).coerceAtLeast(0)
            options[1].index = it.mode.coerceIn(0, 4)
            options[2].index = it.speed.coerceIn(0, 3)
        }
    }

    override fun confirm() {
        listener.callBack(isOpen, temps[options[0].index], options[1].index, options[2].index)
    }

    interface OnCallBackListener {
        fun callBack(isOn: Boolean, temp: Int, model: Int, speed: Int)
    }
}
