package com.prirolia.ui.dialog.scene

import android.content.Context

import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26

/**
 * 串口窗帘电机场景动作: open, closed or a preset degree (closed is state 1 on these motors).
 */
class Curtain_uart_Dialog(context: Context, isnew: Boolean, base: BaseBean, private val listener: OnCallBackListener) : SceneCurtainDegreeDialog(context, isnew, base) {

    override fun degree(): Int = (baseBean as? Device26)?.tran_uart_curtain()?.let { degreeOf(it.state, it.percentage, 1) } ?: 100

    override fun confirm(proportion: Int) {
        listener.callBack(proportion)
    }

    interface OnCallBackListener {
        fun callBack(proportion: Int)
    }
}
