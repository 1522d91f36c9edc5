/*
 * Turns a recognised phrase into a command for a Device14_s10002. get stores the device, picks the
 * first matching keyword and calls result. result writes power, temperature, mode and speed onto
 * the device, sends it through PublicControl and calls onConform. Unmatched text or another device
 * type calls onError instead. resultTemp reads a whole-degree value from 5 to 35 out of the text
 * and otherwise keeps the current temperature.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.sdk.interf.PublicControl

class Device14s10002Util(private val listener: ControlUtil.OnAnalysisListener?) {
    /**
     * Assigned in get before any call to result, whose default arguments read it, so it must be
     * set first.
     */
    lateinit var device: Device14_s10002

    fun get(content: String, base: BaseBean) {
        if (base is Device14_s10002) {
            device = base

            // Only the first matching branch runs, so text containing 开 or 关 never reaches the
            // mode, speed or temperature branches. A phrase such as 制冷二十六度 sets mode 1 and
            // temperature 26 in one step through the 制冷 branch.
            when {
                content.contains("开") -> result(isOn = true)
                content.contains("关") -> result(isOn = false)
                content.contains("制冷") -> result(isOn = true, temp = resultTemp(content, device.temp), mode = 1)
                content.contains("制热") -> result(isOn = true, temp = resultTemp(content, device.temp), mode = 4)
                content.contains("送风") -> result(isOn = true, mode = 3)
                content.contains("风速自动") or content.contains("自动风速") -> result(isOn = true, speed = 0)
                content.contains("风速高") or content.contains("高风速") -> result(isOn = true, speed = 3)
                content.contains("风速中") or content.contains("中风速") -> result(isOn = true, speed = 2)
                content.contains("风速低") or content.contains("低风速") -> result(isOn = true, speed = 1)
                // If resultTemp finds no value, it returns the current temperature, so the device
                // is still switched on and sent.
                content.contains("度") or content.contains("°") or content.contains("℃") -> result(isOn = true, temp = resultTemp(content, device.temp))//调温
                else -> listener?.onError()
            }
        } else
            listener?.onError()
    }

    /**
     * Each omitted argument keeps the device's current value. For example, result(isOn = true,
     * speed = 3) changes only power and speed.
     */
    private fun result(isOn: Boolean = device.isOn, temp: Int = device.temp, mode: Int = device.mode, speed: Int = device.speed) {
        device.isOn = isOn
        device.temp = temp
        device.mode = mode
        device.speed = speed
        PublicControl.getInstance().control(device)
        listener?.onConform()
    }

    private fun resultTemp(content: String, defaultTemp: Int): Int {
        // Rewrites °C and a lone ° to ℃, then recurses. The rewritten text has no ° left, so the
        // recursion stops after one level.
        if (content.contains("°")) return resultTemp(content.replace("°C", "℃").replace("°", "℃"), defaultTemp)
        return when {
            // Values are checked from 35 downward because shorter patterns are substrings of
            // longer ones. 二十五度 also contains 十五度 and 五度, and 25度 contains 5度, so testing 25 first
            // returns 25 rather than 15 or 5.
            content.contains("三十五度") or content.contains("35度") or content.contains("35℃") -> 35
            content.contains("三十四度") or content.contains("34度") or content.contains("34℃") -> 34
            content.contains("三十三度") or content.contains("33度") or content.contains("33℃") -> 33
            content.contains("三十二度") or content.contains("32度") or content.contains("32℃") -> 32
            content.contains("三十一度") or content.contains("31度") or content.contains("31℃") -> 31
            content.contains("三十度") or content.contains("30度") or content.contains("30℃") -> 30
            content.contains("二十九度") or content.contains("29度") or content.contains("29℃") -> 29
            content.contains("二十八度") or content.contains("28度") or content.contains("28℃") -> 28
            content.contains("二十七度") or content.contains("27度") or content.contains("27℃") -> 27
            content.contains("二十六度") or content.contains("26度") or content.contains("26℃") -> 26
            content.contains("二十五度") or content.contains("25度") or content.contains("25℃") -> 25
            content.contains("二十四度") or content.contains("24度") or content.contains("24℃") -> 24
            content.contains("二十三度") or content.contains("23度") or content.contains("23℃") -> 23
            content.contains("二十二度") or content.contains("22度") or content.contains("22℃") -> 22
            content.contains("二十一度") or content.contains("21度") or content.contains("21℃") -> 21
            content.contains("二十度") or content.contains("20度") or content.contains("20℃") -> 20
            content.contains("十九度") or content.contains("19度") or content.contains("19℃") -> 19
            content.contains("十八度") or content.contains("18度") or content.contains("18℃") -> 18
            content.contains("十七度") or content.contains("17度") or content.contains("17℃") -> 17
            content.contains("十六度") or content.contains("16度") or content.contains("16℃") -> 16
            content.contains("十五度") or content.contains("15度") or content.contains("15℃") -> 15
            content.contains("十四度") or content.contains("14度") or content.contains("14℃") -> 14
            content.contains("十三度") or content.contains("13度") or content.contains("13℃") -> 13
            content.contains("十二度") or content.contains("12度") or content.contains("12℃") -> 12
            content.contains("十一度") or content.contains("11度") or content.contains("11℃") -> 11
            content.contains("十度") or content.contains("10度") or content.contains("10℃") -> 10
            content.contains("九度") or content.contains("9度") or content.contains("9℃") -> 9
            content.contains("八度") or content.contains("8度") or content.contains("8℃") -> 8
            content.contains("七度") or content.contains("7度") or content.contains("7℃") -> 7
            content.contains("六度") or content.contains("6度") or content.contains("6℃") -> 6
            content.contains("五度") or content.contains("5度") or content.contains("5℃") -> 5
            else -> defaultTemp
        }
    }
}
