/*
 * Turns a recognised voice text into a new state for a Device0B light and sends it to the device.
 * get casts the bean, stores it in light and runs the first keyword branch that matches, in a
 * fixed order. Each branch works out target values, often from the light's current ones, and
 * passes them to result. result writes them onto the same object, sends it through PublicControl
 * and reports success to the listener. Serials starting with 0B5359 use a brightness of 1–10 and a
 * colour temperature of 1–10 that gets warmer as it rises; other lights use 1–15 per channel and
 * 1–127.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0B
import com.prirolia.sdk.interf.PublicControl

/**
 * The listener may be null, in which case the success and error callbacks are simply skipped.
 */
class Device0BUtil(private val listener: ControlUtil.OnAnalysisListener?) {
    /**
     * Holds the bean from the latest get call, which result both reads and mutates. It must be
     * assigned before result runs, because result's default arguments read it.
     */
    lateinit var light: Device0B

    /**
     * Branches test content.contains in order and the first match wins. For example, "开色温" hits
     * the first branch rather than the plain "开" one, and "色温调高" reaches the colder branch before
     * the generic "色温" one.
     */
    fun get(content: String, base: BaseBean) {
        // The cast throws ClassCastException for any other bean type. The caller's object is
        // changed in place.
        light = base as Device0B
        when {
            (content.contains("色温开") || content.contains("开色温") || content.contains("色温模式")) -> {
                result(isCWON = true, isRGBOn = false)
            }
            (content.contains("开")) -> {
                result(isCWON = false, isRGBOn = true)
            }
            (content.contains("关")) -> {
                result(isCWON = false, isRGBOn = false)
            }
            (content.contains("最亮")) -> {
                // substring(0, 6) needs an sn of at least six characters, otherwise it throws
                // StringIndexOutOfBoundsException; every device-specific branch repeats this
                // prefix test. Only the shared brightness field is set here.
                if ("0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {//双盘灯最亮
                    result(brightness = 10)
                } else {
                    // The channel that gets the maximum of 15 depends on which one is currently
                    // active.
                    if (light.isCWON) {
                        result(isCWON = true, isRGBOn = false, brightnessCW = 15)
                    } else {
                        result(isCWON = false, isRGBOn = true, brightnessRGB = 15)
                    }
                }
            }
            (content.contains("最暗")) -> {
                if ("0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {//双盘灯最暗
                    result(brightness = 1)
                } else {
                    if (light.isCWON) {
                        result(isCWON = true, isRGBOn = false, brightnessCW = 1)
                    } else {
                        result(isCWON = false, isRGBOn = true, brightnessRGB = 1)
                    }
                }
            }
            (content.contains("最暖")) -> {
                // The two scales run in opposite directions: warmest is 10 on 0B5359 lights but 1
                // elsewhere.
                if ("0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {//双盘灯最暖
                    result(isCWON = true, isRGBOn = false, colortemp = 10)
                } else {
                    result(isCWON = true, isRGBOn = false, colortemp = 1)
                }
            }
            (content.contains("最冷")) -> {
                if ("0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {//双盘灯最冷
                    result(isCWON = true, isRGBOn = false, colortemp = 1)
                } else {
                    result(isCWON = true, isRGBOn = false, colortemp = 127)
                }
            }
            (content.contains("调亮") || content.contains("亮一点")) -> {
                if ("0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {//双盘灯调亮
                    // Steps by 1 with a cap of 10: 4 gives 5, and 10 stays 10.
                    result(brightness = if (light.brightness + 1 > 10) 10 else light.brightness + 1)
                } else {
                    if (light.isCWON) {
                        // Steps by 2 with a cap of 15: 12 gives 14, and 14 gives 15.
                        result(isCWON = true, isRGBOn = false, brightnessCW = if (light.brightnessCW + 2 > 15) 15 else light.brightnessCW + 2)
                    } else {
                        result(isCWON = false, isRGBOn = true, brightnessRGB = if (light.brightnessRGB + 2 > 15) 15 else light.brightnessRGB + 2)
                    }
                }
            }
            (content.contains("调暗") || content.contains("暗一点")) -> {
                if ("0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {//双盘灯调暗
                    // Steps down by 1 with a floor of 1: 1 would become 0, so it stays 1.
                    result(brightness = if (light.brightness - 1 <= 0) 1 else light.brightness - 1)
                } else {
                    if (light.isCWON) {
                        // Steps down by 2 with a floor of 1: 3 gives 1, and 2 gives 0, which
                        // becomes 1.
                        result(isCWON = true, isRGBOn = false, brightnessCW = if (light.brightnessCW - 2 <= 0) 1 else light.brightnessCW - 2)
                    } else {
                        result(isCWON = false, isRGBOn = true, brightnessRGB = if (light.brightnessRGB - 2 <= 0) 1 else light.brightnessRGB - 2)
                    }
                }
            }
            (content.contains("调暖") || content.contains("暖一点") || content.contains("色温调低") || content.contains("色温低一点")) -> {
                if ("0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {//双盘灯调暖
                    // On 0B5359 lights, warmer raises colortemp by 1, up to 10.
                    result(isCWON = true, isRGBOn = false, colortemp = if (light.colortemp + 1 > 10) 10 else light.colortemp + 1)
                } else {
                    // Elsewhere, warmer lowers colortemp by 20 with a floor of 1: 100 gives 80,
                    // and 15 gives -5, which becomes 1.
                    result(isCWON = true, isRGBOn = false, colortemp = if (light.colortemp - 20 < 1) 1 else light.colortemp - 20)
                }
            }
            (content.contains("调冷") || content.contains("冷一点") || content.contains("色温调高") || content.contains("色温高一点")) -> {
                if ("0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {//双盘灯调冷
                    // Colder lowers colortemp by 1, with a floor of 1.
                    result(isCWON = true, isRGBOn = false, colortemp = if (light.colortemp - 1 < 1) 1 else light.colortemp - 1)
                } else {
                    // Colder raises colortemp by 20, capped at 127: 120 gives 127.
                    result(isCWON = true, isRGBOn = false, colortemp = if (light.colortemp + 20 > 127) 127 else light.colortemp + 20)
                }
            }
            (content.contains("亮度")) -> {
                // The level is found with contains. "10" is tested before "1" because any text
                // holding "10" also holds "1". Text with no digit or numeral ends at level 1.
                if ("0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {//亮度调10～1
                    result(brightness = when {
                        (content.contains("10") || content.contains("调到10") || content.contains("调到十")) -> 10
                        (content.contains("9") || content.contains("调到9") || content.contains("调到九")) -> 9
                        (content.contains("8") || content.contains("调到8") || content.contains("调到八")) -> 8
                        (content.contains("7") || content.contains("调到7") || content.contains("调到七")) -> 7
                        (content.contains("6") || content.contains("调到6") || content.contains("调到六")) -> 6
                        (content.contains("5") || content.contains("调到5") || content.contains("调到五")) -> 5
                        (content.contains("4") || content.contains("调到4") || content.contains("调到四")) -> 4
                        (content.contains("3") || content.contains("调到3") || content.contains("调到三")) -> 3
                        (content.contains("2") || content.contains("调到2") || content.contains("调到二")) -> 2
                        (content.contains("1") || content.contains("调到1") || content.contains("调到一")) -> 1
                        else -> 1
                    })
                } else {//亮度调1～15
                    // Maps spoken levels 1–10 unevenly onto 1–15: 10 gives 15, 7 gives 10, 3 gives
                    // 5 and 1 gives 1.
                    val brightness = when {
                        (content.contains("10") || content.contains("调到10") || content.contains("调到十")) -> 15
                        (content.contains("9") || content.contains("调到9") || content.contains("调到九")) -> 14
                        (content.contains("8") || content.contains("调到8") || content.contains("调到八")) -> 13
                        (content.contains("7") || content.contains("调到7") || content.contains("调到七")) -> 10
                        (content.contains("6") || content.contains("调到6") || content.contains("调到六")) -> 9
                        (content.contains("5") || content.contains("调到5") || content.contains("调到五")) -> 8
                        (content.contains("4") || content.contains("调到4") || content.contains("调到四")) -> 7
                        (content.contains("3") || content.contains("调到3") || content.contains("调到三")) -> 5
                        (content.contains("2") || content.contains("调到2") || content.contains("调到二")) -> 3
                        (content.contains("1") || content.contains("调到1") || content.contains("调到一")) -> 1
                        else -> 1
                    }
                    // The level goes to whichever channel is currently active, keeping that
                    // channel on.
                    if (light.isCWON) {
                        result(isCWON = true, isRGBOn = false, brightnessCW = brightness)
                    } else {
                        result(isCWON = false, isRGBOn = true, brightnessRGB = brightness)
                    }
                }
            }
            (content.contains("单色模式")) -> {
                // Sets mode 0x00 and turns RGB on, leaving the stored r, g and b unchanged.
                result(isCWON = false, isRGBOn = true, mode = 0x00)
            }
            (content.contains("变色模式") || content.contains("彩色模式")) -> {
                // On 0B5359 lights nothing is sent and neither listener callback fires.
                if (!"0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {
                    result(isCWON = false, isRGBOn = true, mode = 0x01)
                }//双盘灯不支持模式切换
            }
            (content.contains("速度")) -> {
                if (!"0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {//速度调1～15
                    // Mode 0x00 is replaced by 0x01 so the speed goes out with a non-zero mode;
                    // any other mode is kept.
                    val mode = if (light.mode == 0x00) 0x01 else light.mode
                    // Uses the same level table as brightness, so 5 gives a freq of 8.
                    val freq = when {
                        (content.contains("10") || content.contains("调到10") || content.contains("调到十")) -> 15
                        (content.contains("9") || content.contains("调到9") || content.contains("调到九")) -> 14
                        (content.contains("8") || content.contains("调到8") || content.contains("调到八")) -> 13
                        (content.contains("7") || content.contains("调到7") || content.contains("调到七")) -> 10
                        (content.contains("6") || content.contains("调到6") || content.contains("调到六")) -> 9
                        (content.contains("5") || content.contains("调到5") || content.contains("调到五")) -> 8
                        (content.contains("4") || content.contains("调到4") || content.contains("调到四")) -> 7
                        (content.contains("3") || content.contains("调到3") || content.contains("调到三")) -> 5
                        (content.contains("2") || content.contains("调到2") || content.contains("调到二")) -> 3
                        (content.contains("1") || content.contains("调到1") || content.contains("调到一")) -> 1
                        else -> 1
                    }
                    result(isCWON = false, isRGBOn = true, mode = mode, freq = freq)
                }//双盘灯不支持切换模式
            }
            (content.contains("色温")) -> {
                // Text with no level keeps the current colortemp but still switches to CW and
                // resends.
                if ("0B5359".equals(light.sn.substring(0, 6), ignoreCase = true)) {//双盘色温调10～1
                    result(isCWON = true, isRGBOn = false, colortemp = when {
                        (content.contains("10") || content.contains("调到10") || content.contains("调到十")) -> 10
                        (content.contains("9") || content.contains("调到9") || content.contains("调到九")) -> 9
                        (content.contains("8") || content.contains("调到8") || content.contains("调到八")) -> 8
                        (content.contains("7") || content.contains("调到7") || content.contains("调到七")) -> 7
                        (content.contains("6") || content.contains("调到6") || content.contains("调到六")) -> 6
                        (content.contains("5") || content.contains("调到5") || content.contains("调到五")) -> 5
                        (content.contains("4") || content.contains("调到4") || content.contains("调到四")) -> 4
                        (content.contains("3") || content.contains("调到3") || content.contains("调到三")) -> 3
                        (content.contains("2") || content.contains("调到2") || content.contains("调到二")) -> 2
                        (content.contains("1") || content.contains("调到1") || content.contains("调到一")) -> 1
                        else -> light.colortemp
                    })
                } else {//色温调12～127
                    // Levels 1–9 map to 12 times the level (for example 4 gives 48), and 10 maps
                    // to 127.
                    result(isCWON = true, isRGBOn = false, colortemp = when {
                        (content.contains("10") || content.contains("调到10") || content.contains("调到十")) -> 127
                        (content.contains("9") || content.contains("调到9") || content.contains("调到九")) -> 108
                        (content.contains("8") || content.contains("调到8") || content.contains("调到八")) -> 96
                        (content.contains("7") || content.contains("调到7") || content.contains("调到七")) -> 84
                        (content.contains("6") || content.contains("调到6") || content.contains("调到六")) -> 72
                        (content.contains("5") || content.contains("调到5") || content.contains("调到五")) -> 60
                        (content.contains("4") || content.contains("调到4") || content.contains("调到四")) -> 48
                        (content.contains("3") || content.contains("调到3") || content.contains("调到三")) -> 36
                        (content.contains("2") || content.contains("调到2") || content.contains("调到二")) -> 24
                        (content.contains("1") || content.contains("调到1") || content.contains("调到一")) -> 12
                        else -> light.colortemp
                    })
                }
            }
            (content.contains("蓝")) -> {
                // Every colour branch forces mode 0x00 with RGB on and replaces r, g and b with
                // fixed values.
                result(isCWON = false, isRGBOn = true, mode = 0x00, r = 0x00, g = 0x00, b = 0xFF)
            }
            (content.contains("红") && !content.contains("粉")) -> {
                // Text that also contains "粉" is excluded here so it reaches the pink branch
                // further down.
                result(isCWON = false, isRGBOn = true, mode = 0x00, r = 0xFF, g = 0x00, b = 0x00)
            }
            (content.contains("绿")) -> {
                result(isCWON = false, isRGBOn = true, mode = 0x00, r = 0x00, g = 0xFF, b = 0x00)
            }
            (content.contains("黄")) -> {
                result(isCWON = false, isRGBOn = true, mode = 0x00, r = 0xFF, g = 0xFF, b = 0x00)
            }
            (content.contains("粉")) -> {
                result(isCWON = false, isRGBOn = true, mode = 0x00, r = 0xFF, g = 0x00, b = 0xFF)
            }
            (content.contains("紫")) -> {
                result(isCWON = false, isRGBOn = true, mode = 0x00, r = 0xA1, g = 0x12, b = 0xE3)
            }
            (content.contains("橙")) -> {
                result(isCWON = false, isRGBOn = true, mode = 0x00, r = 0xFF, g = 0xA8, b = 0x00)
            }
            (content.contains("白")) -> {
                result(isCWON = false, isRGBOn = true, mode = 0x00, r = 0xFF, g = 0xFF, b = 0xFF)
            }
            else -> {
                // Unmatched text sends nothing, though light has already been replaced by the new
                // bean.
                listener?.onError()
            }
        }
    }

    /**
     * Each default is read from light at call time, so callers name only the values that change
     * and the rest are resent as they are.
     */
    private fun result(isCWON: Boolean = light.isCWON,
                       isRGBOn: Boolean = light.isRGBON,
                       mode: Int = light.mode,
                       brightnessCW: Int = light.brightnessCW,
                       brightnessRGB: Int = light.brightnessRGB,
                       colortemp: Int = light.colortemp,
                       freq: Int = light.freq,
                       r: Int = light.r,
                       g: Int = light.g,
                       b: Int = light.b,
                       brightness: Int = light.brightness) {
        // All eleven fields are written, including unchanged ones, before anything is sent.
        light.isRGBON = isRGBOn
        light.isCWON = isCWON
        light.mode = mode
        light.brightnessCW = brightnessCW
        light.brightnessRGB = brightnessRGB
        light.brightness = brightness
        light.colortemp = colortemp
        light.freq = freq
        light.r = r
        light.g = g
        light.b = b
        // Sends the whole updated object only after every field is written; onConform runs after
        // this call returns.
        PublicControl.getInstance().control(light)
        listener?.onConform()
    }
}
