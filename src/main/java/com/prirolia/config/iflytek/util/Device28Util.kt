/*
 * Maps a voice command to a PublicControl call for the given bean, covering power, cleaning modes,
 * recharge, four directions, and voice and fan switches. Keywords are tested in a fixed order and
 * the first one found wins. That call is followed by onConform, and a phrase with none of the
 * keywords gets onError.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicControl

class Device28Util {

    /**
     * Nullable; callbacks are skipped when it is null.
     */
    private var listener: ControlUtil.OnAnalysisListener? = null

    constructor(listener: ControlUtil.OnAnalysisListener?) {
        this.listener = listener
    }

    fun get(content: String, base: BaseBean) {

        // 电源 is tested first, so a phrase that also names a cleaning mode only triggers
        // con28_Power.
        if (content.contains("电源")) {
            PublicControl.getInstance().con28_Power(base)
            listener?.onConform()
        } else if (content.contains("自动清扫")) {
            PublicControl.getInstance().con28_AutoClean(base)
            listener?.onConform()
        } else if (content.contains("局部清扫")) {
            PublicControl.getInstance().con28_PartClean(base)
            listener?.onConform()
        } else if (content.contains("延边清扫")) {
            PublicControl.getInstance().con28_EdgeClean(base)
            listener?.onConform()
        } else if (content.contains("回充")) {
            PublicControl.getInstance().con28_Recharge(base)
            listener?.onConform()
        } else if (content.contains("向左")) {
            PublicControl.getInstance().con28_Left(base)
            listener?.onConform()
        } else if (content.contains("向右")) {
            PublicControl.getInstance().con28_Right(base)
            listener?.onConform()
        } else if (content.contains("向前")) {
            PublicControl.getInstance().con28_Ront(base)
            listener?.onConform()
        } else if (content.contains("向后")) {
            PublicControl.getInstance().con28_After(base)
            listener?.onConform()
        } else if (content.contains("语音")) {
            // Switching off needs the full word 关闭; a bare 关 or no switch word makes no call, yet
            // onConform still fires below.
            if (content.contains("开")) {
                PublicControl.getInstance().con28_Voice(base, true)
            } else if (content.contains("关闭")) {
                PublicControl.getInstance().con28_Voice(base, false)
            }
            listener?.onConform()
        } else if (content.contains("风机")) {
            // Same rule as voice: 开 turns the fan on, 关闭 off, and anything else sends nothing but
            // still confirms.
            if (content.contains("开")) {
                PublicControl.getInstance().con28_Fan(base, true)
            } else if (content.contains("关闭")) {
                PublicControl.getInstance().con28_Fan(base, false)
            }
            listener?.onConform()
        } else listener?.onError()
    }
}
