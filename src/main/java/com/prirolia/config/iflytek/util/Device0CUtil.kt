/*
 * Turns a recognised voice-command string into new settings for a Device0C light and sends them to
 * the device. get picks the first keyword branch that matches and computes target values, some of
 * them from the light's current state. It then calls result, which writes every field back onto
 * the same object, pushes it through PublicControl and reports success to the listener. Text that
 * matches no branch only triggers onError, and nothing is sent.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0C
import com.prirolia.sdk.interf.PublicControl

/**
 * The listener may be null, in which case success and failure are silent.
 */
class Device0CUtil(private val listener: ControlUtil.OnAnalysisListener?) {

    /**
     * Reassigned at the start of every get call and shared with result, whose default arguments
     * read from it, so result must never run before get.
     */
    lateinit var light: Device0C

    /**
     * The cast throws if base is not a Device0C. The branches form one else-if chain, so their
     * order decides which command wins when the text contains several keywords.
     */
    fun get(content: String, base: BaseBean) {
        light = base as Device0C
        //开灯
        if (content.contains("色温开") or content.contains("开色温") or content.contains("色温模式")) {
            result(true, false)//色温开关
        } else if (content.contains("开")) {
            result(false, true)//rgb开关
        } else if (content.contains("关")) {
            result(false, false)//色温和rgb都关
        } else if (content.contains("最亮")) {
            // Brightness commands act on whichever channel is active, colour temperature if isCON,
            // otherwise RGB. The other channel's brightness is kept through the result defaults.
            if (light.isCON) //色温亮度
                result(true, false, brightnessC = 15)
            else //rgb亮度
                result(false, true, brightnessRGB = 15)
        } else if (content.contains("最暗")) {
            if (light.isCON) //色温亮度
                result(true, false, brightnessC = 1)
            else //rgb亮度
                result(false, true, brightnessRGB = 1)
        }
        //调亮
        else if (content.contains("调亮") or content.contains("亮一点")) {
            if (light.isCON) { //色温亮度
                val currentBright = light.brightnessC
                // Steps by 2 and clamps to the top of the 1..15 range, for example 14 + 2 = 16
                // gives 15 and 12 gives 14.
                val targetBright = if (currentBright + 2 > 15) 15 else currentBright + 2
                result(true, false, brightnessC = targetBright)
            } else { //rgb亮度
                val currentBright = light.brightnessRGB
                val targetBright = if (currentBright + 2 > 15) 15 else currentBright + 2
                result(false, true, brightnessRGB = targetBright)
            }
        }
        //调暗
        else if (content.contains("调暗") or content.contains("暗一点")) {
            if (light.isCON) { //色温亮度
                val currentBright = light.brightnessC
                // Never goes below 1, for example 2 - 2 = 0 gives 1 and 3 gives 1.
                val targetBright = if (currentBright - 2 <= 0) 1 else currentBright - 2
                result(true, false, brightnessC = targetBright)
            } else { //rgb亮度
                val currentBright = light.brightnessRGB
                val targetBright = if (currentBright - 2 <= 0) 1 else currentBright - 2
                result(false, true, brightnessRGB = targetBright)
            }
        } else if (content.contains("亮度")) {
            // Stays 1 when the text names no level.
            var targetBright = 1
            // Maps the spoken levels 1 to 10 onto the device scale 1..15, for example 7 gives 10.
            // "10" is tested before "1" because any text containing "10" also contains "1".
            if (content.contains("10") or content.contains("调到10") or content.contains("调到十")) {
                targetBright = 15
            } else if (content.contains("9") or content.contains("调到9") or content.contains("调到九")) {
                targetBright = 14
            } else if (content.contains("8") or content.contains("调到8") or content.contains("调到八")) {
                targetBright = 13
            } else if (content.contains("7") or content.contains("调到7") or content.contains("调到七")) {
                targetBright = 10
            } else if (content.contains("6") or content.contains("调到6") or content.contains("调到六")) {
                targetBright = 9
            } else if (content.contains("5") or content.contains("调到5") or content.contains("调到五")) {
                targetBright = 8
            } else if (content.contains("4") or content.contains("调到4") or content.contains("调到四")) {
                targetBright = 7
            } else if (content.contains("3") or content.contains("调到3") or content.contains("调到三")) {
                targetBright = 5
            } else if (content.contains("2") or content.contains("调到2") or content.contains("调到二")) {
                targetBright = 3
            } else if (content.contains("1") or content.contains("调到1") or content.contains("调到一")) {
                targetBright = 1
            }
            if (light.isCON) //色温亮度
                result(true, false, brightnessC = targetBright)
            else //rgb亮度
                result(false, true, brightnessRGB = targetBright)
        } else if (content.contains("单色模式")) {
            result(false, true, mode = 0)//rgb模式
        } else if (content.contains("变色模式") or content.contains("彩色模式")) {
            result(false, true, mode = 1)//rgb模式
        } else if (content.contains("速度")) {
            // Mode 0 is raised to 1 before a speed is set, and any other current mode is kept.
            var targetMode = light.mode
            if (targetMode == 0) targetMode = 1
            var targetFreq = 1
            // Same level table and order as the brightness branch, with the result stored as freq.
            if (content.contains("10") or content.contains("调到10") or content.contains("调到十")) {
                targetFreq = 15
            } else if (content.contains("9") or content.contains("调到9") or content.contains("调到九")) {
                targetFreq = 14
            } else if (content.contains("8") or content.contains("调到8") or content.contains("调到八")) {
                targetFreq = 13
            } else if (content.contains("7") or content.contains("调到7") or content.contains("调到七")) {
                targetFreq = 10
            } else if (content.contains("6") or content.contains("调到6") or content.contains("调到六")) {
                targetFreq = 9
            } else if (content.contains("5") or content.contains("调到5") or content.contains("调到五")) {
                targetFreq = 8
            } else if (content.contains("4") or content.contains("调到4") or content.contains("调到四")) {
                targetFreq = 7
            } else if (content.contains("3") or content.contains("调到3") or content.contains("调到三")) {
                targetFreq = 5
            } else if (content.contains("2") or content.contains("调到2") or content.contains("调到二")) {
                targetFreq = 3
            } else if (content.contains("1") or content.contains("调到1") or content.contains("调到一")) {
                targetFreq = 1
            }
            result(false, true, mode = targetMode, freq = targetFreq)
        } else if (content.contains("蓝")) {
            result(false, true, mode = 0, r = 0, g = 0, b = 255)
        } else if (content.contains("红") and !content.contains("粉")) {
            result(false, true, mode = 0, r = 255, g = 0, b = 0)
        } else if (content.contains("绿")) {
            result(false, true, mode = 0, r = 0, g = 255, b = 0)
        } else if (content.contains("黄")) {
            result(false, true, mode = 0, r = 255, g = 255, b = 0)
        } else if (content.contains("粉")) {
            result(false, true, mode = 0, r = 255, g = 0, b = 255)
        } else if (content.contains("紫")) {
            result(false, true, mode = 0, r = 161, g = 18, b = 227)
        } else if (content.contains("橙")) {
            result(false, true, mode = 0, r = 255, g = 168, b = 0)
        } else if (content.contains("白")) {
            result(false, true, mode = 0, r = 255, g = 255, b = 255)
        } else {
            // Nothing is written to the light and no control call is made.
            listener?.onError()
        }
    }

    /**
     * Each default re-reads the light's current value, so any argument the caller omits leaves
     * that setting unchanged. get always passes both power flags explicitly.
     */
    private fun result(isCOn: Boolean = light.isCON, isRGBOn: Boolean = light.isRGBON,
        mode: Int = light.mode, brightnessC: Int = light.brightnessC,
        brightnessRGB: Int = light.brightnessRGB, freq: Int = light.freq,
        r: Int = light.r, g: Int = light.g, b: Int = light.b) {
        light.isRGBON = isRGBOn
        light.isCON = isCOn
        light.mode = mode
        light.brightnessC = brightnessC
        light.brightnessRGB = brightnessRGB
        light.freq = freq
        light.r = r
        light.g = g
        light.b = b
        // All fields are assigned first, so the object sent carries the new state. Success is
        // reported only after the control call returns.
        PublicControl.getInstance().control(light)
        listener?.onConform()
    }
}
