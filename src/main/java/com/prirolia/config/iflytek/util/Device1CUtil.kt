/*
 * Converts a voice command string into one movement or function call for a clothes-drying rack and
 * reports the result to the optional listener. get first picks an action by keyword, tested in the
 * order rise, lower, stop, switch on, switch off. For on and off it then picks the function from
 * baking dry, air dry, disinfection and lighting. Within each action the subtype of base selects
 * the command family: 0 to 4 use the con1C calls, 5 and 6 the con1Cs5 calls, and any other subtype
 * sends nothing and reports an error.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicControl

/***
 * 远程语音
 * 晾衣架
 ***/
class Device1CUtil(private val listener: ControlUtil.OnAnalysisListener?) {

    /**
     * Each path through this method sends at most one command and ends in exactly one listener
     * callback. The first matching keyword branch decides, and later branches are not examined.
     * For example, "停止上升" contains "升", so it moves the rack up rather than stopping it.
     */
    fun get(content: String, base: BaseBean) {
        // "升" alone already matches anything containing "上升". Kotlin's `or` evaluates both sides,
        // which only costs a second search.
        if (content.contains("上升") or content.contains("升")) {
            // Subtypes 0 to 4 share con1C_Up. A new subtype must be added here and in every other
            // when in this method, or it falls through to onError.
            when (base.subtype) {
                0 -> {
                    PublicControl.getInstance().con1C_Up(base)
                    listener?.onConform()
                }
                1 -> {
                    PublicControl.getInstance().con1C_Up(base)
                    listener?.onConform()
                }
                2 -> {
                    PublicControl.getInstance().con1C_Up(base)
                    listener?.onConform()
                }
                3 -> {
                    PublicControl.getInstance().con1C_Up(base)
                    listener?.onConform()
                }
                4 -> {
                    PublicControl.getInstance().con1C_Up(base)
                    listener?.onConform()
                }
                // Subtypes 5 and 6 switch to the con1Cs5 family but pass the same base object
                // unchanged.
                5 -> {
                    PublicControl.getInstance().con1Cs5_Up(base)
                    listener?.onConform()
                }
                6 -> {
                    PublicControl.getInstance().con1Cs5_Up(base)
                    listener?.onConform()
                }
                else -> {
                    // Unknown subtypes, including negative ones, send no command.
                    listener?.onError()
                }
            }
        } else if (content.contains("下降") or content.contains("降")) {
            // Same subtype split as for rising, using the Down calls. This is reached only when
            // the text has no "升", so "升降" counts as a rise.
            when (base.subtype) {
                0 -> {
                    PublicControl.getInstance().con1C_Down(base)
                    listener?.onConform()
                }
                1 -> {
                    PublicControl.getInstance().con1C_Down(base)
                    listener?.onConform()
                }
                2 -> {
                    PublicControl.getInstance().con1C_Down(base)
                    listener?.onConform()
                }
                3 -> {
                    PublicControl.getInstance().con1C_Down(base)
                    listener?.onConform()
                }
                4 -> {
                    PublicControl.getInstance().con1C_Down(base)
                    listener?.onConform()
                }
                5 -> {
                    PublicControl.getInstance().con1Cs5_Down(base)
                    listener?.onConform()
                }
                6 -> {
                    PublicControl.getInstance().con1Cs5_Down(base)
                    listener?.onConform()
                }
                else -> {
                    listener?.onError()
                }
            }
        } else if (content.contains("停")) {
            // Stop is checked after both movement words, so a phrase containing "停" and "降" lowers
            // the rack instead of stopping it.
            when (base.subtype) {
                0 -> {
                    PublicControl.getInstance().con1C_Stop(base)
                    listener?.onConform()
                }
                1 -> {
                    PublicControl.getInstance().con1C_Stop(base)
                    listener?.onConform()
                }
                2 -> {
                    PublicControl.getInstance().con1C_Stop(base)
                    listener?.onConform()
                }
                3 -> {
                    PublicControl.getInstance().con1C_Stop(base)
                    listener?.onConform()
                }
                4 -> {
                    PublicControl.getInstance().con1C_Stop(base)
                    listener?.onConform()
                }
                5 -> {
                    // The stop command for subtypes 5 and 6 comes from the con1Cs5 family, as for
                    // the movement calls.
                    PublicControl.getInstance().con1Cs5_Stop(base)
                    listener?.onConform()
                }
                6 -> {
                    PublicControl.getInstance().con1Cs5_Stop(base)
                    listener?.onConform()
                }
                else -> {
                    listener?.onError()
                }
            }
        } else if (content.contains("开")) {
            // Reached only when the text has no rise, lower or stop word. "开" is tested before
            // "关", so text with both switches the function on. Functions are tried in the order
            // baking dry, air dry, disinfection, lighting, so "开烘干和照明" only turns baking dry on.
            if (content.contains("烘干")) {
                // Passing true switches baking dry on; subtypes 5 and 6 route to
                // con1Cs5_BakedryMode.
                when (base.subtype) {
                    0 -> {
                        PublicControl.getInstance().con1C_BakedryMode(base, true)
                        listener?.onConform()
                    }
                    1 -> {
                        PublicControl.getInstance().con1C_BakedryMode(base, true)
                        listener?.onConform()
                    }
                    2 -> {
                        PublicControl.getInstance().con1C_BakedryMode(base, true)
                        listener?.onConform()
                    }
                    3 -> {
                        PublicControl.getInstance().con1C_BakedryMode(base, true)
                        listener?.onConform()
                    }
                    4 -> {
                        PublicControl.getInstance().con1C_BakedryMode(base, true)
                        listener?.onConform()
                    }
                    5 -> {
                        PublicControl.getInstance().con1Cs5_BakedryMode(base, true)
                        listener?.onConform()
                    }
                    6 -> {
                        PublicControl.getInstance().con1Cs5_BakedryMode(base, true)
                        listener?.onConform()
                    }
                    else -> {
                        // An unknown subtype reports an error here, even though the keyword itself
                        // was recognised.
                        listener?.onError()
                    }

                }
            } else if (content.contains("风干")) {
                // Air dry is reached only when "烘干" is absent. It uses the same 0 to 4 and 5 to 6
                // split.
                when (base.subtype) {
                    0 -> {
                        PublicControl.getInstance().con1C_WinddryMode(base, true)
                        listener?.onConform()
                    }
                    1 -> {
                        PublicControl.getInstance().con1C_WinddryMode(base, true)
                        listener?.onConform()
                    }
                    2 -> {
                        PublicControl.getInstance().con1C_WinddryMode(base, true)
                        listener?.onConform()
                    }
                    3 -> {
                        PublicControl.getInstance().con1C_WinddryMode(base, true)
                        listener?.onConform()
                    }
                    4 -> {
                        PublicControl.getInstance().con1C_WinddryMode(base, true)
                        listener?.onConform()
                    }
                    5 -> {
                        PublicControl.getInstance().con1Cs5_WinddryMode(base, true)
                        listener?.onConform()
                    }
                    6 -> {
                        PublicControl.getInstance().con1Cs5_WinddryMode(base, true)
                        listener?.onConform()
                    }
                    else -> {
                        listener?.onError()
                    }
                }
            } else if (content.contains("消毒")) {
                // Disinfection on is reached only when neither drying word appears in the text.
                when (base.subtype) {
                    0 -> {
                        PublicControl.getInstance().con1C_DisinfectionSwitch(base, true)
                        listener?.onConform()
                    }
                    1 -> {
                        PublicControl.getInstance().con1C_DisinfectionSwitch(base, true)
                        listener?.onConform()
                    }
                    2 -> {
                        PublicControl.getInstance().con1C_DisinfectionSwitch(base, true)
                        listener?.onConform()
                    }
                    3 -> {
                        PublicControl.getInstance().con1C_DisinfectionSwitch(base, true)
                        listener?.onConform()
                    }
                    4 -> {
                        PublicControl.getInstance().con1C_DisinfectionSwitch(base, true)
                        listener?.onConform()
                    }
                    5 -> {
                        PublicControl.getInstance().con1Cs5_DisinfectionSwitch(base, true)
                        listener?.onConform()
                    }
                    6 -> {
                        PublicControl.getInstance().con1Cs5_DisinfectionSwitch(base, true)
                        listener?.onConform()
                    }
                    else -> {
                        listener?.onError()
                    }
                }

            } else if (content.contains("照明")) {
                // Only "照明" selects lighting here. Other light words such as "灯" are not matched
                // and fall through to onError.
                when (base.subtype) {
                    0 -> {
                        PublicControl.getInstance().con1C_LightSwitch(base, true)
                        listener?.onConform()
                    }
                    1 -> {
                        PublicControl.getInstance().con1C_LightSwitch(base, true)
                        listener?.onConform()
                    }
                    2 -> {
                        PublicControl.getInstance().con1C_LightSwitch(base, true)
                        listener?.onConform()
                    }
                    3 -> {
                        PublicControl.getInstance().con1C_LightSwitch(base, true)
                        listener?.onConform()
                    }
                    4 -> {
                        PublicControl.getInstance().con1C_LightSwitch(base, true)
                        listener?.onConform()
                    }
                    5 -> {
                        PublicControl.getInstance().con1Cs5_LightSwitch(base, true)
                        listener?.onConform()
                    }
                    6 -> {
                        PublicControl.getInstance().con1Cs5_LightSwitch(base, true)
                        listener?.onConform()
                    }
                    else -> {
                        listener?.onError()
                    }
                }
            } else {
                // "开" with no known function word sends no command.
                listener?.onError()
            }
        } else if (content.contains("关")) {
            // Reached only when the text lacks 升, 降, 停 and 开. This branch mirrors the switch-on
            // branch with false, testing function words in the same order, so "关烘干和消毒" only turns
            // baking dry off.
            if (content.contains("烘干")) {
                // Passing false switches baking dry off, with subtypes 5 and 6 again using the
                // con1Cs5 call.
                when (base.subtype) {
                    0 -> {
                        PublicControl.getInstance().con1C_BakedryMode(base, false)
                        listener?.onConform()
                    }
                    1 -> {
                        PublicControl.getInstance().con1C_BakedryMode(base, false)
                        listener?.onConform()
                    }
                    2 -> {
                        PublicControl.getInstance().con1C_BakedryMode(base, false)
                        listener?.onConform()
                    }
                    3 -> {
                        PublicControl.getInstance().con1C_BakedryMode(base, false)
                        listener?.onConform()
                    }
                    4 -> {
                        PublicControl.getInstance().con1C_BakedryMode(base, false)
                        listener?.onConform()
                    }
                    5 -> {
                        PublicControl.getInstance().con1Cs5_BakedryMode(base, false)
                        listener?.onConform()
                    }
                    6 -> {
                        PublicControl.getInstance().con1Cs5_BakedryMode(base, false)
                        listener?.onConform()
                    }
                    else -> {
                        listener?.onError()
                    }

                }
            } else if (content.contains("风干")) {
                // Air dry off, taken only when "烘干" is absent from the text.
                when (base.subtype) {
                    0 -> {
                        PublicControl.getInstance().con1C_WinddryMode(base, false)
                        listener?.onConform()
                    }
                    1 -> {
                        PublicControl.getInstance().con1C_WinddryMode(base, false)
                        listener?.onConform()
                    }
                    2 -> {
                        PublicControl.getInstance().con1C_WinddryMode(base, false)
                        listener?.onConform()
                    }
                    3 -> {
                        PublicControl.getInstance().con1C_WinddryMode(base, false)
                        listener?.onConform()
                    }
                    4 -> {
                        PublicControl.getInstance().con1C_WinddryMode(base, false)
                        listener?.onConform()
                    }
                    5 -> {
                        PublicControl.getInstance().con1Cs5_WinddryMode(base, false)
                        listener?.onConform()
                    }
                    6 -> {
                        PublicControl.getInstance().con1Cs5_WinddryMode(base, false)
                        listener?.onConform()
                    }
                    else -> {
                        listener?.onError()
                    }
                }
            } else if (content.contains("消毒")) {
                // Disinfection off, taken only when neither drying word appears.
                when (base.subtype) {
                    0 -> {
                        PublicControl.getInstance().con1C_DisinfectionSwitch(base, false)
                        listener?.onConform()
                    }
                    1 -> {
                        PublicControl.getInstance().con1C_DisinfectionSwitch(base, false)
                        listener?.onConform()
                    }
                    2 -> {
                        PublicControl.getInstance().con1C_DisinfectionSwitch(base, false)
                        listener?.onConform()
                    }
                    3 -> {
                        PublicControl.getInstance().con1C_DisinfectionSwitch(base, false)
                        listener?.onConform()
                    }
                    4 -> {
                        PublicControl.getInstance().con1C_DisinfectionSwitch(base, false)
                        listener?.onConform()
                    }
                    5 -> {
                        PublicControl.getInstance().con1Cs5_DisinfectionSwitch(base, false)
                        listener?.onConform()
                    }
                    6 -> {
                        PublicControl.getInstance().con1Cs5_DisinfectionSwitch(base, false)
                        listener?.onConform()
                    }
                    else -> {
                        listener?.onError()
                    }
                }

            } else if (content.contains("照明")) {
                // Lighting off also needs the exact word "照明".
                when (base.subtype) {
                    0 -> {
                        PublicControl.getInstance().con1C_LightSwitch(base, false)
                        listener?.onConform()
                    }
                    1 -> {
                        PublicControl.getInstance().con1C_LightSwitch(base, false)
                        listener?.onConform()
                    }
                    2 -> {
                        PublicControl.getInstance().con1C_LightSwitch(base, false)
                        listener?.onConform()
                    }
                    3 -> {
                        PublicControl.getInstance().con1C_LightSwitch(base, false)
                        listener?.onConform()
                    }
                    4 -> {
                        PublicControl.getInstance().con1C_LightSwitch(base, false)
                        listener?.onConform()
                    }
                    5 -> {
                        PublicControl.getInstance().con1Cs5_LightSwitch(base, false)
                        listener?.onConform()
                    }
                    6 -> {
                        PublicControl.getInstance().con1Cs5_LightSwitch(base, false)
                        listener?.onConform()
                    }
                    else -> {
                        listener?.onError()
                    }
                }
            } else {
                // "关" with no known function word sends nothing.
                listener?.onError()
            }
        } else {
            // Text with none of the action keywords sends nothing and reports an error.
            listener?.onError()
        }
    }

}
