/*
 * Turns a spoken command, given as text, into a control action for one Device0D light. get casts
 * the BaseBean to Device0D, stores it in light, and tests the text against an ordered chain of
 * keywords; the first match picks on/off, a preset, a relative step or an absolute level read from
 * a digit or Chinese numeral. The first six characters of the light's sn, upper-cased, choose
 * between two value scales. Each matched branch calls result once. result either sends a direct
 * command on a pooled thread with values clamped to 1..10, or writes the values into the light and
 * calls PublicControl.control, and then reports onConform; unmatched text reports onError instead.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0D
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool

/**
 * The listener is optional: when it is null, both the confirmation and the error outcome are
 * dropped without notice.
 */
class Device0DUtil(private val listener: ControlUtil.OnAnalysisListener?) {

    /**
     * Assigned by get on every call and read by result, including in result's default arguments,
     * so result must never run before get has assigned it; reading it earlier throws
     * UninitializedPropertyAccessException. The cast keeps the caller's own object, so the
     * field-writing path in result changes the instance that was passed in as base.
     */
    lateinit var light: Device0D

    /**
     * base must be a Device0D, or the cast throws ClassCastException. Every matched command
     * reaches light.sn.substring(0, 6), which throws if sn has fewer than six characters. Unless
     * an exception is thrown, each call ends in exactly one listener callback: onConform through
     * result, or onError from the final branch.
     */
    fun get(content: String, base: BaseBean) {
        light = base as Device0D
        // Only the first matching branch runs, so order carries meaning. For example, "开灯调亮"
        // contains "开" and only turns the light on, and the combined 亮度+色温 test has to come before
        // the single 亮度 and 色温 tests. The infix `or` and `and` used in these conditions evaluate
        // both operands, unlike || and &&.
        when {
            // Plain on and off leave brightness and colortemp out of the call, so result's
            // defaults resend the light's current values.
            content.contains("开") -> {
                result(true)
            }

            content.contains("关") -> {
                result(false)
            }

            // The preset is 15 for every model; on a 0D5359 light, result then clamps it down to
            // 10.
            content.contains("最亮") -> {
                result(true, 15)
            }

            content.contains("最暗") -> {
                result(true, 1)
            }

            // 1 is the lowest value on both scales, so no per-model case is needed here.
            content.contains("最暖") -> {
                result(true, colortemp = 1)
            }

            content.contains("最冷") -> {
                // The coolest preset depends on the sn prefix: "045359" gets 17 and every other
                // prefix gets 127. A 0D5359 light therefore also receives 127 here, and result
                // clamps it to 10.
                when (light.sn.substring(0, 6).uppercase()) {
                    "045359" -> {
                        result(true, colortemp = 17)
                    }

                    else -> {
                        result(true, colortemp = 127)
                    }
                }
            }

            // Steps up by 2 with a cap of 15 for every model. For example, brightness 14 gives 16,
            // which is capped to 15. A 0D5359 light at 9 reaches 11 here, and result clamps it to
            // 10.
            content.contains("调亮") or content.contains("亮一点") -> {
                result(
                    true,
                    if (light.brightness + 2 >= 15) 15 else light.brightness + 2
                )
            }

            // Steps down by 2 with a floor of 1. For example, brightness 2 gives 0, which becomes
            // 1, and brightness 3 gives 1 directly.
            content.contains("调暗") or content.contains("暗一点") -> {
                result(
                    true,
                    if (light.brightness - 2 <= 0) 1 else light.brightness - 2
                )
            }

            content.contains("调暖") or content.contains("暖一点")
                    or content.contains("色温调低") or content.contains("色温低一点")
            -> {
                // "0D5359" lights use a 1..10 scale and step by 2. Other models step by 20 with a
                // floor of 1, as 最暖 sets. For example, 15 minus 20 is -5, which becomes 1.
                val temp = when (light.sn.substring(0, 6).uppercase()) {
                    "0D5359" -> {
                        if (light.colortemp - 2 < 1) 1 else light.colortemp - 2
                    }

                    else -> {
                        if (light.colortemp - 20 < 1) 1 else light.colortemp - 20
                    }
                }
                result(true, colortemp = temp)
            }

            // This mirrors the warmer branch: 0D5359 lights step up by 2 to at most 10, and other
            // models step up by 20 to at most 127. For example, 120 plus 20 is 140, which becomes
            // 127. "色温调高" also contains 色温, but it lands here because this branch is tested
            // earlier.
            content.contains("调冷") or content.contains("冷一点")
                    or content.contains("色温调高") or content.contains("色温高一点")
            -> {
                val temp = when (light.sn.substring(0, 6).uppercase()) {
                    "0D5359" -> {
                        if (light.colortemp + 2 > 10) 10 else light.colortemp + 2
                    }

                    else -> {
                        if (light.colortemp + 20 > 127) 127 else light.colortemp + 20
                    }
                }
                result(true, colortemp = temp)
            }

            // Sets absolute levels for both values. Each value starts from the light's current
            // setting, so a value with no recognized number is sent again unchanged.
            content.contains("亮度") and content.contains("色温") -> {
                var brightness = light.brightness
                var colortemp = light.colortemp
                when (light.sn.substring(0, 6).uppercase()) {
                    "0D5359" -> {
                        // Patterns are tried from 10 down to 1, and "10" must be tested before "1"
                        // because any text containing "10" also contains "1". A phrase such as
                        // "调到5" already contains the bare digit, so the bare-digit test decides.
                        // For example, "亮度调到5" gives 5 on this scale.
                        when {
                            content.contains("10") or content.contains("调到10")
                                    or content.contains("调到十") or content.contains("最大")
                            -> brightness = 10

                            content.contains("9") or content.contains("调到9")
                                    or content.contains("调到九")
                            -> brightness = 9

                            content.contains("8") or content.contains("调到8")
                                    or content.contains("调到八")
                            -> brightness = 8

                            content.contains("7") or content.contains("调到7")
                                    or content.contains("调到七")
                            -> brightness = 7

                            content.contains("6") or content.contains("调到6")
                                    or content.contains("调到六")
                            -> brightness = 6

                            content.contains("5") or content.contains("调到5")
                                    or content.contains("调到五")
                            -> brightness = 5

                            content.contains("4") or content.contains("调到4")
                                    or content.contains("调到四")
                            -> brightness = 4

                            content.contains("3") or content.contains("调到3")
                                    or content.contains("调到三")
                            -> brightness = 3

                            content.contains("2") or content.contains("调到2")
                                    or content.contains("调到二")
                            -> brightness = 2

                            content.contains("1") or content.contains("调到1")
                                    or content.contains("调到一")
                                    or content.contains("最小")
                            -> brightness = 1
                        }

                        when {
                            // This scan reads the whole text, just as the brightness scan above
                            // does, so both values take the first listed number found. For
                            // example, "亮度和色温调到6" sets brightness 6 and colortemp 6.
                            content.contains("10") or content.contains("调到10")
                                    or content.contains("调到十") or content.contains("最大")
                            -> colortemp = 10

                            content.contains("9") or content.contains("调到9")
                                    or content.contains("调到九")
                            -> colortemp = 9

                            content.contains("8") or content.contains("调到8")
                                    or content.contains("调到八")
                            -> colortemp = 8

                            content.contains("7") or content.contains("调到7")
                                    or content.contains("调到七")
                            -> colortemp = 7

                            content.contains("6") or content.contains("调到6")
                                    or content.contains("调到六")
                            -> colortemp = 6

                            content.contains("5") or content.contains("调到5")
                                    or content.contains("调到五")
                            -> colortemp = 5

                            content.contains("4") or content.contains("调到4")
                                    or content.contains("调到四")
                            -> colortemp = 4

                            content.contains("3") or content.contains("调到3")
                                    or content.contains("调到三")
                            -> colortemp = 3

                            content.contains("2") or content.contains("调到2")
                                    or content.contains("调到二")
                            -> colortemp = 2

                            content.contains("1") or content.contains("调到1")
                                    or content.contains("调到一")
                                    or content.contains("最小")
                            -> colortemp = 1
                        }
                    }

                    else -> {
                        // Other models map the spoken levels 1..10 onto 1..15 unevenly: 10→15,
                        // 9→14, 8→13, 7→10, 6→9, 5→8, 4→7, 3→5, 2→3, 1→1. For example, "亮度调到五"
                        // gives 8.
                        when {
                            content.contains("10") or content.contains("调到10")
                                    or content.contains("调到十") or content.contains("最大")
                            -> brightness = 15

                            content.contains("9") or content.contains("调到9")
                                    or content.contains("调到九")
                            -> brightness = 14

                            content.contains("8") or content.contains("调到8")
                                    or content.contains("调到八")
                            -> brightness = 13

                            content.contains("7") or content.contains("调到7")
                                    or content.contains("调到七")
                            -> brightness = 10

                            content.contains("6") or content.contains("调到6")
                                    or content.contains("调到六")
                            -> brightness = 9

                            content.contains("5") or content.contains("调到5")
                                    or content.contains("调到五")
                            -> brightness = 8

                            content.contains("4") or content.contains("调到4")
                                    or content.contains("调到四")
                            -> brightness = 7

                            content.contains("3") or content.contains("调到3")
                                    or content.contains("调到三")
                            -> brightness = 5

                            content.contains("2") or content.contains("调到2")
                                    or content.contains("调到二")
                            -> brightness = 3

                            content.contains("1") or content.contains("调到1")
                                    or content.contains("调到一")
                                    or content.contains("最小")
                            -> brightness = 1
                        }


                        when {
                            // Colortemp on these models is 12 per spoken level, from 12 at level 1
                            // to 108 at level 9, while level 10 or "最大" jumps to 127.
                            content.contains("10") or content.contains("调到10")
                                    or content.contains("调到十") or content.contains("最大")
                            -> colortemp = 127

                            content.contains("9") or content.contains("调到9")
                                    or content.contains("调到九")
                            -> colortemp = 108

                            content.contains("8") or content.contains("调到8")
                                    or content.contains("调到八")
                            -> colortemp = 96

                            content.contains("7") or content.contains("调到7")
                                    or content.contains("调到七")
                            -> colortemp = 84

                            content.contains("6") or content.contains("调到6")
                                    or content.contains("调到六")
                            -> colortemp = 72

                            content.contains("5") or content.contains("调到5")
                                    or content.contains("调到五")
                            -> colortemp = 60

                            content.contains("4") or content.contains("调到4")
                                    or content.contains("调到四")
                            -> colortemp = 48

                            content.contains("3") or content.contains("调到3")
                                    or content.contains("调到三")
                            -> colortemp = 36

                            content.contains("2") or content.contains("调到2")
                                    or content.contains("调到二")
                            -> colortemp = 24

                            content.contains("1") or content.contains("调到1")
                                    or content.contains("调到一")
                                    or content.contains("最小")
                            -> colortemp = 12
                        }
                    }
                }
                // Both values are passed explicitly, and the light is always switched on.
                result(true, brightness, colortemp)
            }

            // Reached only when the text lacks 色温 and none of the earlier keywords matched. It
            // uses the same level tables as the combined branch, and colortemp keeps its current
            // value through result's default.
            content.contains("亮度") -> {
                var brightness = light.brightness
                when (light.sn.substring(0, 6).uppercase()) {
                    "0D5359" -> {
                        when {
                            content.contains("10") or content.contains("调到10")
                                    or content.contains("调到十") or content.contains("最大")
                            -> brightness = 10

                            content.contains("9") or content.contains("调到9")
                                    or content.contains("调到九")
                            -> brightness = 9

                            content.contains("8") or content.contains("调到8")
                                    or content.contains("调到八")
                            -> brightness = 8

                            content.contains("7") or content.contains("调到7")
                                    or content.contains("调到七")
                            -> brightness = 7

                            content.contains("6") or content.contains("调到6")
                                    or content.contains("调到六")
                            -> brightness = 6

                            content.contains("5") or content.contains("调到5")
                                    or content.contains("调到五")
                            -> brightness = 5

                            content.contains("4") or content.contains("调到4")
                                    or content.contains("调到四")
                            -> brightness = 4

                            content.contains("3") or content.contains("调到3")
                                    or content.contains("调到三")
                            -> brightness = 3

                            content.contains("2") or content.contains("调到2")
                                    or content.contains("调到二")
                            -> brightness = 2

                            content.contains("1") or content.contains("调到1")
                                    or content.contains("调到一")
                                    or content.contains("最小")
                            -> brightness = 1
                        }
                    }

                    else -> {
                        // Same uneven table as the combined branch; for example, "亮度调到七" gives 10
                        // and "亮度最小" gives 1.
                        when {
                            content.contains("10") or content.contains("调到10")
                                    or content.contains("调到十") or content.contains("最大")
                            -> brightness = 15

                            content.contains("9") or content.contains("调到9")
                                    or content.contains("调到九")
                            -> brightness = 14

                            content.contains("8") or content.contains("调到8")
                                    or content.contains("调到八")
                            -> brightness = 13

                            content.contains("7") or content.contains("调到7")
                                    or content.contains("调到七")
                            -> brightness = 10

                            content.contains("6") or content.contains("调到6")
                                    or content.contains("调到六")
                            -> brightness = 9

                            content.contains("5") or content.contains("调到5")
                                    or content.contains("调到五")
                            -> brightness = 8

                            content.contains("4") or content.contains("调到4")
                                    or content.contains("调到四")
                            -> brightness = 7

                            content.contains("3") or content.contains("调到3")
                                    or content.contains("调到三")
                            -> brightness = 5

                            content.contains("2") or content.contains("调到2")
                                    or content.contains("调到二")
                            -> brightness = 3

                            content.contains("1") or content.contains("调到1")
                                    or content.contains("调到一")
                                    or content.contains("最小")
                            -> brightness = 1
                        }
                    }
                }
                result(true, brightness)
            }

            // Reached only when the text contains 色温 but no earlier keyword, including 亮度. For
            // example, "色温调到8" gives 8 on a 0D5359 light and 96 on other models, and brightness
            // stays as it is.
            content.contains("色温") -> {
                var colortemp = light.colortemp
                when (light.sn.substring(0, 6).uppercase()) {
                    "0D5359" -> {
                        when {
                            content.contains("10") or content.contains("调到10")
                                    or content.contains("调到十") or content.contains("最大")
                            -> colortemp = 10

                            content.contains("9") or content.contains("调到9")
                                    or content.contains("调到九")
                            -> colortemp = 9

                            content.contains("8") or content.contains("调到8")
                                    or content.contains("调到八")
                            -> colortemp = 8

                            content.contains("7") or content.contains("调到7")
                                    or content.contains("调到七")
                            -> colortemp = 7

                            content.contains("6") or content.contains("调到6")
                                    or content.contains("调到六")
                            -> colortemp = 6

                            content.contains("5") or content.contains("调到5")
                                    or content.contains("调到五")
                            -> colortemp = 5

                            content.contains("4") or content.contains("调到4")
                                    or content.contains("调到四")
                            -> colortemp = 4

                            content.contains("3") or content.contains("调到3")
                                    or content.contains("调到三")
                            -> colortemp = 3

                            content.contains("2") or content.contains("调到2")
                                    or content.contains("调到二")
                            -> colortemp = 2

                            content.contains("1") or content.contains("调到1")
                                    or content.contains("调到一")
                                    or content.contains("最小")
                            -> colortemp = 1
                        }
                    }

                    else -> {
                        when {
                            content.contains("10") or content.contains("调到10")
                                    or content.contains("调到十") or content.contains("最大")
                            -> colortemp = 127

                            content.contains("9") or content.contains("调到9")
                                    or content.contains("调到九")
                            -> colortemp = 108

                            content.contains("8") or content.contains("调到8")
                                    or content.contains("调到八")
                            -> colortemp = 96

                            content.contains("7") or content.contains("调到7")
                                    or content.contains("调到七")
                            -> colortemp = 84

                            content.contains("6") or content.contains("调到6")
                                    or content.contains("调到六")
                            -> colortemp = 72

                            content.contains("5") or content.contains("调到5")
                                    or content.contains("调到五")
                            -> colortemp = 60

                            content.contains("4") or content.contains("调到4")
                                    or content.contains("调到四")
                            -> colortemp = 48

                            content.contains("3") or content.contains("调到3")
                                    or content.contains("调到三")
                            -> colortemp = 36

                            content.contains("2") or content.contains("调到2")
                                    or content.contains("调到二")
                            -> colortemp = 24

                            content.contains("1") or content.contains("调到1")
                                    or content.contains("调到一")
                                    or content.contains("最小")
                            -> colortemp = 12
                        }
                    }
                }
                result(true, colortemp = colortemp)
            }

            else -> {
                // No keyword matched, so nothing is sent to the device and onConform is not
                // called.
                listener?.onError()
            }
        }
    }

    /**
     * The default arguments are evaluated from light at call time, so any value a caller omits
     * resends the current state. Which path runs depends only on the sn prefix, checked again here
     * with the same substring rule as in get.
     */
    private fun result(
        isOn: Boolean, brightness: Int = light.brightness,
        colortemp: Int = light.colortemp
    ) {
        when (light.sn.substring(0, 6).uppercase()) {
            "0D5359" -> {
                // These lights are driven directly with values clamped to 1..10
                val light = this.light
                // The local copy pins the device for this call, so the background task acts on it
                // even if a later get reassigns the field before the task runs. The command runs
                // asynchronously, and onConform below fires without waiting for it.
                Tool_ThreadPool.getCachedThreadPool().execute {
                    if (light != null) {
                        // Clamps brightness to 1..10. For example, 15 from 最亮 or from the step-up
                        // branch becomes 10, and 0 becomes 1.
                        var brightness = brightness
                        if (brightness < 1) {
                            brightness = 1
                        }
                        if (brightness > 10) {
                            brightness = 10
                        }
                        // Colortemp gets the same 1..10 clamp, so 127 from 最冷 or from a non-0D5359
                        // table value becomes 10.
                        var colorTemp = colortemp
                        if (colortemp < 1) {
                            colorTemp = 1
                        }
                        if (colortemp > 10) {
                            colorTemp = 10
                        }
                        // This path passes the values as arguments and does not write them into
                        // the light's fields, unlike the other path.
                        PublicControl.getInstance().con32_controllDirectCW(
                            light,
                            isOn,
                            brightness,
                            colorTemp
                        )
                    }
                }
            }

            else -> {
                // Values are written into the shared Device0D without clamping, and control then
                // reads them from that object. Every value get computes for these models falls
                // within 1..15 for brightness and 1..127 for colortemp; the only exception is a
                // current value passed back unchanged.
                light.isOn = isOn
                light.brightness = brightness
                light.colortemp = colortemp
                PublicControl.getInstance().control(light)
            }
        }
        // Runs on the caller's thread after either path. On the 0D5359 path, this can happen
        // before the pooled task has sent the command.
        listener?.onConform()
    }
}
