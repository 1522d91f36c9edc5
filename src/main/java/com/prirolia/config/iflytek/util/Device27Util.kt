/*
 * Maps a voice command to one of five on/off calls on PublicControl for the given bean. get first
 * decides the direction from 开 or 关, then picks the function from a feature word. Each call is
 * followed by onConform. A phrase with neither direction word gets onError, and a direction
 * without a feature word calls nothing.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicControl

class Device27Util {

    /**
     * Nullable; with null the calls still run but no result is reported.
     */
    private var listener: ControlUtil.OnAnalysisListener? = null

    constructor(listener: ControlUtil.OnAnalysisListener?) {
        this.listener = listener
    }

    fun get(content: String, base: BaseBean) {

        // 开 is tested before 关, so a phrase containing both switches on.
        if (content.contains("开")) {
            if (content.contains("取暖一")) {
                PublicControl.getInstance().con27_WarmOne(base, true)
                listener?.onConform()
            } else if (content.contains("取暖二")) {
                PublicControl.getInstance().con27_WarmTwo(base, true)
                listener?.onConform()
            } else if (content.contains("吹风")) {
                PublicControl.getInstance().con27_Blow(base, true)
                listener?.onConform()
            } else if (content.contains("换气")) {
                PublicControl.getInstance().con27_Ventilation(base, true)
                listener?.onConform()
            } else if (content.contains("照明")) {
                PublicControl.getInstance().con27_Light(base, true)
                listener?.onConform()
            }
        } else if (content.contains("关")) {
            // Same feature order as the 开 branch, with false passed instead of true.
            if (content.contains("取暖一")) {
                PublicControl.getInstance().con27_WarmOne(base, false)
                listener?.onConform()
            } else if (content.contains("取暖二")) {
                PublicControl.getInstance().con27_WarmTwo(base, false)
                listener?.onConform()
            } else if (content.contains("吹风")) {
                PublicControl.getInstance().con27_Blow(base, false)
                listener?.onConform()
            } else if (content.contains("换气")) {
                PublicControl.getInstance().con27_Ventilation(base, false)
                listener?.onConform()
            } else if (content.contains("照明")) {
                PublicControl.getInstance().con27_Light(base, false)
                listener?.onConform()
            }
        } else listener?.onError()
    }
}
