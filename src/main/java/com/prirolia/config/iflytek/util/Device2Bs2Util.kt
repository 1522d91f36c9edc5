package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2B_s2
import com.prirolia.sdk.interf.PublicControl

/**
 * Voice commands for a Device2B_s2: "开" turns it on, "关" off. As everywhere else this device is
 * switched, a delay of 0 is sent as 5.
 */
class Device2Bs2Util(private var listener: ControlUtil.OnAnalysisListener?) {

    fun get(content: String, base: BaseBean) {
        if (base !is Device2B_s2) {
            listener?.onError()
            return
        }
        val on = when {
            content.contains("开") -> true
            content.contains("关") -> false
            else -> {
                listener?.onError()
                return
            }
        }
        if (base.delayTime == 0L) base.delayTime = 5
        base.isOn = on
        PublicControl.getInstance().control(base)
        listener?.onConform()
    }
}
