/*
 * Turns a recognised voice command string into one control call on a Device14_s5 and reports the
 * outcome to the optional listener. get tests feature keywords in a fixed order: power, light,
 * fan, then cleaning. It sends the matching PublicControl command and then calls onConform, or it
 * calls onError when no feature or speed word matches.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s5
import com.prirolia.sdk.interf.PublicControl

/***
 * 远程语音
 ***/
class Device14s5Util(private val listener: ControlUtil.OnAnalysisListener?) {

    /**
     * Reassigned from the base argument on every get call, so it only ever holds the device from
     * the latest command.
     */
    lateinit var device14_s5: Device14_s5
    fun get(content: String, base: BaseBean) {
        // The cast throws ClassCastException when base is not a Device14_s5, so callers must route
        // only that device type here.
        device14_s5 = base as Device14_s5
        if (content.contains("电源")) {
            if (content.contains("关")) {
                PublicControl.getInstance().con14s5_SetPower(device14_s5, false)
                listener?.onConform()
            } else {
                PublicControl.getInstance().con14s5_SetPower(device14_s5, true)
                listener?.onConform()
            }
        } else if (content.contains("照明") or content.contains("灯")) {
            if (content.contains("关")) {
                PublicControl.getInstance().con14s5_SetLight(device14_s5, false)
                listener?.onConform()
            } else {
                PublicControl.getInstance().con14s5_SetLight(device14_s5, true)
                listener?.onConform()
            }
        } else if (content.contains("风机") or content.contains("风扇") or content.contains("风速")) {
            // "关" also matches any text containing "关闭", so the first test adds nothing to the
            // result.
            if (content.contains("关闭") or content.contains("关")) {
                PublicControl.getInstance().con14s5_SetSpeed(device14_s5, 0)
                listener?.onConform()
            } else if (content.contains("慢速") or content.contains("慢")) {
                PublicControl.getInstance().con14s5_SetSpeed(device14_s5, 1)
                listener?.onConform()
            } else if (content.contains("中速") or content.contains("中")) {
                PublicControl.getInstance().con14s5_SetSpeed(device14_s5, 2)
                listener?.onConform()
            } else if ((content.contains("快速") or content.contains("快")) and !content.contains("超快")) {
                PublicControl.getInstance().con14s5_SetSpeed(device14_s5, 3)
                listener?.onConform()
            } else if (content.contains("爆炒") or content.contains("超快")) {
                PublicControl.getInstance().con14s5_SetSpeed(device14_s5, 4)
                listener?.onConform()
            }else{

                // A fan phrase with no off or speed word sends no command.
                listener?.onError()
            }
        } else if (content.contains("清洗")) {
            if (content.contains("关")) {
                PublicControl.getInstance().con14s5_SetClean(device14_s5, false)
                listener?.onConform()
            } else {
                PublicControl.getInstance().con14s5_SetClean(device14_s5, true)
                listener?.onConform()
            }
        } else {
            // Text naming none of the four features sends nothing.
            listener?.onError()
        }
    }

}
