/*
 * Turns a recognized voice command into a control action for curtain-type and airer-type Device26
 * units. get builds a key from the bean's factory codes and picks the device family. It then
 * matches keywords in content in a fixed order. On the first hit it reads the device's curtain or
 * airer values, edits them, calls the matching set method, hands the device to PublicControl and
 * confirms through the listener. An unknown key reports onError, while a known key with no
 * matching keyword calls neither callback.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.interf.PublicControl

class Device26Util {

    /**
     * Nullable callback set only by the constructor; every call goes through ?. so with null the
     * command still runs but no result is reported.
     */
    private var listener: ControlUtil.OnAnalysisListener? = null

    constructor(listener: ControlUtil.OnAnalysisListener?) {
        this.listener = listener
    }

    /**
     * Each code is padded to four upper-case hex digits, so factorycode 256, factorytype 4,
     * factorysubtype 8 gives 0100-0004-0008, and a value above 0xFFFF prints more digits and falls
     * to onError. Content is matched by substring, and for the known keys base must be a Device26
     * or the as casts throw ClassCastException.
     */
    fun get(content: String, base: BaseBean) {

        // Key is "factorycode-factorytype-factorysubtype" in hex
        when ("${String.format("%04X", base.factorycode)}-${String.format("%04X", base.factorytype)}-${String.format("%04X", base.factorysubtype)}") {
            "0100-0004-0008",
            "0100-0004-0007",
            "0100-0004-0006",
            "0100-0004-0005",
            "0108-0004-0001",
            "0110-0004-0001",
            "0107-0004-0001",
            "0104-0004-0001",
            "0101-0004-0001" -> {
                // The percentage test comes first, so a phrase like 开到百分之五十 sets a position rather
                // than opening.
                if (content.contains("百分") || content.contains("百分之") || content.contains("%")) {
                    val device = base as Device26
                    val curtain = device.tran_uart_curtain()
                    // Example: 百分之七十 passes over 100, 90 and 80, matches 七十 and sets 70; a phrase
                    // with no known number keeps the current percentage.
                    curtain.percentage = resultPercentage(content, curtain.percentage)
                    // State 0x03 goes out with the new percentage; the open, close and stop
                    // branches below use 0x00, 0x01 and 0x02 and leave the percentage as read.
                    curtain.state = 0x03
                    // Runs after the fields are edited and before control in every branch; keep
                    // that order when adding fields.
                    device.set_uart_curtain()
                    PublicControl.getInstance().control(device)
                    listener?.onConform()
                } else if (content.contains("开")) {
                    val device = base as Device26
                    val curtain = device.tran_uart_curtain()
                    curtain.state = 0x00
                    device.set_uart_curtain()
                    PublicControl.getInstance().control(device)
                    listener?.onConform()
                } else if (content.contains("合") || content.contains("关")) {
                    val device = base as Device26
                    val curtain = device.tran_uart_curtain()
                    curtain.state = 0x01
                    device.set_uart_curtain()
                    PublicControl.getInstance().control(device)
                    listener?.onConform()
                } else if (content.contains("停")) {
                    val device = base as Device26
                    val curtain = device.tran_uart_curtain()
                    curtain.state = 0x02
                    device.set_uart_curtain()
                    PublicControl.getInstance().control(device)
                    listener?.onConform()
                }

            }

            "0100-0008-0002" -> {
                // Raise, lower and stop are checked before 开 and 关, so 停 wins over a switch word;
                // in these three branches state and airerState get the same value.
                if (content.contains("上升") || content.contains("升")) {
                    val device = base as Device26
                    val airer = device.tran_uart_airer()
                    airer.state = 0
                    airer.airerState = 0
                    device.set_uart_airer()
                    PublicControl.getInstance().control(device)
                    listener?.onConform()
                } else if (content.contains("下降") || content.contains("降")) {
                    val device = base as Device26
                    val airer = device.tran_uart_airer()
                    airer.state = 1
                    airer.airerState = 1
                    device.set_uart_airer()
                    PublicControl.getInstance().control(device)
                    listener?.onConform()
                } else if (content.contains("停")) {
                    val device = base as Device26
                    val airer = device.tran_uart_airer()
                    airer.state = 2
                    airer.airerState = 2
                    device.set_uart_airer()
                    PublicControl.getInstance().control(device)
                    listener?.onConform()
                } else if (content.contains("开")) {
                    val device = base as Device26
                    val airer = device.tran_uart_airer()
                    // Only the first matching feature word is applied; if none matches, the airer
                    // values are passed back unchanged, yet the send and onConform still happen.
                    if (content.contains("烘干")) {
                        airer.state = 0x06
                        airer.onDry = true
                    } else if (content.contains("风干")) {
                        airer.state = 0x05
                        airer.onAirDry = true
                    } else if (content.contains("消毒")) {
                        airer.state = 0x07
                        airer.onDisinfect = true
                    } else if (content.contains("照明")) {
                        airer.state = 0x04
                        airer.onLight = true
                    }
                    device.set_uart_airer()
                    PublicControl.getInstance().control(device)
                    listener?.onConform()
                } else if (content.contains("关")) {
                    val device = base as Device26
                    val airer = device.tran_uart_airer()
                    // Uses the same state codes as the 开 branch; only the feature flag becomes
                    // false.
                    if (content.contains("烘干")) {
                        airer.state = 0x06
                        airer.onDry = false
                    } else if (content.contains("风干")) {
                        airer.state = 0x05
                        airer.onAirDry = false
                    } else if (content.contains("消毒")) {
                        airer.state = 0x07
                        airer.onDisinfect = false
                    } else if (content.contains("照明")) {
                        airer.state = 0x04
                        airer.onLight = false
                    }
                    device.set_uart_airer()
                    PublicControl.getInstance().control(device)
                    listener?.onConform()
                }

            }

            else -> listener?.onError()
        }
    }

    // Picks the spoken percentage in steps of ten, else keeps the given value
    private fun resultPercentage(content: String, defaultProportion: Int): Int {
        // Starts from the current percentage so an unrecognized number leaves the setting as it
        // was.
        var resultProportion: Int = defaultProportion
        // Order runs from high to low because smaller keys are substrings of larger ones: 100
        // contains 10 and 九十 contains 十, so testing 十 first would turn 九十 into 10. A value like
        // 二十五 still matches 二十 and becomes 20.
        if (content.contains("100") || content.contains("一百")) {
            resultProportion = 100
        } else if (content.contains("90") || content.contains("九十")) {
            resultProportion = 90
        } else if (content.contains("80") || content.contains("八十")) {
            resultProportion = 80
        } else if (content.contains("70") || content.contains("七十")) {
            resultProportion = 70
        } else if (content.contains("60") || content.contains("六十")) {
            resultProportion = 60
        } else if (content.contains("50") || content.contains("五十")) {
            resultProportion = 50
        } else if (content.contains("40") || content.contains("四十")) {
            resultProportion = 40
        } else if (content.contains("30") || content.contains("三十")) {
            resultProportion = 30
        } else if (content.contains("20") || content.contains("二十")) {
            resultProportion = 20
        } else if (content.contains("10") || content.contains("十")) {
            // A bare 十, or digits containing 10 not caught above, gives 10.
            resultProportion = 10
        }
        return resultProportion
    }
}
