/*
 * Maps a voice command to a power on or off call for this device type, choosing by subtype and
 * reporting success or failure to the optional listener.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicControl

/***
 * 远程语音
 ***/
class Device17Util(private val listener: ControlUtil.OnAnalysisListener?) {
    fun get(content: String, base: BaseBean) {
        // "开" is checked before "关", so text containing both powers the device on.
        if (content.contains("开")) {
            when (base.subtype) {
                0 -> {
                    PublicControl.getInstance().con17_SetPower(base, true)
                    listener?.onConform()
                }
                // Subtype 1, like any subtype other than 0 and 2, gets no command and only an
                // error callback.
                1 -> {
                    listener?.onError()
                }
                2 -> {
                    PublicControl.getInstance().con17_SetPower(base, true)
                    listener?.onConform()
                }
                else -> {
                    listener?.onError()
                }
            }
        } else {
            if (content.contains("关")) {
                // Same subtype rule as switching on: only 0 and 2 send a command.
                when (base.subtype) {
                    0 -> {
                        PublicControl.getInstance().con17_SetPower(base, false)
                        listener?.onConform()
                    }
                    1 -> {
                        listener?.onError()
                    }
                    2 -> {
                        PublicControl.getInstance().con17_SetPower(base, false)
                        listener?.onConform()
                    }
                    else -> {
                        listener?.onError()
                    }

                }
            } else {
                // Text with neither keyword sends nothing.
                listener?.onError()
            }
        }
    }
}
