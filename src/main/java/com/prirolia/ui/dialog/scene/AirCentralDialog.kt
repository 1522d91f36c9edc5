/*
 * Scene action with only the on/off switch and no settings rows. When editing, it reads isOn from
 * a BaseDevice14; any other bean starts on. Confirm reports isOpen.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context

import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.BaseDevice14

/**
 * 中央空调场景动作: on or off.
 */
class AirCentralDialog(context: Context, isnew: Boolean, base: BaseBean, private val listener: OnCallBackListener) : SceneOptionsDialog(context, isnew, base) {

    override fun initOptions() {
        if (!isNew) isOpen = (baseBean as? BaseDevice14)?.isOn ?: true
    }

    override fun confirm() {
        listener.callBack(isOpen)
    }

    interface OnCallBackListener {
        fun callBack(isOn: Boolean)
    }
}
