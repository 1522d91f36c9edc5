package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceF9
import com.prirolia.sdk.interf.PublicControl

/**
 * Voice commands for a DeviceF9: "开" turns it on, "关" off; anything else, or another bean, is an
 * error.
 */
class DeviceF9Util(private var listener: ControlUtil.OnAnalysisListener?) {

    fun get(content: String, base: BaseBean) {
        if (base !is DeviceF9) {
            listener?.onError()
            return
        }
        when {
            content.contains("开") -> {
                base.isOn = true
                PublicControl.getInstance().control(base)
                listener?.onConform()
            }
            content.contains("关") -> {
                base.isOn = false
                PublicControl.getInstance().control(base)
                listener?.onConform()
            }
            else -> listener?.onError()
        }
    }
}
