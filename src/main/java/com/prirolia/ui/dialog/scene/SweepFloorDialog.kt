/*
 * Hides the on/off switch and shows a single mode row. When editing, the row is seeded from the
 * device's codeType. Confirm turns the chosen index into three flags, exactly one of which is
 * true.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device28

/**
 * 扫地机场景动作: one of auto clean, edgewise clean or return to the dock (codes 82, 84, 85).
 */
class SweepFloorDialog(context: Context, isnew: Boolean, base: BaseBean, private val listener: OnCallBackListener) : SceneOptionsDialog(context, isnew, base, false) {

    override fun initOptions() {
        options.add(Option(res(R.string.o_model), listOf(res(R.string.scenes_sweep_auto_clean), res(R.string.o_sf_edge_clean), res(R.string.o_sf_auto_recharge))))
        if (!isNew) (baseBean as? Device28)?.also {
            // Code 84 selects edgewise clean and 85 selects return to the dock. 82, and any other
            // code, falls back to auto clean.
            options[0].index = when (it.codeType) {
                84 -> 1
                85 -> 2
                else -> 0
            }
        }
    }

    override fun confirm() {
        val index = options[0].index
        listener.callBack(index == 0, index == 1, index == 2)
    }

    interface OnCallBackListener {
        fun callBack(isSweepAutoclean: Boolean, isSweepEdgewiseclean: Boolean, isSweepAutoback: Boolean)
    }
}
