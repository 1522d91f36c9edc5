/*
 * Maps 开 and 关 to con24_Power with true or false and confirms, and reports onError for any other
 * phrase.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicControl

class Device24Util(private var listener: ControlUtil.OnAnalysisListener?) {
    fun get(content: String, base: BaseBean) {
        // 开 is tested first, so a phrase holding both words powers on.
        if (content.contains("开")) {
            PublicControl.getInstance().con24_Power(base, true)
            listener?.onConform()
        } else if (content.contains("关")) {
            PublicControl.getInstance().con24_Power(base, false)
            listener?.onConform()
        } else {
            listener?.onError()
        }
    }
}
