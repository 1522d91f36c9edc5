/*
 * Turns a recognized voice phrase into a command for a Device1E-family bean through PublicControl,
 * then reports onConform or onError to the listener. get picks the action by keyword in a fixed
 * priority: percentage words, then 开, then 合 or 关, then 停. It then routes by base.subtype: 0,
 * 10001 and 10002 use the con1E_ calls, and 2 uses the con1Es2_ calls. The two private helpers
 * turn spoken numbers into the value each family takes, a step code or a plain percentage.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1E
import com.prirolia.sdk.bean.device.Device1E_s2
import com.prirolia.sdk.interf.PublicControl

/**
 * When listener is null, commands are still sent but no callback fires.
 */
class Device1EUtil(private var listener: ControlUtil.OnAnalysisListener?) {
    fun get(content: String, base: BaseBean) {
        // Percentage words are tested before 开, so 开到百分之五十 sets a proportion instead of fully
        // opening.
        if (content.contains("%") or content.contains("百分") or content.contains("百分之")) {
            when (base.subtype) {
                0, 10001, 10002 -> {
                    // The cast expects these subtypes to arrive as Device1E, and any other bean
                    // type throws ClassCastException. Its current proportion is the fallback when
                    // no number is recognized.
                    val s = base as Device1E
                    PublicControl.getInstance().con1E_Proportion(base, resultProportion(content, s.proportion))
                    listener?.onConform()
                }

                2 -> {
                    val s = base as Device1E_s2
                    // Subtype 2 takes the percentage itself rather than a step code, so 百分之五十
                    // sends 50 here but 5 on the other branch.
                    PublicControl.getInstance().con1Es2_Proportion(base,resultPercentage(content, s.proportion))
                    listener?.onConform()
                }

                else -> listener?.onError()
            }
        } else if (content.contains("开")) {
            when (base.subtype) {
                0, 10001, 10002 -> {
                    PublicControl.getInstance().con1E_Open(base)
                    listener?.onConform()
                }

                2 -> {
                    PublicControl.getInstance().con1Es2_Open(base)
                    listener?.onConform()
                }

                else -> listener?.onError()
            }
        } else if (content.contains("合") or content.contains("关")) {
            when (base.subtype) {
                0, 10001, 10002 -> {
                    PublicControl.getInstance().con1E_Close(base)
                    listener?.onConform()
                }

                2 -> {
                    PublicControl.getInstance().con1Es2_Close(base)
                    listener?.onConform()
                }

                else -> listener?.onError()

            }
        } else if (content.contains("停")) {
            when (base.subtype) {
                0, 10001, 10002 -> {
                    PublicControl.getInstance().con1E_Stop(base)
                    listener?.onConform()
                }

                2 -> {
                    PublicControl.getInstance().con1Es2_Stop(base)
                    listener?.onConform()
                }

                else -> listener?.onError()
            }
        } else {
            // A phrase with none of the keywords is reported as an error without sending anything.
            listener?.onError()
        }
    }


    /**
     * 0 代表100%
     * 1 代表90%
     * 2 代表80%
     * 3 代表70%
     * 4 代表60%
     * 5 代表50%
     * 6 代表40%
     * 7 代表30%
     * 8 代表20%
     * 9 代表10%
     */
    private fun resultProportion(content: String, defaultProportion: Int): Int {
        // Tests run from high to low because lower number words sit inside higher ones: 100
        // contains 10, and 二十 contains 十, so 十 must be tried last. For example, 百分之三十 misses every
        // branch until 三十 and returns 7. A phrase with no known number, such as 15%, keeps
        // defaultProportion.
        var proportion = defaultProportion;
        // Some fractions share a step: 五分之四 gives 2, 一半 and 二分之一 give 5, 五分之二 gives 6, and 三分之一
        // gives 7.
        if (content.contains("100") or content.contains("一百")) {
            proportion = 0;
        } else if (content.contains("90") or content.contains("九十")) {
            // 0.9
            proportion = 1;
        } else if (content.contains("80") or content.contains("八十") or content.contains("五分之四")) {
            // 0.8
            proportion = 2;

        } else if (content.contains("70") or content.contains("七十")) {
            // 0.7
            proportion = 3;

        } else if (content.contains("60") or content.contains("六十")) {
            // 0.6
            proportion = 4;

        } else if (content.contains("50") or content.contains("五十") or content.contains("二分之一") or content.contains("一半")) {
            // 0.5
            proportion = 5;

        } else if (content.contains("40") or content.contains("四十") or content.contains("五分之二")) {
            // 0.4
            proportion = 6;

        } else if (content.contains("30") or content.contains("三十") or content.contains("三分之一")) {
            // 0.3
            proportion = 7;
        } else if (content.contains("20") or content.contains("二十")) {
            // 0.2
            proportion = 8;
        } else if (content.contains("10") or content.contains("十")) {
            // 0.1
            proportion = 9;
        }
        return proportion
    }

    /**
     * 返回百分比数值：100、90、80、70、60、50、40、30、20、10
     */
    private fun resultPercentage(content: String, defaultProportion: Int): Int {
        // The order is the same as in resultProportion, but there are no fraction phrases, so 一半
        // keeps defaultProportion.
        var proportion = defaultProportion;
        if (content.contains("100") or content.contains("一百")) {
            proportion = 100;
        } else if (content.contains("90") or content.contains("九十")) {
            // 0.9
            proportion = 90;
        } else if (content.contains("80") or content.contains("八十")) {
            // 0.8
            proportion = 80;

        } else if (content.contains("70") or content.contains("七十")) {
            // 0.7
            proportion = 70;

        } else if (content.contains("60") or content.contains("六十")) {
            // 0.6
            proportion = 60;

        } else if (content.contains("50") or content.contains("五十")) {
            // 0.5
            proportion = 50;

        } else if (content.contains("40") or content.contains("四十")) {
            // 0.4
            proportion = 40;

        } else if (content.contains("30") or content.contains("三十")) {
            // 0.3
            proportion = 30;
        } else if (content.contains("20") or content.contains("二十")) {
            // 0.2
            proportion = 20;
        } else if (content.contains("10") or content.contains("十")) {
            // 0.1
            proportion = 10;
        }
        return proportion
    }
}
