/*
 * Turns a recognised voice phrase into an on/off and brightness command for a Device04 light. get
 * casts the bean, stores it in light, picks the target state from the first phrase the content
 * contains, and passes it to result. result sends the state through PublicControl and then calls
 * the listener's onConform. Content that matches no phrase gets onError instead. Lights whose sn
 * starts with 045359 use a 1..10 scale and a pooled call; the rest use a 1..15 scale set on the
 * bean itself.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device04
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool

class Device04Util(private var listener: ControlUtil.OnAnalysisListener?) {
    /**
     * Set by each get call and read by result, so result must never run before get.
     */
    lateinit var light : Device04
    /**
     * base must be a Device04, otherwise the cast throws. Branches are tried in order, so content
     * containing the on word is switched on even if it also names a level.
     */
    fun get(content : String, base: BaseBean){
        light = base as Device04
        when{
            content.contains("开") -> result(true)
            content.contains("关") -> result(false)
            content.contains("最亮") -> result(true , 15)
            content.contains("最暗") -> result(true , 1)
            // Capped at 15: brightness 14 gives 16, so 15 is sent.
            content.contains("调亮") or content.contains("亮一点") -> result(true, if(light.brightness + 2 < 15) light.brightness + 2 else 15)
            // Floored at 1: brightness 3 gives 1, and brightness 2 gives 0, which becomes 1.
            content.contains("调暗") or content.contains("暗一点") -> result(true, if(light.brightness - 2 <= 0) 1 else light.brightness - 2)
            // Devices with the "045359" prefix use a 1..10 brightness scale, the others 1..15
            content.contains("亮") -> result(true, when(light.sn.substring(0 , 6).toUpperCase()){
                "045359" -> when{
                    // The two-character 10 is tested before the lone digit 1 further down, so
                    // content with 10 maps to the top level instead of 1.
                    content.contains("百分之百") or content.contains("10") or content.contains("调到10") or content.contains("调到十") or content.contains("最大") -> 10
                    content.contains("百分之九十") or content.contains("9") or content.contains("调到9") or content.contains("调到九") -> 9
                    content.contains("百分之八十") or content.contains("8") or content.contains("调到8") or content.contains("调到八") -> 8
                    content.contains("百分之七十") or content.contains("7") or content.contains("调到7") or content.contains("调到七") -> 7
                    content.contains("百分之六十") or content.contains("6") or content.contains("调到6") or content.contains("调到六") -> 6
                    content.contains("百分之五十") or content.contains("一半") or content.contains("5") or content.contains("调到5") or content.contains("调到五") -> 5
                    content.contains("百分之四十") or content.contains("4") or content.contains("调到4") or content.contains("调到四") -> 4
                    content.contains("百分之三十") or content.contains("3") or content.contains("调到3") or content.contains("调到三") -> 3
                    content.contains("百分之二十") or content.contains("2") or content.contains("调到2") or content.contains("调到二") -> 2
                    content.contains("最小") or (content.contains("百分之十") or content.contains("1") or content.contains("调到1") or content.contains("调到一")) -> 1
                    else -> light.brightness
                }
                else -> when{
                    // This table spreads the spoken 1..10 levels over 1..15, for example 7 maps to
                    // 10 and 3 maps to 5.
                    content.contains("百分之百") or content.contains("10") or content.contains("调到10") or content.contains("调到十") or content.contains("最大") -> 15
                    content.contains("百分之九十") or content.contains("9") or content.contains("调到9") or content.contains("调到九") -> 14
                    content.contains("百分之八十") or content.contains("8") or content.contains("调到8") or content.contains("调到八") -> 13
                    content.contains("百分之七十") or content.contains("7") or content.contains("调到7") or content.contains("调到七") -> 10
                    content.contains("百分之六十") or content.contains("6") or content.contains("调到6") or content.contains("调到六") -> 9
                    content.contains("百分之五十") or content.contains("一半") or content.contains("5") or content.contains("调到5") or content.contains("调到五") -> 8
                    content.contains("百分之四十") or content.contains("4") or content.contains("调到4") or content.contains("调到四") -> 7
                    content.contains("百分之三十") or content.contains("3") or content.contains("调到3") or content.contains("调到三") -> 5
                    content.contains("百分之二十") or content.contains("2") or content.contains("调到2") or content.contains("调到二") -> 3
                    content.contains("最小") or (content.contains("百分之十") or content.contains("1") or content.contains("调到1") or content.contains("调到一")) -> 1
                    else -> light.brightness
                }
            })
            else -> listener?.onError()
        }
    }

    /**
     * The defaults keep the light's current values, so result(true) switches on without changing
     * brightness. sn needs at least six characters, or substring throws.
     */
    private fun result(isOn : Boolean = light.isOn, brightness: Int = light.brightness){
        when (light.sn.substring(0 , 6).toUpperCase()){
            "045359" -> {
                // Clamped to 1..10, so a step-up result of 11 from brightness 9 is sent as 10. The
                // bean's own fields are not written in this branch.
                Tool_ThreadPool.getCachedThreadPool().execute { PublicControl.getInstance().con32_controllDirectC(light, isOn, when{brightness < 1 -> 1; brightness > 10 -> 10 else -> brightness }) }
            }
            else -> {
                light.isOn = isOn
                light.brightness = brightness
                // The fields are assigned first, so the light passed to control carries the new
                // state.
                PublicControl.getInstance().control(light)
            }
        }
        // Runs after both branches, without waiting for the pooled task above to finish.
        listener?.onConform()
    }
}
