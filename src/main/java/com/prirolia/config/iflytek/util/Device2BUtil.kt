package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.sdk.interf.PublicControl

/**
 * Voice commands for the light behind one channel of a smart controller (Device2B; IflytekConfig
 * has set its control and subControl). The white and yellow levels (0..255 each, their sum is the
 * brightness) last reported by the controller are kept for the commands that set levels directly.
 */
class Device2BUtil(private var listener: ControlUtil.OnAnalysisListener?) {

    companion object {
        /** Lowest brightness preset of the controller, as a sum of both levels (0.4 of 255). */
        private const val MIN_SUM = 102
        private const val MAX_SUM = 255

        private var cold = 204
        private var warm = 0

        /** The white level last reported. */
        @JvmStatic
        fun setCold(value: Int) {
            cold = value
        }

        /** The yellow level last reported. */
        @JvmStatic
        fun setWarm(value: Int) {
            warm = value
        }

        /** Both levels scaled to the given sum, keeping their ratio (all white when both are 0). */
        @JvmStatic
        fun scaled(sum: Int): IntArray {
            val total = cold + warm
            if (total <= 0) return intArrayOf(sum, 0)
            val c = Math.round(sum.toFloat() * cold / total)
            return intArrayOf(c, sum - c)
        }
    }

    fun get(content: String, base: BaseBean) {
        if (base !is Device2B) {
            listener?.onError()
            return
        }
        val control = base.control
        val sub = base.subControl
        val pc = PublicControl.getInstance()
        val total = Math.max(cold + warm, MIN_SUM)
        when {
            content.contains("开") && !content.contains("夜灯") -> pc.con2B_OpenLight(base, control, sub)
            content.contains("关") -> pc.con2B_CloseLight(base, control, sub)
            content.contains("夜灯") -> pc.con2B_NightLight(base, control, sub)
            content.contains("最亮") -> scaled(MAX_SUM).let { pc.con2B_SetDirectBrightness(base, control, sub, it[0], it[1]) }
            content.contains("最暗") -> scaled(MIN_SUM).let { pc.con2B_SetDirectBrightness(base, control, sub, it[0], it[1]) }
            content.contains("白光") || content.contains("最冷") -> pc.con2B_SetDirectBrightness(base, control, sub, total, 0)
            content.contains("黄光") || content.contains("最暖") -> pc.con2B_SetDirectBrightness(base, control, sub, 0, total)
            content.contains("亮") -> pc.con2B_BrightnessPlus(base, control, sub)
            content.contains("暗") -> pc.con2B_BrightnessReduction(base, control, sub)
            content.contains("冷") -> pc.con2B_ColorTemperaturePlus(base, control, sub)
            content.contains("暖") -> pc.con2B_ColorTemperatureReduction(base, control, sub)
            content.contains("彩") -> pc.con2B_RgbAction(base, control, sub)
            content.contains("停") -> pc.con2B_RgbStop(base, control, sub)
            else -> {
                listener?.onError()
                return
            }
        }
        listener?.onConform()
    }
}
