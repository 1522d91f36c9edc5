/*
 * Adds a wind-gear row and a child-lock row and seeds them from a Device12_s4 when editing.
 * Confirm reports the gear as its index and the lock as a boolean.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device12_s4

/**
 * 空气净化器场景动作: on/off, wind gear (0 auto, 1 mute, 2 low, 3 middle, 4 high) and child lock.
 */
class AirPurifierDialog(context: Context, isnew: Boolean, base: BaseBean, private val listener: OnCallBackListener) : SceneOptionsDialog(context, isnew, base) {

    override fun initOptions() {
        options.add(Option(res(R.string.o_model), listOf(res(R.string.o_airpurifier_model_auto), res(R.string.o_airpurifier_model_mute),
                res(R.string.o_airpurifier_model_speed_low), res(R.string.o_airpurifier_model_speed_mid), res(R.string.o_airpurifier_model_speed_hight))))
        options.add(Option(res(R.string.scenes_child_lock), listOf(res(R.string.o_close), res(R.string.o_open))))
        if (!isNew) (baseBean as? Device12_s4)?.also {
            isOpen = it.isON
            options[0].index = it.windGear.coerceIn(0, 4)
            options[1].index = if (it.isChildLock) 1 else 0
        }
    }

    override fun confirm() {
        // Index 1 of the lock row is "open", so the lock is reported as true only when that row
        // shows it.
        listener.callBack(isOpen, options[0].index, options[1].index == 1)
    }

    interface OnCallBackListener {
        fun callBack(isOn: Boolean, airpurifier_model: Int, airpurifier_lock: Boolean)
    }
}
