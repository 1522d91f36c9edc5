/*
 * Maps a spoken command string onto a Device0F light and sends the updated state to the device.
 * get checks the text against keywords in a fixed order, and the first match chooses which fields
 * change. result then writes every field onto the light, with unnamed fields keeping their current
 * values, hands the light to PublicControl and reports success through the listener. Text that
 * matches no keyword reports onError instead. The light object passed in is mutated in place, so
 * the caller's BaseBean carries the new state afterwards.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0F
import com.prirolia.sdk.interf.PublicControl

/**
 * A null listener is allowed; every callback is then skipped.
 */
class Device0FUtil(private val listener: ControlUtil.OnAnalysisListener?) {

    /**
     * Assigned at the start of each get call. result reads its defaults from it, so result must
     * not run before get has assigned it.
     */
    lateinit var light: Device0F

    // Lights whose sn starts with "0F5359" use brightness 1..10, the others 1..15
    fun get(content: String, base: BaseBean) {
        // The cast throws if base is not a Device0F.
        light = base as Device0F
        // Branches are first-match, so text containing the on or off keyword never reaches the
        // brightness, mode or color branches below.
        if (content.contains("开")) {
            result(true)
        } else if (content.contains("关")) {
            result(false)
        } else if (content.contains("最亮")) {
            if ("0F5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {
                result(true, brightness = 10)
            } else {
                result(true, brightness = 15)
            }
        } else if (content.contains("最暗")) {
            result(true, brightness = 1)
        } else if (content.contains("调亮") or content.contains("亮一点")) {
            if ("0F5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {
                // The 1..10 range steps by 1 and is capped at 10; for example 10 + 1 = 11 is
                // clamped back to 10.
                var brightness = light.brightness + 1
                brightness = if (brightness > 10) 10 else brightness
                result(true, brightness = brightness)
            } else {
                // The 1..15 range steps by 2 and is capped at 15; for example 14 + 2 = 16 becomes
                // 15.
                var brightness = light.brightness + 2
                brightness = if (brightness > 15) 15 else brightness
                result(true, brightness = brightness)
            }
        } else if (content.contains("调暗") or content.contains("暗一点")) {
            if ("0F5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {
                var brightness = light.brightness - 1
                brightness = if (brightness < 1) 1 else brightness
                result(true, brightness = brightness)
            } else {
                var brightness = light.brightness - 2
                // For example brightness 2 - 2 = 0 becomes 1, keeping the value inside 1..15.
                brightness = if (brightness <= 0) 1 else brightness
                result(true, brightness = brightness)
            }
        } else if (content.contains("亮度")) {
            if ("0F5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {
                val brightness: Int
                when {
                    // "10" is tested before the single digits because any text containing "10"
                    // also contains "1". With no digit or numeral present, the level falls back to
                    // 1.
                    content.contains("10") or content.contains("调到10") or content.contains("调到十") -> brightness = 10
                    content.contains("9") or content.contains("调到9") or content.contains("调到九") -> brightness = 9
                    content.contains("8") or content.contains("调到8") or content.contains("调到八") -> brightness = 8
                    content.contains("7") or content.contains("调到7") or content.contains("调到七") -> brightness = 7
                    content.contains("6") or content.contains("调到6") or content.contains("调到六") -> brightness = 6
                    content.contains("5") or content.contains("调到5") or content.contains("调到五") -> brightness = 5
                    content.contains("4") or content.contains("调到4") or content.contains("调到四") -> brightness = 4
                    content.contains("3") or content.contains("调到3") or content.contains("调到三") -> brightness = 3
                    content.contains("2") or content.contains("调到2") or content.contains("调到二") -> brightness = 2
                    content.contains("1") or content.contains("调到1") or content.contains("调到一") -> brightness = 1
                    else -> brightness = 1
                }
                result(true, brightness = brightness)
            } else {
                val brightness: Int
                when {
                    // The spoken level 1..10 is spread unevenly over 1..15; for example level 7
                    // sends 10 and level 10 sends 15.
                    content.contains("10") or content.contains("调到10") or content.contains("调到十") -> brightness = 15
                    content.contains("9") or content.contains("调到9") or content.contains("调到九") -> brightness = 14
                    content.contains("8") or content.contains("调到8") or content.contains("调到八") -> brightness = 13
                    content.contains("7") or content.contains("调到7") or content.contains("调到七") -> brightness = 10
                    content.contains("6") or content.contains("调到6") or content.contains("调到六") -> brightness = 9
                    content.contains("5") or content.contains("调到5") or content.contains("调到五") -> brightness = 8
                    content.contains("4") or content.contains("调到4") or content.contains("调到四") -> brightness = 7
                    content.contains("3") or content.contains("调到3") or content.contains("调到三") -> brightness = 5
                    content.contains("2") or content.contains("调到2") or content.contains("调到二") -> brightness = 3
                    content.contains("1") or content.contains("调到1") or content.contains("调到一") -> brightness = 1
                    else -> brightness = 1
                }
                result(true, brightness = brightness)
            }
        } else if (content.contains("单色模式")) {
            result(true, mode = 0)
        } else if (content.contains("变色模式") or content.contains("彩色模式")) {
            // Lights with the 1..10 prefix ignore this command, and neither listener callback
            // fires.
            if (!"0F5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {
                result(true, mode = 1)
            }
        } else if (content.contains("速度")) {
            if (!"0F5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {
                var mode = light.mode
                // A frequency needs a non-zero mode, so a light in mode 0 is switched to mode 1,
                // while any other mode is kept.
                mode = if (mode == 0) 1 else mode
                val freq: Int
                when {
                    // Uses the same level-to-value table as the brightness branch above. Testing 8
                    // before 9 gives the same result as the other order, since neither digit
                    // string contains the other.
                    content.contains("10") or content.contains("调到10") or content.contains("调到十") -> freq = 15
                    content.contains("8") or content.contains("调到8") or content.contains("调到八") -> freq = 13
                    content.contains("9") or content.contains("调到9") or content.contains("调到九") -> freq = 14
                    content.contains("7") or content.contains("调到7") or content.contains("调到七") -> freq = 10
                    content.contains("6") or content.contains("调到6") or content.contains("调到六") -> freq = 9
                    content.contains("5") or content.contains("调到5") or content.contains("调到五") -> freq = 8
                    content.contains("4") or content.contains("调到4") or content.contains("调到四") -> freq = 7
                    content.contains("3") or content.contains("调到3") or content.contains("调到三") -> freq = 5
                    content.contains("2") or content.contains("调到2") or content.contains("调到二") -> freq = 3
                    content.contains("1") or content.contains("调到1") or content.contains("调到一") -> freq = 1
                    else -> freq = 1
                }
                result(true, mode, freq = freq)
            }
        } else if (content.contains("蓝")) {
            // Each color sets mode 0 with a fixed RGB value, leaving brightness and frequency
            // unchanged.
            result(true, 0, r = 0, g = 0, b = 255)
        } else if (content.contains("红") and !content.contains("粉")) {
            result(true, 0, r = 255, g = 0, b = 0)
        } else if (content.contains("绿")) {
            result(true, 0, r = 0, g = 255, b = 0)
        } else if (content.contains("黄")) {
            result(true, 0, r = 255, g = 255, b = 0)
        } else if (content.contains("粉")) {
            result(true, 0, r = 255, g = 0, b = 255)
        } else if (content.contains("紫")) {
            result(true, 0, r = 161, g = 18, b = 227)
        } else if (content.contains("橙")) {
            result(true, 0, r = 255, g = 168, b = 0)
        } else if (content.contains("白")) {
            result(true, 0, r = 255, g = 255, b = 255)
        } else {
            // Unrecognized text leaves the light unchanged and sends nothing to the device.
            if (listener != null)
                this.listener.onError()
        }
    }

    /**
     * The defaults read the light's current fields, so callers name only the fields they change;
     * isOn has no default and is always passed.
     */
    private fun result(isOn: Boolean, mode: Int = light.mode, brightness: Int = light.brightness,
                       freq: Int = light.freq, r: Int = light.r, g: Int = light.g, b: Int = light.b) {
        light.isOn = isOn
        light.mode = mode
        light.brightness = brightness
        light.freq = freq
        light.r = r
        light.g = g
        light.b = b
        // All fields are written before the send, so the device receives one complete state.
        // onConform fires as soon as the control call returns.
        PublicControl.getInstance().control(light)
        if (listener != null)
            this.listener.onConform()
    }
}
