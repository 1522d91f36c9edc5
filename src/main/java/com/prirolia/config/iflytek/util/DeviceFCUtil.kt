package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFC
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV

/**
 * Turns a voice command for an IR remote behind the IR hub (DeviceFC) into a code-library key, then
 * hands it with the air-conditioner state to onLitterApple, which looks the key up in the remote's
 * codes. Subtype 7 (air conditioner) starts from the state kept in the bean's data (the last key
 * sent, as hex of its text "mode_speed_temp_windV_windH_p0" or "off") and applies what was said;
 * subtype 0 (custom remote) uses the words as the key name; other remotes map words to the standard
 * key names.
 */
class DeviceFCUtil(private var listener: ControlUtil.OnAnalysisListener?) {

    /** The air-conditioner state a command starts from. */
    class AirState(var mode: Mode = Mode.COOL, var speed: Speed = Speed.S1, var temp: Temp = Temp.T26,
                   var windV: WindV = WindV.OFF, var windH: WindH = WindH.OFF)

    companion object {
        /** Words of a remote command and the standard key each stands for, checked in this order. */
        private val COMMON_KEYS = listOf(
            listOf("静音") to "mute",
            listOf("音量加", "音量调高", "调大音量", "大声", "声音大") to "vol+",
            listOf("音量减", "音量调低", "调小音量", "小声", "声音小") to "vol-",
            listOf("频道加", "下一个频道", "下一台", "下一个台") to "ch+",
            listOf("频道减", "上一个频道", "上一台", "上一个台") to "ch-",
            listOf("确定", "确认") to "ok",
            listOf("返回") to "back",
            listOf("菜单") to "menu",
            listOf("主页", "首页") to "home",
            listOf("开", "关") to "power"
        )

        /** The standard key a command names, or null. */
        @JvmStatic
        fun commonKey(content: String): String? =
            COMMON_KEYS.firstOrNull { (words, _) -> words.any { content.contains(it) } }?.second

        /** The state kept in a DeviceFC's data (hex of the last key's text); defaults when unreadable. */
        @JvmStatic
        fun stateOf(data: String?): AirState {
            val state = AirState()
            if (data == null || data.length <= 2) return state
            val text = StringBuilder()
            try {
                for (i in 0 until data.length / 2) {
                    text.append(data.substring(i * 2, i * 2 + 2).toInt(16).toChar())
                }
            } catch (e: NumberFormatException) {
                return state
            }
            val parts = text.toString().split("_")
            if (parts.size < 5) return state
            Mode.values().firstOrNull { it.key == parts[0] }?.let { state.mode = it }
            Speed.values().firstOrNull { it.key == parts[1] }?.let { state.speed = it }
            Temp.values().firstOrNull { it.key == parts[2] }?.let { state.temp = it }
            WindV.values().firstOrNull { it.key == parts[3] }?.let { state.windV = it }
            WindH.values().firstOrNull { it.key == parts[4] }?.let { state.windH = it }
            return state
        }

        /**
         * Applies an air-conditioner command to state. Returns "off" for a switch-off, "on" when the
         * command changed or switched on the unit, and null when it names nothing.
         */
        @JvmStatic
        fun applyAir(content: String, state: AirState): String? {
            val sweep = content.contains("扫风") || content.contains("摆风")
            val stop = content.contains("关") || content.contains("停")
            if (sweep) {
                val both = !content.contains("上下") && !content.contains("左右")
                if (content.contains("上下") || both) state.windV = if (stop) WindV.OFF else WindV.ON
                if (content.contains("左右") || both) state.windH = if (stop) WindH.OFF else WindH.ON
                return "on"
            }
            if (content.contains("关")) return "off"
            var named = content.contains("开")
            if (content.contains("热")) {
                state.mode = Mode.HOT; named = true
            } else if (content.contains("冷")) {
                state.mode = Mode.COOL; named = true
            }
            when {
                content.contains("一档") || content.contains("低风") || content.contains("小风") -> {
                    state.speed = Speed.S1; named = true
                }
                content.contains("二档") || content.contains("中风") -> {
                    state.speed = Speed.S2; named = true
                }
                content.contains("三档") || content.contains("高风") || content.contains("大风") -> {
                    state.speed = Speed.S3; named = true
                }
            }
            val degrees = Regex("(\\d{2})").find(content)?.value?.toInt()
            val temps = Temp.values()
            if (degrees != null) {
                val t = temps.firstOrNull { it.key == degrees.toString() } ?: return null
                state.temp = t; named = true
            } else if (content.contains("升高") || content.contains("调高") || content.contains("温度加")) {
                state.temp = temps[Math.min(temps.indexOf(state.temp) + 1, temps.size - 1)]; named = true
            } else if (content.contains("降低") || content.contains("调低") || content.contains("温度减")) {
                state.temp = temps[Math.max(temps.indexOf(state.temp) - 1, 0)]; named = true
            }
            return if (named) "on" else null
        }
    }

    fun get(content: String, base: BaseBean) {
        if (base !is DeviceFC) {
            listener?.onError()
            return
        }
        val state = stateOf(base.data)
        val key: String? = when (base.subtype) {
            7 -> applyAir(content, state)
            0 -> content.trim().ifEmpty { null }
            else -> commonKey(content)
        }
        if (key == null) {
            listener?.onError()
            return
        }
        listener?.onLitterApple(key, state.mode, state.speed, state.windV, state.windH, state.temp)
    }
}
