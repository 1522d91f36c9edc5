/*
 * Turns a text command into a power change for a DeviceFB. If the text contains "开", on is set to
 * true, else if it contains "关", on is set to false; the bean is then sent to PublicControl and
 * the listener gets onConform. Any other text, or a bean that is not a DeviceFB, only triggers
 * onError.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFB
import com.prirolia.sdk.interf.PublicControl

class DeviceFBUtil (
    private var listener: ControlUtil.OnAnalysisListener?) {

    fun get(content: String, base: BaseBean) {
        if (base is DeviceFB) {
            // "开" is checked first, so text containing both characters sets on to true.
            if (content.contains("开")) {
                base.on = true
                PublicControl.getInstance().control(base)
                listener?.onConform()
            } else if (content.contains("关")) {
                base.on = false
                PublicControl.getInstance().control(base)
                listener?.onConform()
            } else {
                listener?.onError()
            }
        } else {
            listener?.onError()
        }
    }
}
