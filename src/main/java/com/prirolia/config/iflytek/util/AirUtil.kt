/*
 * Turns a voice command string into an air-conditioner control call for one device bean. get first
 * stores the bean in the field for its type byte, and for type 0x14 also its subtype. It then
 * scans the text for the first matching keyword and calls that type's result function with the
 * power, temperature, mode or speed the keyword implies. Each result function replaces only the
 * values it is given, keeps the bean's current ones for the rest, writes them into the same bean,
 * sends it through PublicControl and then calls the listener's onConform. Text with no keyword, or
 * a bean type outside the handled set, is reported through the listener's onError.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device05
import com.prirolia.sdk.bean.device.Device0A
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.sdk.bean.device.Device2A
import com.prirolia.sdk.interf.PublicControl

/**
 * The listener may be null; commands are still sent then, and only the onConform and onError
 * callbacks are skipped. One instance keeps the beans from earlier calls in its fields.
 */
class AirUtil(private val listener: ControlUtil.OnAnalysisListener?) {

    /**
     * Each field holds the bean most recently passed to get for that type or subtype. It is the
     * caller's object itself, since a cast does not copy, so the updates below change it in place.
     * Inside get a field is only read in the branch for its own type, after it was assigned in the
     * same call. Reading one from outside before any bean of that kind has been stored throws
     * UninitializedPropertyAccessException.
     */
    lateinit var device05: Device05
    lateinit var device0A: Device0A
    lateinit var device14: Device14
    lateinit var device14s2: Device14_s2
    lateinit var device14s3: Device14_s3
    lateinit var device14s4: Device14_s4
    lateinit var device2A: Device2A

    /**
     * Both stages test the same type and subtype values in the same order, so every branch below
     * reads the field that was just assigned. For example, a Device05 bean (type 5) with the text
     * "制冷二十六度" is stored in device05. It skips the 开 and 关 tests, reaches the 制冷 branch and calls
     * result5(true, 26, 1), which leaves the speed as it was.
     */
    fun get(content: String, base: BaseBean) {
        // The hex literals fit in one signed byte, so toByte().toInt() leaves them unchanged: 5,
        // 10, 20 and 42. Each as cast throws ClassCastException if a bean reports one of these
        // types but is not the matching class.
        if (base.type == 0x05.toByte().toInt()) {
            device05 = base as Device05
        } else if (base.type == 0x0A.toByte().toInt()) {
            device0A = base as Device0A
        } else if (base.type == 0x14.toByte().toInt()) {
            // Type 0x14 is split by subtype. Subtypes 2, 3 and 4 each have their own class and
            // field, and any other subtype is cast to Device14.
            if (base.subtype == 2) {
                device14s2 = base as Device14_s2
            } else if (base.subtype == 3) {
                device14s3 = base as Device14_s3
            } else if (base.subtype == 4) {
                device14s4 = base as Device14_s4
            } else {
                device14 = base as Device14
            }
        } else if (base.type == 0x2A.toByte().toInt()) {
            device2A = base as Device2A
        } else {
            // An unhandled type is reported here but does not end the call. The keyword scan below
            // still runs, and for such a type every one of its branches also ends in onError.
            listener?.onError()
        }
        when {
            // Power-on passes only isOn, so temperature, mode and speed keep the values already in
            // the bean.
            content.contains("开") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(true)
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(true)
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(true)
                    } else if (base.subtype == 3) {
                        resultH(true)
                    } else if (base.subtype == 4) {
                        resultZ(true)
                    } else {
                        resultC(true)
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(true)
                } else {
                    listener?.onError()
                }
            }
            // Power-off likewise changes only isOn. Every branch after this one passes true, so
            // setting a mode, speed or temperature also switches the unit on.
            content.contains("关") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(false)
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(false)
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(false)
                    } else if (base.subtype == 3) {
                        resultH(false)
                    } else if (base.subtype == 4) {
                        resultZ(false)
                    } else {
                        resultC(false)
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(false)
                } else {
                    listener?.onError()
                }
            }
            // Both word orders of the phrase are accepted, and either one sends mode 0.
            content.contains("模式自动") or content.contains("自动模式") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(true, mode = 0)
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(true, mode = 0)
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(true, mode = 0)
                    } else if (base.subtype == 3) {
                        resultH(true, mode = 0)
                    } else if (base.subtype == 4) {
                        resultZ(true, mode = 0)
                    } else {
                        resultC(true, mode = 0)
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(true, mode = 0)
                } else {
                    listener?.onError()
                }
            }
            // 制冷 sends mode 1 together with a temperature parsed from the same text. resultTemp
            // falls back to the bean's current temp, so 制冷 alone changes only power and mode.
            content.contains("制冷") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(true, resultTemp(content, device05.temp), 1)
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(true, resultTemp(content, device0A.temp), 1)
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(true, resultTemp(content, device14s2.temp), 1)
                    } else if (base.subtype == 3) {
                        resultH(true, resultTemp(content, device14s3.temp), 1)
                    } else if (base.subtype == 4) {
                        resultZ(true, resultTemp(content, device14s4.temp), 1)
                    } else {
                        resultC(true, resultTemp(content, device14.temp), 1)
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(true, resultTemp(content, device2A.temp), 1)
                } else {
                    listener?.onError()
                }
            }
            // 制热 sends mode 4 and parses the temperature the same way as the 制冷 branch.
            content.contains("制热") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(true, resultTemp(content, device05.temp), 4)
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(true, resultTemp(content, device0A.temp), 4)
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(true, resultTemp(content, device14s2.temp), 4)
                    } else if (base.subtype == 3) {
                        resultH(true, resultTemp(content, device14s3.temp), 4)
                    } else if (base.subtype == 4) {
                        resultZ(true, resultTemp(content, device14s4.temp), 4)
                    } else {
                        resultC(true, resultTemp(content, device14.temp), 4)
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(true, resultTemp(content, device2A.temp), 4)
                } else {
                    listener?.onError()
                }
            }
            // 送风 sends mode 3 and passes no temperature, so the stored one is kept.
            content.contains("送风") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(true, mode = 3)
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(true, mode = 3)
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(true, mode = 3)
                    } else if (base.subtype == 3) {
                        resultH(true, mode = 3)
                    } else if (base.subtype == 4) {
                        resultZ(true, mode = 3)
                    } else {
                        resultC(true, mode = 3)
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(true, mode = 3)
                } else {
                    listener?.onError()
                }
            }
            // 除湿 sends mode 2, again without touching the temperature.
            content.contains("除湿") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(true, mode = 2)
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(true, mode = 2)
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(true, mode = 2)
                    } else if (base.subtype == 3) {
                        resultH(true, mode = 2)
                    } else if (base.subtype == 4) {
                        resultZ(true, mode = 2)
                    } else {
                        resultC(true, mode = 2)
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(true, mode = 2)
                } else {
                    listener?.onError()
                }
            }
            // The speed branches set only speed: 0 for the auto phrases, 1 for low, 2 for middle
            // and 3 for high, with both word orders accepted for each.
            content.contains("风速自动") or content.contains("自动风速") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(true, speed = 0)
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(true, speed = 0)
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(true, speed = 0)
                    } else if (base.subtype == 3) {
                        resultH(true, speed = 0)
                    } else if (base.subtype == 4) {
                        resultZ(true, speed = 0)
                    } else {
                        resultC(true, speed = 0)
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(true, speed = 0)
                } else {
                    listener?.onError()
                }
            }
            // The high, middle and low phrases do not contain one another, so their order only
            // matters for text that names several speeds, where the one checked first here wins.
            content.contains("风速高") or content.contains("高风速") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(true, speed = 3)
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(true, speed = 3)
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(true, speed = 3)
                    } else if (base.subtype == 3) {
                        resultH(true, speed = 3)
                    } else if (base.subtype == 4) {
                        resultZ(true, speed = 3)
                    } else {
                        resultC(true, speed = 3)
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(true, speed = 3)
                } else {
                    listener?.onError()
                }
            }
            content.contains("风速中") or content.contains("中风速") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(true, speed = 2)
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(true, speed = 2)
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(true, speed = 2)
                    } else if (base.subtype == 3) {
                        resultH(true, speed = 2)
                    } else if (base.subtype == 4) {
                        resultZ(true, speed = 2)
                    } else {
                        resultC(true, speed = 2)
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(true, speed = 2)
                } else {
                    listener?.onError()
                }
            }
            content.contains("风速低") or content.contains("低风速") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(true, speed = 1)
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(true, speed = 1)
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(true, speed = 1)
                    } else if (base.subtype == 3) {
                        resultH(true, speed = 1)
                    } else if (base.subtype == 4) {
                        resultZ(true, speed = 1)
                    } else {
                        resultC(true, speed = 1)
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(true, speed = 1)
                } else {
                    listener?.onError()
                }
            }
            // A temperature with no mode word reaches this branch only when no earlier keyword
            // matched; it sets the parsed temperature and powers the unit on. If the text holds 度
            // but no number that resultTemp recognizes, the current temp is sent back unchanged.
            content.contains("度") or content.contains("°") or content.contains("℃") -> {
                if (base.type == 0x05.toByte().toInt()) {
                    result5(true, temp = resultTemp(content, device05.temp))
                } else if (base.type == 0x0A.toByte().toInt()) {
                    resultA(true, temp = resultTemp(content, device0A.temp))
                } else if (base.type == 0x14.toByte().toInt()) {
                    if (base.subtype == 2) {
                        resultP(true, temp = resultTemp(content, device14s2.temp))
                    } else if (base.subtype == 3) {
                        resultH(true, temp = resultTemp(content, device14s3.temp))
                    } else if (base.subtype == 4) {
                        resultZ(true, temp = resultTemp(content, device14s4.temp))
                    } else {
                        resultC(true, temp = resultTemp(content, device14.temp))
                    }
                } else if (base.type == 0x2A.toByte().toInt()) {
                    result2A(true, temp = resultTemp(content, device2A.temp))
                } else {
                    listener?.onError()
                }
            }
            else -> {
                // Text that matches no keyword is reported as an error and nothing is sent.
                listener?.onError()
            }
        }
    }

    /**
     * The default arguments read the bean's fields at call time, so only the named arguments
     * change anything. For example, result5(true, speed = 2) keeps temp and mode as stored. The
     * bean is changed in place and sent, and only after control returns is onConform called.
     */
    private fun result5(isOn: Boolean = device05.isOn, temp: Int = device05.temp, mode: Int = device05.mode, speed: Int = device05.speed) {
        device05.isOn = isOn
        device05.temp = temp
        device05.mode = mode
        device05.speed = speed
        // codeType is set to 0 on every send from this function, resultA and result2A, but not
        // from the type 0x14 functions.
        device05.codeType = 0
        PublicControl.getInstance().control(device05)
        listener?.onConform()
    }

    /**
     * Same steps as result5, applied to the type 0x0A bean.
     */
    private fun resultA(isOn: Boolean = device0A.isOn, temp: Int = device0A.temp, mode: Int = device0A.mode, speed: Int = device0A.speed) {
        device0A.isOn = isOn
        device0A.temp = temp
        device0A.mode = mode
        device0A.speed = speed
        device0A.codeType = 0
        PublicControl.getInstance().control(device0A)
        listener?.onConform()
    }

    /**
     * Same steps for a type 0x14 bean with no handled subtype; codeType keeps whatever value the
     * bean already had.
     */
    private fun resultC(isOn: Boolean = device14.isOn, temp: Int = device14.temp, mode: Int = device14.mode, speed: Int = device14.speed) {
        device14.isOn = isOn
        device14.temp = temp
        device14.mode = mode
        device14.speed = speed
        PublicControl.getInstance().control(device14)
        listener?.onConform()
    }

    /**
     * Same steps for the subtype 2 bean of type 0x14, also leaving codeType as it is.
     */
    private fun resultP(isOn: Boolean = device14s2.isOn, temp: Int = device14s2.temp, mode: Int = device14s2.mode, speed: Int = device14s2.speed) {
        device14s2.isOn = isOn
        device14s2.temp = temp
        device14s2.mode = mode
        device14s2.speed = speed
        PublicControl.getInstance().control(device14s2)
        listener?.onConform()
    }

    /**
     * Same steps for the subtype 3 bean of type 0x14.
     */
    private fun resultH(isOn: Boolean = device14s3.isOn, temp: Int = device14s3.temp, mode: Int = device14s3.mode, speed: Int = device14s3.speed) {
        device14s3.isOn = isOn
        device14s3.temp = temp
        device14s3.mode = mode
        device14s3.speed = speed
        PublicControl.getInstance().control(device14s3)
        listener?.onConform()
    }

    /**
     * Same steps for the subtype 4 bean of type 0x14.
     */
    private fun resultZ(isOn: Boolean = device14s4.isOn, temp: Int = device14s4.temp, mode: Int = device14s4.mode, speed: Int = device14s4.speed) {
        device14s4.isOn = isOn
        device14s4.temp = temp
        device14s4.mode = mode
        device14s4.speed = speed
        PublicControl.getInstance().control(device14s4)
        listener?.onConform()
    }

    private fun result2A(isOn: Boolean = device2A.isOn, temp: Int = device2A.temp, mode: Int = device2A.mode, speed: Int = device2A.speed) {
        // Before the shared steps, roomTemp is overwritten with the fixed value 0x69 on every
        // send, whatever the bean held.
        device2A.roomTemp = 0x69
        device2A.isOn = isOn
        device2A.temp = temp
        device2A.mode = mode
        device2A.speed = speed
        device2A.codeType = 0
        PublicControl.getInstance().control(device2A)
        listener?.onConform()
    }

    // Spoken temperature from 35 down to 5 degrees; higher values are checked first so longer phrases win.
    private fun resultTemp(content: String, defaultTemp: Int): Int {
        // A degree sign is rewritten to ℃ and the function calls itself once. The rewritten text
        // no longer contains °, so the recursion stops after one level. For example, "26°C"
        // becomes "26℃" and returns 0x1A.
        if (content.contains("°")) return resultTemp(content.replace("°C", "℃").replace("°", "℃"), defaultTemp)
        // The result is the degree count written in hex, from 0x23 for 35 down to 0x05 for 5.
        // Matching is by substring, so checking higher values first keeps "二十五度" from being read
        // as 十五度 or 五度, and "25度" from being read as "5度".
        return when {
            content.contains("三十五度") or content.contains("35度") or content.contains("35℃") -> 0x23
            content.contains("三十四度") or content.contains("34度") or content.contains("34℃") -> 0x22
            content.contains("三十三度") or content.contains("33度") or content.contains("33℃") -> 0x21
            content.contains("三十二度") or content.contains("32度") or content.contains("32℃") -> 0x20
            content.contains("三十一度") or content.contains("31度") or content.contains("31℃") -> 0x1F
            content.contains("三十度") or content.contains("30度") or content.contains("30℃") -> 0x1E
            content.contains("二十九度") or content.contains("29度") or content.contains("29℃") -> 0x1D
            content.contains("二十八度") or content.contains("28度") or content.contains("28℃") -> 0x1C
            content.contains("二十七度") or content.contains("27度") or content.contains("27℃") -> 0x1B
            content.contains("二十六度") or content.contains("26度") or content.contains("26℃") -> 0x1A
            content.contains("二十五度") or content.contains("25度") or content.contains("25℃") -> 0x19
            content.contains("二十四度") or content.contains("24度") or content.contains("24℃") -> 0x18
            content.contains("二十三度") or content.contains("23度") or content.contains("23℃") -> 0x17
            content.contains("二十二度") or content.contains("22度") or content.contains("22℃") -> 0x16
            content.contains("二十一度") or content.contains("21度") or content.contains("21℃") -> 0x15
            // 二十度 must come before 十度, which it contains; in the same way 三十度 comes before 十度.
            content.contains("二十度") or content.contains("20度") or content.contains("20℃") -> 0x14
            content.contains("十九度") or content.contains("19度") or content.contains("19℃") -> 0x13
            content.contains("十八度") or content.contains("18度") or content.contains("18℃") -> 0x12
            content.contains("十七度") or content.contains("17度") or content.contains("17℃") -> 0x11
            content.contains("十六度") or content.contains("16度") or content.contains("16℃") -> 0x10
            content.contains("十五度") or content.contains("15度") or content.contains("15℃") -> 0x0F
            content.contains("十四度") or content.contains("14度") or content.contains("14℃") -> 0x0E
            content.contains("十三度") or content.contains("13度") or content.contains("13℃") -> 0x0D
            content.contains("十二度") or content.contains("12度") or content.contains("12℃") -> 0x0C
            content.contains("十一度") or content.contains("11度") or content.contains("11℃") -> 0x0B
            content.contains("十度") or content.contains("10度") or content.contains("10℃") -> 0x0A
            content.contains("九度") or content.contains("9度") or content.contains("9℃") -> 0x09
            content.contains("八度") or content.contains("8度") or content.contains("8℃") -> 0x08
            content.contains("七度") or content.contains("7度") or content.contains("7℃") -> 0x07
            content.contains("六度") or content.contains("6度") or content.contains("6℃") -> 0x06
            // Only 5 to 35 are listed. Text with no match, such as 四度, returns defaultTemp, which
            // every caller passes as the bean's current temperature.
            content.contains("五度") or content.contains("5度") or content.contains("5℃") -> 0x05
            else -> defaultTemp
        }
    }

}
