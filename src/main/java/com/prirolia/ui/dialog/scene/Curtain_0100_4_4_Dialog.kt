/*
 * Reads the opening from Device26.tran_0100_4_4, where state 0 means closed. A missing reading or
 * a bean of another type shows fully open. Confirm passes the chosen 0..100 value on.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context

import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26

/**
 * 窗帘电机(0100-0004-0004)场景动作: open, closed or a preset degree.
 */
class Curtain_0100_4_4_Dialog(context: Context, isnew: Boolean, base: BaseBean, private val listener: OnCallBackListener) : SceneCurtainDegreeDialog(context, isnew, base) {

    override fun degree(): Int = (baseBean as? Device26)?.tran_0100_4_4()?.let { degreeOf(it.state, it.percentage, 0) } ?: 100

    override fun confirm(proportion: Int) {
        listener.callBack(proportion)
    }

    interface OnCallBackListener {
        fun callBack(proportion: Int)
    }
}
