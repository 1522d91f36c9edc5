/*
 * Switch-only scene action. When editing, it reads state from Device26.tran_010A_9_1, where 0
 * means on. Any other state, a null reading or another bean type starts off. Confirm reports
 * isOpen.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context

import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26

/**
 * 电箱(010A-0009-0001)场景动作: on or off; the device stores on as state 0.
 */
class ElectricBox_010A_9_1_Dialog(context: Context, isnew: Boolean, base: BaseBean, private val listener: OnCallBackListener) : SceneOptionsDialog(context, isnew, base) {

    override fun initOptions() {
        if (!isNew) isOpen = (baseBean as? Device26)?.tran_010A_9_1()?.state == 0
    }

    override fun confirm() {
        listener.callBack(isOpen)
    }

    interface OnCallBackListener {
        fun callBack(isOn: Boolean)
    }
}
