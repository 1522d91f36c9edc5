/*
 * Turns a device bean's current state into a short localized line of text for scene screens.
 * stateRefresh switches on the bean's numeric type and passes the bean to one private formatter.
 * That formatter checks or casts the bean to a concrete device class, reads its fields and appends
 * resource strings from Tool_Utlis.getResString. Several formatters also read stored names or
 * codes through PriroliaDBOperation, and the road formatter writes the names back into the bean's
 * power entries. An unmatched type, class or state code mostly gives an empty string or leaves out
 * a fragment, but a few formatters cast without checking.
 */
package com.prirolia.utils

import android.text.TextUtils
import com.prirolia.bean.TestLittleAppleCodeBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.BaseDevice14
import com.prirolia.sdk.bean.device.Device03_s2
import com.prirolia.sdk.bean.device.Device04
import com.prirolia.sdk.bean.device.Device05
import com.prirolia.sdk.bean.device.Device0A
import com.prirolia.sdk.bean.device.Device0B
import com.prirolia.sdk.bean.device.Device0C
import com.prirolia.sdk.bean.device.Device0D
import com.prirolia.sdk.bean.device.Device0F
import com.prirolia.sdk.bean.device.Device10
import com.prirolia.sdk.bean.device.Device12_s3
import com.prirolia.sdk.bean.device.Device12_s4
import com.prirolia.sdk.bean.device.Device12_s5
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.sdk.bean.device.Device14_s5
import com.prirolia.sdk.bean.device.Device17
import com.prirolia.sdk.bean.device.Device17_s2
import com.prirolia.sdk.bean.device.Device1C
import com.prirolia.sdk.bean.device.Device1C_s5
import com.prirolia.sdk.bean.device.Device1E
import com.prirolia.sdk.bean.device.Device1E_s2
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.Device23
import com.prirolia.sdk.bean.device.Device23_s10001
import com.prirolia.sdk.bean.device.Device23_s10004
import com.prirolia.sdk.bean.device.Device24
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.device.Device27
import com.prirolia.sdk.bean.device.Device28
import com.prirolia.sdk.bean.device.Device29_s10012
import com.prirolia.sdk.bean.device.Device2A
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.sdk.bean.device.Device2B_s2
import com.prirolia.sdk.bean.device.Device33_s10003
import com.prirolia.sdk.bean.device.DeviceF9
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.sdk.bean.device.DeviceFB
import com.prirolia.sdk.bean.device.DeviceFC
import com.prirolia.sdk.tool.Tool_TypeTranslated
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import java.text.DecimalFormat
import java.util.Locale

/**
 * 情景等设备状态更新
 */
object StateSceneDeviceUtil {

    /**
     * Holds the result of the latest stateRefresh call. The object is a singleton, so every caller
     * shares this one field. stateRefresh clears it before dispatching, so a type with no branch
     * returns an empty string rather than the previous result.
     */
    private var state = ""

    /**
     * 状态刷新
     * @param baseBean BaseBean
     * *
     * @return String
     */
    fun stateRefresh(baseBean: BaseBean): String {
        state = ""
        // Dispatch uses the numeric type alone, and the chosen formatter then checks the concrete
        // class. Types 5, 10 and 42 share getAirState, 6 and 11 share getLightRGBCWState, and 1, 2
        // and 3 share getRoadState, which tells variants apart by type, subtype and serial prefix.
        // An unlisted type, for example 7, leaves state empty.
        when (baseBean.type) {
            1, 2, 3 // 通用（单路，两路，三路）
            -> state = getRoadState(baseBean)
            4 // 单色灯
            -> state = getLightCState(baseBean)
            5 // 红外空调
            -> state = getAirState(baseBean)
            6 // 四色灯
            -> state = getLightRGBCWState(baseBean)
            10 // 空调
            -> state = getAirState(baseBean)
            11 // 四色灯
            -> state = getLightRGBCWState(baseBean)
            12 // RGBC
            -> state = getLightRGBCState(baseBean)
            13 // CW
            -> state = getLightCWState(baseBean)
            15 // RGB
            -> state = getLightRGBState(baseBean)
            16 // 窗帘
            -> state = getCurtainState(baseBean)
            18 // 温控/新风
            -> state = getAirDPState(baseBean)
            20 // 中央空调
            -> state = getAirCenterState(baseBean)
            23 // 热水器
            -> state = getHeaterState(baseBean)
            28 // 晾衣架
            -> state = getAirerState(baseBean)
            30 // 窗帘带百分比
            -> state = getCurtainPercentState(baseBean)
            // A type 32 bean must be a Device20, because getOmnipotentState casts it without
            // checking.
            32 // 万能遥控
            -> state =getOmnipotentState(baseBean)

            35 // 定时插座
            -> state = getTimerPlugState(baseBean)

            36 // 地暖
            -> state = getFloorHeatState(baseBean)
            38//UART
            -> state = getUARTState(baseBean)
            39//浴霸
            -> state = getBathHeaterState(baseBean)
            40 //扫地机器人
            -> state = getSweepFloorState(baseBean)

            41//红外离线编辑
            -> state = getOfflineEditorForInfraredState(baseBean)
            42//空调
            -> state = getAirState(baseBean)


            43//控制器控制G或C，B
            -> state = getControlGCorCBState(baseBean)
            51//光照传感器
            -> state = getLightSense(baseBean)

            249 //中央空调(ZH)
            -> state = getAirCenterZHState(baseBean)
            250 //遥控器模块
            -> state = getRemote(baseBean)
            251 //分流器
            -> state = getShunt(baseBean)
            // A type 252 bean must be a DeviceFC, because getLitterApple casts it without
            // checking.
            252 //小苹果
            -> state = getLitterApple(baseBean)
        }

        return state
    }

    /**
     * 红外离线编辑
     */
    private fun getOfflineEditorForInfraredState(bean: BaseBean): String {
        // Each of the four action kinds (air, TV, projector, custom) adds its own open/close word
        // only when the bean flags that kind, always in this order. The first three add a trailing
        // space, so a bean flagging air and TV gives open-or-close, space, open-or-close, space. A
        // bean that is not a Device29_s10012 gives an empty string.
        val sb = StringBuffer()
        if (bean is Device29_s10012) {
            if (bean.isActionDevType_Air) {
                sb.append(if (bean.isAirOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
                sb.append(" ")
            }
            if (bean.isActionDevType_Tv) {
                sb.append(if (bean.isTvOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
                sb.append(" ")
            }
            if (bean.isActionDevType_Projector) {
                sb.append(if (bean.isProjectorOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
                sb.append(" ")
            }
            if (bean.isActionDevType_Custom) {
                sb.append(if (bean.isCustomOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
            }
        }
        return sb.toString()
    }

    /**
     * 中央空调(ZH)
     */
    private fun getAirCenterZHState(bean: BaseBean): String {
        // Only the on flag of a DeviceF9 is shown, with no mode or temperature. Any other class
        // gives an empty string.
        val sb = StringBuffer()
        if (bean is DeviceF9) {
            sb.append(if (bean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
        }
        return sb.toString()
    }

    /**
     * UART设备
     */
    private fun getUARTState(bean: BaseBean): String {
        val sb = StringBuffer()
        if (bean is Device26) {
            val d = bean
            val sname = StringBuffer()
            // Builds the lookup key from three hexadecimal fields, each padded to at least four
            // uppercase digits and joined by hyphens. For example, factorycode 0x0100, factorytype
            // 4 and factorysubtype 1 give "0100-0004-0001". A value above 0xFFFF prints more than
            // four digits and so matches no branch.
            sname.append(String.format("%04X", d.factorycode).toUpperCase(Locale.getDefault())).append("-")
            sname.append(String.format("%04X", d.factorytype)).append("-")
            sname.append(String.format("%04X", d.factorysubtype))
            val s = sname.toString()
            // Only the listed keys produce text, and any other factory combination leaves the
            // result empty. Each curtain branch decodes the raw data with its own tran_ method and
            // then maps the decoded state number to a word.
            when (s) {
                "0100-0004-0001"//窗帘 普通
                -> {
                    // State 3 appends the degree label and then the decoded percentage, so
                    // percentage 40 gives the label followed by "40%". A state outside 0..3 adds
                    // nothing.
                    val curtain = d.tran_0100_4_1()
                    when (curtain.state) {
                        0//关闭
                        -> sb.append(Tool_Utlis.getResString(R.string.o_close_he))
                        1//停止
                        -> sb.append(Tool_Utlis.getResString(R.string.o_stop))
                        2//打开
                        -> sb.append(Tool_Utlis.getResString(R.string.o_open))
                        3//百分比
                        -> {
                            sb.append(Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree))
                            sb.append(curtain.percentage.toString() + "%")
                        }
                    }
                }
                "0100-0004-0002"//窗帘 上下带百分比
                -> {
                    // Uses the same state mapping as the branch above, with the decoder for this
                    // model. The next two branches follow the same pattern with their own
                    // decoders.
                    val curtain = d.tran_0100_4_2()
                    when (curtain.state) {
                        0//关闭
                        -> sb.append(Tool_Utlis.getResString(R.string.o_close_he))
                        1//停止
                        -> sb.append(Tool_Utlis.getResString(R.string.o_stop))
                        2//打开
                        -> sb.append(Tool_Utlis.getResString(R.string.o_open))
                        3//百分比
                        -> {
                            sb.append(Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree))
                            sb.append(curtain.percentage.toString() + "%")
                        }
                    }
                }
                "0100-0004-0003" //窗帘 左右带停止百分比
                -> {
                    val curtain = d.tran_0100_4_3()
                    when (curtain.state) {
                        0//关闭
                        -> sb.append(Tool_Utlis.getResString(R.string.o_close_he))
                        1//停止
                        -> sb.append(Tool_Utlis.getResString(R.string.o_stop))
                        2//打开
                        -> sb.append(Tool_Utlis.getResString(R.string.o_open))
                        3//百分比
                        -> {
                            sb.append(Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree))
                            sb.append(curtain.percentage.toString() + "%")
                        }
                    }
                }
                "0100-0004-0004" //窗帘 上下带停止百分比
                -> {
                    val curtain = d.tran_0100_4_4()
                    when (curtain.state) {
                        0//关闭
                        -> sb.append(Tool_Utlis.getResString(R.string.o_close_he))
                        1//停止
                        -> sb.append(Tool_Utlis.getResString(R.string.o_stop))
                        2//打开
                        -> sb.append(Tool_Utlis.getResString(R.string.o_open))
                        3//百分比
                        -> {
                            sb.append(Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree))
                            sb.append(curtain.percentage.toString() + "%")
                        }
                    }
                }
                "0100-0004-0005"
                    , "0100-0004-0006"
                    , "0100-0004-0007"
                    , "0100-0004-0008"
                    , "0101-0004-0001"
                    , "0104-0004-0001"
                    , "0107-0004-0001"
                    , "0108-0004-0001"
                    , "0110-0004-0001"
                -> {
                    // These nine models share one decoder, and their state numbering differs from
                    // the other curtain branches. Here 0 means open and 1 means close, while in
                    // the other branches 0 means close and 2 means open. Swapping the two mappings
                    // would show the opposite direction.
                    val curtain = d.tran_uart_curtain()
                    when (curtain.state) {
                        0//打开
                        -> sb.append(Tool_Utlis.getResString(R.string.o_open))
                        1//关闭
                        -> sb.append(Tool_Utlis.getResString(R.string.o_close_he))
                        2//停止
                        -> sb.append(Tool_Utlis.getResString(R.string.o_stop))
                        3//百分比
                        -> {
                            sb.append(Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree))
                            sb.append(curtain.percentage.toString() + "%")
                        }
                    }
                }
                "0103-0004-0001" //窗帘 左右带停止（无编码）
                -> {
                    // Decoded with the method for this model, using the same mapping as the first
                    // four curtain branches, where 2 means open.
                    val curtain = d.tran_0103_4_1()
                    when (curtain.state) {
                        0//关闭
                        -> sb.append(Tool_Utlis.getResString(R.string.o_close_he))
                        1//停止
                        -> sb.append(Tool_Utlis.getResString(R.string.o_stop))
                        2//打开
                        -> sb.append(Tool_Utlis.getResString(R.string.o_open))
                        3//百分比
                        -> {
                            sb.append(Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree))
                            sb.append(curtain.percentage.toString() + "%")
                        }
                    }
                }
                "0105-0004-0001" //窗帘 左右带停止百分比（无编码）
                -> {
                    val curtain = d.tran_0105_4_1()
                    when (curtain.state) {
                        0//关闭
                        -> sb.append(Tool_Utlis.getResString(R.string.o_close_he))
                        1//停止
                        -> sb.append(Tool_Utlis.getResString(R.string.o_stop))
                        2//打开
                        -> sb.append(Tool_Utlis.getResString(R.string.o_open))
                        3//百分比
                        -> {
                            sb.append(Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree))
                            sb.append(curtain.percentage.toString() + "%")
                        }
                    }
                }
                "010A-0009-0001" //感应开关
                -> {
                    // For this model a decoded state of 0 reads as open, and every other value
                    // reads as close.
                    val fd = d.tran_010A_9_1()
                    when (fd.state) {
                        0 -> sb.append(Tool_Utlis.getResString(R.string.o_open))
                        else -> sb.append(Tool_Utlis.getResString(R.string.o_close))
                    }
                }
            }
        }
        return sb.toString()
    }

    /**
     * 遥控器
     */
    private fun getRemote(bean: BaseBean): String {
        // The text depends on the remote module's subtype. A bean that is not a DeviceFA gives an
        // empty string.
        val sb = StringBuffer()
        if (bean is DeviceFA) {
            when (bean.subtype) {
                1 // 调光灯
                -> if (bean.isOn) {
                    sb.append(Tool_Utlis.getResString(R.string.o_open))
                    sb.append(" ")
                    sb.append(Tool_Utlis.getResString(R.string.o_brightness))
                    // Brightness is treated as a 0..10 scale: the value is divided by 10,
                    // multiplied by 100 and truncated. Brightness 7 shows 70%, and brightness 10
                    // shows 100%.
                    sb.append((bean.brightness.toFloat() / 10 * 100).toInt()
                            .toString() + "%")
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_close))
                }
                2,9 // 亮度与色温
                -> if (bean.isOn) {
                    sb.append(Tool_Utlis.getResString(R.string.o_open))
                    sb.append(" ")
                    sb.append(Tool_Utlis.getResString(R.string.o_brightness))
                    sb.append((bean.brightness.toFloat() / 10 * 100).toInt().toString() + "%")
                    sb.append(" ")
                    sb.append(Tool_Utlis.getResString(R.string.o_colortemp))
                    // Colour temperature uses the same 0..10 scaling as brightness, so colortemp 3
                    // gives 30%.
                    sb.append((bean.colortemp.toFloat() / 10 * 100).toInt().toString() + "%")
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_close))
                }
                5 // 两位开关
                -> {
                    // The two-gang switch maps channel id "1" to key one and "3" to key two. Any
                    // other channel id, including "2", adds no key prefix, and only the open or
                    // close word is shown.
                    when (bean.channelid) {
                        "1" -> sb.append(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_one) + ":")
                        "3" -> sb.append(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_two) + ":")
                    }
                    if (bean.isOn) {
                        sb.append(Tool_Utlis.getResString(R.string.o_open))
                    } else {
                        sb.append(Tool_Utlis.getResString(R.string.o_close))
                    }
                }
                6 // 三位开关
                -> {
                    // Three-gang and four-gang switches map each channel id to the numeral of the
                    // same value. An id outside the listed ones leaves the prefix out.
                    when (bean.channelid) {
                        "1" -> sb.append(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_one) + ":")
                        "2" -> sb.append(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_two) + ":")
                        "3" -> sb.append(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_three) + ":")
                    }
                    if (bean.isOn) {
                        sb.append(Tool_Utlis.getResString(R.string.o_open))
                    } else {
                        sb.append(Tool_Utlis.getResString(R.string.o_close))
                    }
                }
                7 // 4位开关
                -> {
                    when (bean.channelid) {
                        "1" -> sb.append(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_one) + ":")
                        "2" -> sb.append(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_two) + ":")
                        "3" -> sb.append(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_three) + ":")
                        "4" -> sb.append(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_four) + ":")
                    }
                    if (bean.isOn) {
                        sb.append(Tool_Utlis.getResString(R.string.o_open))
                    } else {
                        sb.append(Tool_Utlis.getResString(R.string.o_close))
                    }
                }
                // Curtain codes other than 0, 1 and 2 add nothing, so the result is empty.
                8 // 窗帘
                -> when (bean.curtainState) {
                    0//打开
                    -> sb.append(Tool_Utlis.getResString(R.string.o_open))
                    1//关闭
                    -> sb.append(Tool_Utlis.getResString(R.string.o_close_he))
                    2//停止
                    -> sb.append(Tool_Utlis.getResString(R.string.o_stop))
                }
                else -> if (bean.isOn) {
                    // Any subtype not handled above, including 3 and 4, falls back to a plain open
                    // or close word.
                    sb.append(Tool_Utlis.getResString(R.string.o_open))
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_close))
                }
            }
        }
        return sb.toString()
    }

    /**
     * 通用（单路，两路，三路）
     */
    private fun getRoadState(bean: BaseBean): String {
        val sb = StringBuffer()
        // The first six serial characters select the door-plate and door-lock variants below. The
        // serial needs at least six characters, or substring throws before any branch runs.
        val snFirst6 = bean.sn.substring(0, 6)
        // Type 2 beans with subtype 10013 to 10016 are handled first, before any serial prefix
        // check. With exactly one power entry only one open/close word and a space are shown.
        // Otherwise the flagged roads are listed.
        if (bean.type == 2 && bean.subtype >= 10013 && bean.subtype <= 10016) {
            if (bean.power.size == 1) {
                sb.append((if (bean.power[0].isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)) + " ")
            } else {
                // Stored road names are looked up by serial and copied onto power entries with the
                // same way number. The inner loop does not stop at a match, so if two stored names
                // share a way, the later one wins. The copy changes the bean's own power list, so
                // later reads of the bean see these names.
                val listadd = PriroliaDBOperation.getInstance().queryRoadName(bean.sn)
                if (bean.power != null) {
                    for (power in bean.power) {
                        for (address in listadd) {
                            if (power.way == address.way.toInt()) {
                                power.name = address.name
                            }
                        }
                    }
                }
                // Only entries whose flag is 1 are listed. An unnamed entry is labelled by its
                // position in the list, not by its way: index 0 gets the word for one, and index 7
                // or higher gets the word for eight. Two unnamed flagged entries, on then off,
                // give one-open, space, two-close, space, with no colon.
                for ((i, power) in bean.power.withIndex()) {
                    if (power.flag == 1) {
                        val road = if (TextUtils.isEmpty(power.name)) when (i) {
                            0// 1路
                            -> Tool_Utlis.getResString(R.string.o_one)
                            1// 2路
                            -> Tool_Utlis.getResString(R.string.o_two)
                            2// 3路
                            -> Tool_Utlis.getResString(R.string.o_three)
                            3// 4路
                            -> Tool_Utlis.getResString(R.string.o_four)
                            4 // 5路
                            -> Tool_Utlis.getResString(R.string.o_five)
                            5// 6路
                            -> Tool_Utlis.getResString(R.string.o_six)
                            6// 7路
                            -> Tool_Utlis.getResString(R.string.o_seven)
                            else// 8路
                            -> Tool_Utlis.getResString(R.string.o_eight)
                        } else {
                            power.name
                        }
                        sb.append(road + (if (power.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)) + " ")
                    }
                }
            }
        } else if ("035255" == snFirst6)
        //酒店门牌
        {
            // This serial prefix is taken to be a Device03_s2, and the cast is unchecked, so any
            // other class with this prefix throws. State values outside 2..7 append nothing.
            val stateType = (bean as Device03_s2).state
            when (stateType) {
                2//入住
                -> sb.append(Tool_Utlis.getResString(R.string.o_hotel_door_check_in))
                3//退房
                -> sb.append(Tool_Utlis.getResString(R.string.o_hotel_door_check_in_cancel))
                4//请勿打扰
                -> sb.append(Tool_Utlis.getResString(R.string.o_hotel_door_not_disturb))
                5//取消请勿打扰
                -> sb.append(Tool_Utlis.getResString(R.string.o_hotel_door_not_disturb_cancel))
                6 //请清理
                -> sb.append(Tool_Utlis.getResString(R.string.o_hotel_door_clean))
                7 //取消请清理
                -> sb.append(Tool_Utlis.getResString(R.string.o_hotel_door_clean_cancel))
            }
        } else if ("025359" == snFirst6)
        //门锁
        {
            // Road names for the lock are loaded once. snStr keeps eight serial characters so that
            // models sharing the six-character prefix can be told apart.
            val listadd = PriroliaDBOperation.getInstance().queryRoadName(bean.sn)
            val snStr = bean.sn.substring(0, 8)
            for (power in bean.power) {
                val sn = StringBuffer()
                if (TextUtils.isEmpty(power.name)) {
                    // 取第一个路号匹配的名称
                    val index = listadd.indexOfFirst { power.way == it.way.toInt() }
                    if (index != -1) {
                        power.name = listadd[index].name
                    }
                }
                // Without a name, the label depends on the model. Single-lock models get no label,
                // so the entry is only open or close. Double-lock models label way 3 as two and
                // every other way as one. Other models label ways 1..4 by number and any other way
                // with the generic device word.
                if (TextUtils.isEmpty(power.name)) {
                    when (snStr) {
                        "02535901"// 门1普通锁
                            , "02535905"
                            , "02535909"
                        -> {
                        }
                        "02535902" //门2双锁
                            , "02535906"
                            , "0253590A"
                        -> {
                            if (power.way == 3)
                                sn.append(Tool_Utlis.getResString(R.string.o_two))
                            else
                                sn.append(Tool_Utlis.getResString(R.string.o_one))
                            sn.append(":")
                        }
                        else//其他通用
                        -> {
                            when (power.way) {
                                1 -> sn.append(Tool_Utlis.getResString(R.string.o_one))
                                2 -> sn.append(Tool_Utlis.getResString(R.string.o_two))
                                3 -> sn.append(Tool_Utlis.getResString(R.string.o_three))
                                4 -> sn.append(Tool_Utlis.getResString(R.string.o_four))
                                else -> sn.append(Tool_Utlis.getResString(R.string.o_device))
                            }
                            sn.append(":")
                        }
                    }
                } else {
                    sn.append(power.name)
                    sn.append(":")
                }
                // Each lock entry ends with its open/close word and a space. A two-entry double
                // lock with both unnamed gives one, colon, its word, space, two, colon, its word,
                // space.
                if (!power.isOn) {//关
                    sn.append(Tool_Utlis.getResString(R.string.o_close))
                } else {//开
                    sn.append(Tool_Utlis.getResString(R.string.o_open))
                }
                sb.append(sn.append(" ").toString())
            }
        } else {
            // The road count is the larger of the stored total for this serial and the length of
            // the power list. A bare open/close word is shown only when that maximum is exactly 1.
            // For example, a stored total of 2 with a one-entry list still takes the labelled
            // path.
            val sum_depth = PriroliaDBOperation.getInstance().queryRoadTatol(bean.sn)
            val size = bean.power.size
            if ((if (size > sum_depth) size else sum_depth) == 1) {
                // A single-road bean with an empty power list returns an empty string.
                if (bean.power != null && bean.power.size > 0) {
                    val powerBean = bean.power[0]
                    sb.append(if (powerBean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
                }
            } else {
                val listadd = PriroliaDBOperation.getInstance().queryRoadName(bean.sn)
                for (powerBean in bean.power) {
                    val sn = StringBuffer()
                    // Stored names are copied only onto unnamed entries. The loop keeps scanning
                    // after a match, so the last stored name for a way wins.
                    if (TextUtils.isEmpty(powerBean.name)) {
                        for (roadNameBean in listadd) {
                            if (powerBean.way == roadNameBean.way.toInt()) {
                                powerBean.name = roadNameBean.name
                            }
                        }
                    }
                    if (TextUtils.isEmpty(powerBean.name)) {
                        // Here the fallback label uses the way number: way 0 is one, way 1 is two,
                        // and so on. Way 7 or higher, or any negative way, gets the word for
                        // eight. The subtype branch above numbers by list position instead.
                        when (powerBean.way) {
                            0// 1路
                            -> sn.append(Tool_Utlis.getResString(R.string.o_one))
                            1// 2路
                            -> sn.append(Tool_Utlis.getResString(R.string.o_two))
                            2// 3路
                            -> sn.append(Tool_Utlis.getResString(R.string.o_three))
                            3// 4路
                            -> sn.append(Tool_Utlis.getResString(R.string.o_four))
                            4 // 5路
                            -> sn.append(Tool_Utlis.getResString(R.string.o_five))
                            5// 6路
                            -> sn.append(Tool_Utlis.getResString(R.string.o_six))
                            6// 7路
                            -> sn.append(Tool_Utlis.getResString(R.string.o_seven))
                            else// 8路
                            -> sn.append(Tool_Utlis.getResString(R.string.o_eight))
                        }
                        sn.append(":")
                    } else {
                        sn.append(powerBean.name)
                        sn.append(":")
                    }
                    if (!powerBean.isOn) {//关
                        sn.append(Tool_Utlis.getResString(R.string.o_close))
                    } else {//开
                        sn.append(Tool_Utlis.getResString(R.string.o_open))
                    }
                    sb.append(sn.append(" ").toString())
                }
            }
        }
        return sb.toString()
    }

    /**
     * 空调
     */
    private fun getAirState(bean: BaseBean): String {
        // The defaults (off, 25, mode 0, speed 0) apply only to a type outside 5, 10 and 42, which
        // stateRefresh never passes here. Because isOn then stays false, such a bean would show
        // the close word.
        val sb = StringBuffer()
        var isOn = false
        var temp = 25
        var mode = 0
        var speed = 0
        if (bean.type == 10) {
            // Each supported type is cast by its number without a class check. The bean's class
            // must match its type: Device0A for 10, Device05 for 5 and Device2A for 42.
            val device = bean as Device0A
            isOn = device.isOn
            temp = device.temp
            mode = device.mode
            speed = device.speed
            if (device.mdirect > 0) {
                device.adirect
            }
        } else if (bean.type == 5) {
            val device = bean as Device05
            isOn = device.isOn
            temp = device.temp
            mode = device.mode
            speed = device.speed
            if (device.mdirect > 0) {
                device.adirect
            }
        } else if (bean.type == 42) {
            val device = bean as Device2A
            isOn = device.isOn
            temp = device.temp
            mode = device.mode
            speed = device.speed
            device.sweep
        }
        // When on, the text is open, the mode word, the temperature and the speed word, separated
        // by spaces. For example, mode 1, temp 24 and speed 2 give open, the cooling word, " 24°C
        // " and the middle word. A mode above 4 or a speed above 3 leaves its word out but keeps
        // the spacing.
        if (isOn) {
            sb.append(Tool_Utlis.getResString(R.string.o_open))
            sb.append(" ")
            when (mode) {
                0 -> sb.append(Tool_Utlis.getResString(R.string.o_auto))
                1 -> sb.append(Tool_Utlis.getResString(R.string.o_cold))
                2 -> sb.append(Tool_Utlis.getResString(R.string.o_arefaction))
                3 -> sb.append(Tool_Utlis.getResString(R.string.o_airsupply))
                4 -> sb.append(Tool_Utlis.getResString(R.string.o_heat))
            }
            sb.append(" " + temp + "°C ")
            when (speed) {
                0 -> sb.append(Tool_Utlis.getResString(R.string.o_auto))
                1 -> sb.append(Tool_Utlis.getResString(R.string.o_low))
                2 -> sb.append(Tool_Utlis.getResString(R.string.o_middle))
                3 -> sb.append(Tool_Utlis.getResString(R.string.o_high))
            }
        } else {
            sb.append(Tool_Utlis.getResString(R.string.o_close))
        }
        return sb.toString()
    }

    /**
     * 单色灯
     */
    private fun getLightCState(bean: BaseBean): String {
        val value: String
        if (bean is Device04) {
            // A Device04 whose serial starts with "045359" reports brightness on a 0..10 scale,
            // and every other Device04 on a 0..15 scale. Brightness 9 shows 90% on the first scale
            // and 60% on the second. The percentage is truncated, so 7 on the 0..15 scale shows
            // 46%.
            val sn = bean.sn.substring(0, 6)
            if (sn == "045359")//0~10
            {
                value = if (bean.isOn)
                    Tool_Utlis.getResString(R.string.o_open) + " " + Tool_Utlis.getResString(R.string.o_brightness) + (bean.brightness.toFloat() / 10 * 100).toInt() + "%"
                else
                    Tool_Utlis.getResString(R.string.o_close)
            } else//通用0~15
            {
                value = if (bean.isOn)
                    Tool_Utlis.getResString(R.string.o_open) + " " + Tool_Utlis.getResString(R.string.o_brightness) + (bean.brightness.toFloat() / 15 * 100).toInt() + "%"
                else
                    Tool_Utlis.getResString(R.string.o_close)
            }
        } else {
            value = ""
        }
        return value
    }

    /**
     * RGB
     */
    private fun getLightRGBState(bean: BaseBean): String {
        val sn = StringBuffer()
        if (bean is Device0F) {
            val device = bean
            // The prefix is compared after uppercasing, so a lowercase serial still selects the
            // 0..10 scale.
            val s = device.sn.substring(0, 6).toUpperCase()
            if (s == "0F5359")//00~10
            {
                sn.append(if (device.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
                if (device.isOn) {
                    sn.append(" ")
                    sn.append(Tool_Utlis.getResString(R.string.o_brightness))
                    sn.append((device.brightness.toFloat() / 10 * 100).toInt()).append("%")
                }
            } else//通用
            {
                sn.append(if (device.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
                // Mode numerals are chosen by position: mode 1 shows the first entry and mode 15
                // the last. Mode 0 shows no mode part. The mode must stay within 0..15, since the
                // lookup indexes mode minus 1 in a 15-entry list.
                val modelArray = arrayListOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一",
                        "十二", "十三", "十四", "十五")
                if (device.isOn) {
                    sn.append(" ")
                    sn.append(Tool_Utlis.getResString(R.string.o_brightness))
                    // Brightness on the 0..15 scale: 12 gives 80%.
                    sn.append((device.brightness.toFloat() / 15 * 100).toInt()).append("%")
                    if (device.mode != 0) {
                        sn.append(" ")
                        sn.append(Tool_Utlis.getResString(R.string.o_model))
                        sn.append(modelArray[device.mode - 1])
                    }
                }
            }
        }
        return sn.toString()
    }

    /**
     * CW
     */
    private fun getLightCWState(bean: BaseBean): String {
        val value: String
        if (bean is Device0D) {
            val device = bean
            if (device.isOn) {
                // startsWith with ignoreCase true matches the prefix in either letter case. For
                // this model both brightness and colour temperature use a 0..10 scale, so values 5
                // and 10 give 50% and 100%.
                if (bean.sn.startsWith("0D5359", true))//0~10
                {
                    value = Tool_Utlis.getResString(R.string.o_open) + " " + Tool_Utlis.getResString(R.string.o_brightness) + (device.brightness.toFloat() / 10 * 100).toInt() + "%  " + Tool_Utlis.getResString(R.string.o_colortemp) + (device.colortemp.toFloat() / 10 * 100).toInt() + "%"
                } else//0~15
                {
                    // Other CW lights use 0..15 for brightness but 0..127 for colour temperature.
                    // Colortemp 64 gives 50%, truncated from 50.39.
                    value = Tool_Utlis.getResString(R.string.o_open) + " " + Tool_Utlis.getResString(R.string.o_brightness) + (device.brightness.toFloat() / 15 * 100).toInt() + "%  " + Tool_Utlis.getResString(R.string.o_colortemp) + (device.colortemp.toFloat() / 127 * 100).toInt() + "%"
                }
            } else {
                value = Tool_Utlis.getResString(R.string.o_close)
            }
        } else {
            value = ""
        }
        return value
    }

    /**
     * RGBC
     */
    private fun getLightRGBCState(bean: BaseBean): String {
        val value: String
        if (bean is Device0C) {
            val device = bean
            // RGB is tested first, so when both the RGB and C channels are on, only the RGB part
            // is shown. The C part appears only while RGB is off.
            value = if (device.isRGBON) Tool_Utlis.getResString(R.string.o_rgb) + ":" + Tool_Utlis.getResString(R.string.o_open) else if (device.isCON) Tool_Utlis.getResString(R.string.o_c) + ":" + Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
        } else {
            value = ""
        }
        return value
    }

    /**
     * RGBCW
     */
    private fun getLightRGBCWState(bean: BaseBean): String {
        val value: String
        if (bean is Device0B) {
            val device = bean
            // RGB takes precedence in the same way here, so the CW part is shown only while RGB is
            // off.
            value = if (device.isRGBON) Tool_Utlis.getResString(R.string.o_rgb) + ":" + Tool_Utlis.getResString(R.string.o_open) else if (device.isCWON) Tool_Utlis.getResString(R.string.o_cw) + ":" + Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
        } else {
            value = ""
        }
        return value
    }

    /**
     * 窗帘
     */
    private fun getCurtainState(bean: BaseBean): String {
        if (bean is Device10) {
            val device = bean
            // For a two-entry bean, the text is open only when the first entry is on and the
            // second is off. Any other combination, including both on or both off, reads as close.
            if (device.power.size == 2) {
                if (device.power[0].isOn && !device.power[1].isOn) {
                    return Tool_Utlis.getResString(R.string.o_open)
                } else {
                    return Tool_Utlis.getResString(R.string.o_close_he)
                }
            } else if (device.power.size == 3) {
                // A three-entry bean is checked in priority order: first entry on means open, else
                // second entry on means close, else stop. Power lists of any other length give an
                // empty string.
                if (device.power[0].isOn) {
                    return Tool_Utlis.getResString(R.string.o_open)
                } else if (device.power[1].isOn) {
                    return Tool_Utlis.getResString(R.string.o_close_he)
                } else {
                    return Tool_Utlis.getResString(R.string.o_stop)
                }
            } else {
                return ""
            }
        } else {
            return ""
        }
    }

    /**
     * 窗帘带比例
     */
    private fun getCurtainPercentState(bean: BaseBean): String {
        var fx = ""
        if (bean is Device1E) {
            val device = bean
            // States 0 and 1 map directly. Any state other than 0, 1 and 3 leaves the result
            // empty.
            when (device.state)
            {
                0// 开
                    -> fx = Tool_Utlis.getResString(R.string.o_open)
                1// 关
                    -> fx = Tool_Utlis.getResString(R.string.o_close_he)
                3// 百分比
                -> {
                    // The odd proportion codes 1, 3, 5, 7 and 9 map to fixed percentages. Any
                    // other code is multiplied by 7.6, and the division and multiplication by 5
                    // run in Double, so the value is rounded only by toInt truncation. Proportion
                    // 2 gives 15.2, shown as 15%, and proportion 4 gives 30.4, shown as 30%.
                    when (device.proportion) {
                        1//15
                        -> fx = Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree) + "15%"
                        3//30
                        -> fx = Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree) + "30%"
                        5//50
                        -> fx = Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree) + "50%"
                        7//70
                        -> fx = Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree) + "70%"
                        9//85
                        -> fx = Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree) + "85%"
                        else
                        -> fx = Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree) + (device.proportion * 7.6 / 5 * 5).toInt() + "%"
                    }
                }
            }
        }
        else if(bean is Device1E_s2){
            val info = bean
            // Device1E_s2 carries the percentage directly, so state 3 prints the proportion
            // unchanged: 45 gives 45%.
            when (info.state)
            {
                0// 开
                -> fx = Tool_Utlis.getResString(R.string.o_open)
                1// 关
                -> fx = Tool_Utlis.getResString(R.string.o_close_he)
                3// 百分比
                -> fx = Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree) + info.proportion+"%"
            }
        }
        return fx
    }


    /**
     * 解析ZigBee万能电器(type == 32 && subtype == 2)
     */
    private fun getOmnipotentState(bean: BaseBean): String {
        val sb = StringBuffer()
        // Only subtype 2 with at least one child is described, and only the first child is read,
        // so extra children are ignored. Other subtypes give an empty string.
        val device = bean as Device20
        if (device.subtype == 2 && device.omnipotentChildDeviceList.size > 0) {
            val info = device.omnipotentChildDeviceList[0]
            when (info.type)
            {
                // These child types show a fixed execute-power-key text whatever their state.
                // Child types not listed, such as 4, 8 or 9, give an empty string.
                1,2,3,5,6,10
                -> sb.append(Tool_Utlis.getResString(R.string.o_execute)+Tool_Utlis.getResString(R.string.o_heater_power_key))
                7  //ZigBee红外空调
                -> {
                    // For an infrared air child, mode 7 marks off and any other mode counts as on.
                    // Modes here start at 1, unlike getAirState where 0 is auto. A mode outside
                    // 1..5 still prints open and the temperature, but no mode word.
                    if(info.mode!=7)//0x07空调开关关闭
                    {
                        sb.append(Tool_Utlis.getResString(R.string.o_open))
                        sb.append(" ")
                        when(info.mode)
                        {
                            1//自动0x01
                            ->sb.append(Tool_Utlis.getResString(R.string.o_auto))
                            2//制冷0x02
                            ->sb.append(Tool_Utlis.getResString(R.string.o_cold))
                            3//除湿0x03
                            ->sb.append(Tool_Utlis.getResString(R.string.o_arefaction))
                            4//送风0x04
                            ->sb.append(Tool_Utlis.getResString(R.string.o_airsupply))
                            5//制热0x05
                            ->sb.append(Tool_Utlis.getResString(R.string.o_heat))
                        }
                        sb.append(" ")
                        sb.append( info.temp.toString() + "°C")
                        sb.append(" ")
                        // Fan speeds use 8..11 and are shown with the numeral words one to three
                        // rather than low, middle and high, so speed 10 shows the word for two.
                        // Any other speed adds nothing after the trailing space.
                        when(info.speed)
                        {
                            8//自动风速0x08
                            ->sb.append(Tool_Utlis.getResString(R.string.o_auto))
                            9//低风速0x09
                            ->sb.append(Tool_Utlis.getResString(R.string.o_one))
                            10//中风速0x0A
                            ->sb.append(Tool_Utlis.getResString(R.string.o_two))
                            11//高风速0x0B
                            ->sb.append(Tool_Utlis.getResString(R.string.o_three))
                        }
                    }
                    else//0x07空调开关关闭
                    {
                        sb.append(Tool_Utlis.getResString(R.string.o_close))
                    }
                }
            }
        }
        return sb.toString()
    }

    /**
     * 定时插座
     */
    private fun getTimerPlugState(bean: BaseBean): String {
        val sb = StringBuffer()
        // Three plug classes are checked in turn and formatted the same way. A bean of any other
        // class, even with type 35, gives an empty string.
        if (bean is Device23) {
            sb.append(if (bean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
        } else if (bean is Device23_s10001) {
            sb.append(if (bean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
        } else if (bean is Device23_s10004) {
            sb.append(if (bean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
        }
        return sb.toString()
    }

    /**
     * 热水器
     */
    private fun getHeaterState(bean: BaseBean): String {
        var value = ""
        // Both heater classes are read through isOnState rather than isOn. Any other class gives
        // an empty string.
        if (bean is Device17) {
            val device = bean
            value = if (device.isOnState) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
        } else if (bean is Device17_s2) {
            val info = bean
            value = if (info.isOnState) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
        }
        return value
    }

    /**
     * 地暖
     */
    private fun getFloorHeatState(bean: BaseBean): String {
        var value = ""
        if (bean is Device24) {
            val device = bean
            value = if (device.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
        }
        return value
    }

    /**
     * 扫地机器人
     */
    private fun getSweepFloorState(bean: BaseBean): String {
        var value = ""
        if (bean is Device28) {
            val device = bean
            val cl = device.codeType
            // Only these three codeType values produce text, and any other value leaves the result
            // empty.
            if (cl == 0x52)//自动清洁
            {
                value = Tool_Utlis.getResString(R.string.o_sf_auto_clean)
            } else if (cl == 0x54)//沿边清洁
            {
                value = Tool_Utlis.getResString(R.string.o_sf_edge_clean)
            } else if (cl == 0x55)//自动回充
            {
                value = Tool_Utlis.getResString(R.string.o_sf_auto_recharge)
            }
        }
        return value
    }

    /**
     * 浴霸
     */
    private fun getBathHeaterState(bean: BaseBean): String {
        val sb = StringBuffer()
        // Each feature is reported only when the bean has it, always in the order warm one, warm
        // two, ventilation, blow, light, as name, colon, open or close. Every present feature
        // except light adds a trailing space. A bean with only warm one (on) and light (off) gives
        // warm one, colon, open, space, light, colon, close.
        if (bean is Device27) {
            val device = bean
            if (device.isWarmOne)//有一档暖
            {
                if (device.isWarmOneState) {
                    sb.append(Tool_Utlis.getResString(R.string.o_warmone) + ":" + Tool_Utlis.getResString(R.string.o_open))
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_warmone) + ":" + Tool_Utlis.getResString(R.string.o_close))
                }
                sb.append(" ")
            }
            if (device.isWarmTwo)//有二挡暖
            {
                if (device.isWarmTwoState) {
                    sb.append(Tool_Utlis.getResString(R.string.o_warmtwo) + ":" + Tool_Utlis.getResString(R.string.o_open))
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_warmtwo) + ":" + Tool_Utlis.getResString(R.string.o_close))
                }
                sb.append(" ")
            }
            if (device.isVentilation)//有通风
            {
                if (device.isVentilationState) {
                    sb.append(Tool_Utlis.getResString(R.string.o_ventilation) + ":" + Tool_Utlis.getResString(R.string.o_open))
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_ventilation) + ":" + Tool_Utlis.getResString(R.string.o_close))
                }
                sb.append(" ")
            }
            if (device.isBlow)//有鼓风
            {
                if (device.isBlowState) {
                    sb.append(Tool_Utlis.getResString(R.string.o_blow) + ":" + Tool_Utlis.getResString(R.string.o_open))
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_blow) + ":" + Tool_Utlis.getResString(R.string.o_close))
                }
                sb.append(" ")
            }
            if (device.isLight)//有照明
            {
                if (device.isLightState) {
                    sb.append(Tool_Utlis.getResString(R.string.o_light) + ":" + Tool_Utlis.getResString(R.string.o_open))
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_light) + ":" + Tool_Utlis.getResString(R.string.o_close))
                }
            }
        }
        return sb.toString()
    }

    /**
     * 晾衣架
     */
    private fun getAirerState(bean: BaseBean): String {
        val sb = StringBuffer()
        if (bean is Device1C) {
            val info = bean
            // Subtype 0 shows both bake drying and wind drying, subtypes 3 and 4 show only wind
            // drying, and any other subtype skips both. Every part is followed by four spaces,
            // including the last.
            when (info.subtype)
            {
                0 ->//通用
                {
                    if (info.isBakedry) {
                        sb.append(Tool_Utlis.getResString(R.string.o_bakedry) + ":")
                        sb.append(Tool_Utlis.getResString(R.string.o_open))
                        sb.append("    ")
                    } else {
                        sb.append(Tool_Utlis.getResString(R.string.o_bakedry) + ":")
                        sb.append(Tool_Utlis.getResString(R.string.o_close))
                        sb.append("    ")
                    }
                    if (info.isWinddry) {
                        sb.append(Tool_Utlis.getResString(R.string.o_winddry) + ":")
                        sb.append(Tool_Utlis.getResString(R.string.o_open))
                        sb.append("    ")
                    } else {
                        sb.append(Tool_Utlis.getResString(R.string.o_winddry) + ":")
                        sb.append(Tool_Utlis.getResString(R.string.o_close))
                        sb.append("    ")
                    }
                }
                3, 4 ->//只有风干
                {
                    if (info.isWinddry) {
                        sb.append(Tool_Utlis.getResString(R.string.o_winddry) + ":")
                        sb.append(Tool_Utlis.getResString(R.string.o_open))
                        sb.append("    ")
                    } else {
                        sb.append(Tool_Utlis.getResString(R.string.o_winddry) + ":")
                        sb.append(Tool_Utlis.getResString(R.string.o_close))
                        sb.append("    ")
                    }
                }
            }

            // The light part is added for every Device1C, whatever its subtype.
            if (info.isLight) {
                sb.append(Tool_Utlis.getResString(R.string.o_light) + ":")
                sb.append(Tool_Utlis.getResString(R.string.o_open))
                sb.append("    ")
            } else {
                sb.append(Tool_Utlis.getResString(R.string.o_light) + ":")
                sb.append(Tool_Utlis.getResString(R.string.o_close))
                sb.append("    ")
            }
        }
        else if(bean is Device1C_s5){
            // Device1C_s5 always shows all three parts without checking its subtype.
            val info = bean
            if (info.isBakedry) {
                sb.append(Tool_Utlis.getResString(R.string.o_bakedry) + ":")
                sb.append(Tool_Utlis.getResString(R.string.o_open))
                sb.append("    ")
            } else {
                sb.append(Tool_Utlis.getResString(R.string.o_bakedry) + ":")
                sb.append(Tool_Utlis.getResString(R.string.o_close))
                sb.append("    ")
            }
            if (info.isWinddry) {
                sb.append(Tool_Utlis.getResString(R.string.o_winddry) + ":")
                sb.append(Tool_Utlis.getResString(R.string.o_open))
                sb.append("    ")
            } else {
                sb.append(Tool_Utlis.getResString(R.string.o_winddry) + ":")
                sb.append(Tool_Utlis.getResString(R.string.o_close))
                sb.append("    ")
            }
            if (info.isLight) {
                sb.append(Tool_Utlis.getResString(R.string.o_light) + ":")
                sb.append(Tool_Utlis.getResString(R.string.o_open))
                sb.append("    ")
            } else {
                sb.append(Tool_Utlis.getResString(R.string.o_light) + ":")
                sb.append(Tool_Utlis.getResString(R.string.o_close))
                sb.append("    ")
            }
        }


        return sb.toString()
    }

    /**
     * 中央空调
     */
    private fun getAirCenterState(bean: BaseBean): String {
        // The branches test concrete classes in order, with BaseDevice14 last, so a bean matching
        // an earlier class never reaches the generic branch. Moving BaseDevice14 higher would stop
        // any later class that extends it from getting its own format. Any other class gives an
        // empty string.
        val sb = StringBuffer()
        //烟机
        if (bean is Device14_s5) {
            val info = bean
            if (info.isOn) {
                sb.append(Tool_Utlis.getResString(R.string.o_open))
                sb.append(" ")
                sb.append(Tool_Utlis.getResString(R.string.o_smoke_machine_fan) + ":")
                // When on, the range hood shows fan speed 0..4, then the light flag and the clean
                // flag. A speed outside 0..4 leaves only the label and colon.
                when (info.speed) {
                    0 // 关闭
                    -> sb.append(Tool_Utlis.getResString(R.string.o_shut_down))
                    1 // 慢速
                    -> sb.append(Tool_Utlis.getResString(R.string.o_smoke_machine_speed_slow))
                    2 // 中速
                    -> sb.append(Tool_Utlis.getResString(R.string.o_smoke_machine_speed_centre))
                    3 // 快速
                    -> sb.append(Tool_Utlis.getResString(R.string.o_smoke_machine_speed_fast))
                    4 // 超快速
                    -> sb.append(Tool_Utlis.getResString(R.string.o_smoke_machine_speed_super_fast))
                }
                sb.append(" ")
                if (info.isLight) {
                    sb.append(Tool_Utlis.getResString(R.string.o_smoke_machine_light) + ":" + Tool_Utlis.getResString(R.string.o_open))
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_smoke_machine_light) + ":" + Tool_Utlis.getResString(R.string.o_close))
                }
                sb.append(" ")
                if (info.isClean) {
                    sb.append(Tool_Utlis.getResString(R.string.o_smoke_machine_clean) + ":" + Tool_Utlis.getResString(R.string.o_open))
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_smoke_machine_clean) + ":" + Tool_Utlis.getResString(R.string.o_close))
                }
            } else {
                sb.append(Tool_Utlis.getResString(R.string.o_close))
            }
        }
        // 外机-内机地址
        else if (bean is Device14_s4) {
            val info = bean
            val dao = PriroliaDBOperation.getInstance()
            // The outdoor and indoor addresses start as their plain numbers and are replaced by
            // names stored for this serial. The first stored outdoor unit whose code equals the
            // number gives its name, then the first indoor entry of that unit with a matching code
            // gives the indoor name. An empty stored name keeps the number.
            var outdoor = info.out_address.toString()
            var indoor = info.in_address.toString()
            val addressList = dao.queryAirCentralZHAddress(info.sn)
            if (addressList.size > 0) {
                val outdoorList = addressList.filter { outdoor == it.outdoor.code }
                if (outdoorList.size > 0) {
                    val addressBean = outdoorList[0]
                    val outdoorName = addressBean.outdoor.name
                    if (!TextUtils.isEmpty(outdoorName)) {
                        outdoor = outdoorName
                    }
                    val indoorInfoList = addressBean.indoorList.filter { indoor == it.code }
                    if (indoorInfoList.size > 0) {
                        val indoorName = indoorInfoList[0].name
                        if (!TextUtils.isEmpty(indoorName)) {
                            indoor = indoorName
                        }
                    }
                }
            }
            // This check runs after the name lookup, so the value 255 becomes the all word only
            // when no non-empty name replaced it. For example, outdoor 255 with no stored name and
            // indoor 3 shows the device label, colon, all-3.
            outdoor=if ("255" == outdoor)Tool_Utlis.getResString(R.string.o_all)else outdoor
            indoor=if ("255" == indoor)Tool_Utlis.getResString(R.string.o_all)else indoor

            sb.append(Tool_Utlis.getResString(R.string.o_device)+":"+ outdoor+"-"+indoor)
            sb.append(" ")
            if (info.isOn) {
                sb.append(Tool_Utlis.getResString(R.string.o_open))
                sb.append(" ")
                // Modes start at 1 in this format, so mode 0 or a mode above 4 prints the label
                // and colon with nothing after it. Fan speeds outside 1..3 behave the same way.
                sb.append(Tool_Utlis.getResString(R.string.o_model)+":"+ when (info.mode) {
                    1 // 制冷
                    -> Tool_Utlis.getResString(R.string.o_cold)
                    2 // 抽湿
                    -> Tool_Utlis.getResString(R.string.o_arefaction)
                    3 // 送风
                    -> Tool_Utlis.getResString(R.string.o_airsupply)
                    4 // 制热
                    -> Tool_Utlis.getResString(R.string.o_heat)
                    else -> ""
                })
                sb.append(" ")
                sb.append(Tool_Utlis.getResString(R.string.o_temp)+":"+ info.temp + "°C")
                sb.append(" ")
                sb.append(Tool_Utlis.getResString(R.string.o_fanspeed)+":"+ (when (info.speed) {
                    1 // 低
                    -> Tool_Utlis.getResString(R.string.o_low)
                    2 // 中
                    -> Tool_Utlis.getResString(R.string.o_middle)
                    3// 高
                    -> Tool_Utlis.getResString(R.string.o_high)
                    else -> ""
                }))
            } else {
                sb.append(Tool_Utlis.getResString(R.string.o_close))
            }
        }
        else if (bean is Device14_s10001) {
            // Device14_s10001 has no on check and always starts with open. An unlisted mode,
            // including 0 and 1, shows cooling, and an unlisted speed shows high.
            sb.append(Tool_Utlis.getResString(R.string.o_open))
            sb.append(" ")
            sb.append(when (bean.mode) {
                2 // 抽湿
                -> Tool_Utlis.getResString(R.string.o_arefaction)
                3 // 送风
                -> Tool_Utlis.getResString(R.string.o_airsupply)
                4// 制热
                -> Tool_Utlis.getResString(R.string.o_heat)
                else // 制冷
                -> Tool_Utlis.getResString(R.string.o_cold)
            })
            sb.append(" ")
            sb.append(bean.temp.toString() + "°C")
            sb.append(" ")
            sb.append(when (bean.speed) {
                1 // 低
                -> Tool_Utlis.getResString(R.string.o_low)
                2 // 中
                -> Tool_Utlis.getResString(R.string.o_middle)
                3// 高
                -> Tool_Utlis.getResString(R.string.o_high)
                else -> Tool_Utlis.getResString(R.string.o_high)
            })
        }
        else if (bean is Device14_s10002) {
            // When on, Device14_s10002 and the generic branch below give open, the mode word, the
            // temperature and the speed word. An unlisted mode or speed becomes empty text but
            // keeps its separating spaces.
            if (bean.isOn) {
                sb.append(Tool_Utlis.getResString(R.string.o_open))
                sb.append(" ")
                sb.append(when (bean.mode) {
                    1 // 制冷
                    -> Tool_Utlis.getResString(R.string.o_cold)
                    2 // 抽湿
                    -> Tool_Utlis.getResString(R.string.o_arefaction)
                    3 // 送风
                    -> Tool_Utlis.getResString(R.string.o_airsupply)
                    4// 制热
                    -> Tool_Utlis.getResString(R.string.o_heat)
                    else -> ""
                })
                sb.append(" ")
                sb.append(bean.temp.toString() + "°C")
                sb.append(" ")
                sb.append(when (bean.speed) {
                    1 // 低
                    -> Tool_Utlis.getResString(R.string.o_low)
                    2 // 中
                    -> Tool_Utlis.getResString(R.string.o_middle)
                    3// 高
                    -> Tool_Utlis.getResString(R.string.o_high)
                    else -> ""
                })
            } else {
                sb.append(Tool_Utlis.getResString(R.string.o_close))
            }
        }
        else if (bean is BaseDevice14) {
            // Reached only by a BaseDevice14 that matched none of the classes above.
            if (bean.isOn) {
                sb.append(Tool_Utlis.getResString(R.string.o_open))
                sb.append(" ")
                sb.append(when (bean.mode) {
                    1//制冷
                    -> Tool_Utlis.getResString(R.string.o_cold)
                    2//抽湿
                    -> Tool_Utlis.getResString(R.string.o_arefaction)
                    3//送风
                    -> Tool_Utlis.getResString(R.string.o_airsupply)
                    4//制热
                    -> Tool_Utlis.getResString(R.string.o_heat)
                    else -> ""
                })
                sb.append(" ")
                sb.append(bean.temp.toString() + "°C")
                sb.append(" ")
                sb.append(when (bean.speed) {
                    1 // 低
                    -> Tool_Utlis.getResString(R.string.o_low)
                    2 // 中
                    -> Tool_Utlis.getResString(R.string.o_middle)
                    3// 高
                    -> Tool_Utlis.getResString(R.string.o_high)
                    else -> ""
                })
            } else {
                sb.append(Tool_Utlis.getResString(R.string.o_close))
            }
        }

        return sb.toString()
    }


    /**
     * 温控/新风
     */
    private fun getAirDPState(bean: BaseBean): String {
        // Device12_s3 shows only the temperature, with no on/off word. Device12_s4 shows open and
        // its room temperature, or just close.
        var values = ""
        if (bean is Device12_s3) {
            values = Tool_Utlis.getResString(R.string.o_temp) + "  " + bean.temp + "°C"
        } else if (bean is Device12_s4) {
            values = if (bean.isON)
                Tool_Utlis.getResString(R.string.o_open) + "  " + Tool_Utlis.getResString(R.string.o_temp) + "  " + bean.roomTemp + "°C"
            else
                Tool_Utlis.getResString(R.string.o_close)
        } else if (bean is Device12_s5) {
            if (bean.isOn) {
                var mode = ""
                // Fresh-air modes 0 and 1 are named. Any other mode leaves an empty name after the
                // mode label and colon.
                when (bean.mode) {
                    0 // 送风
                    -> mode = Tool_Utlis.getResString(R.string.o_airsupply)
                    1// 换气
                    -> mode = Tool_Utlis.getResString(R.string.o_airfresh_side_ventilation)
                }
                var speed = ""
                // Speed numbering here runs opposite to the other formatters: 1 is high and 3 is
                // low.
                when (bean.speed) {
                    1 // 高速
                    -> speed = Tool_Utlis.getResString(R.string.o_high)
                    2// 中速
                    -> speed = Tool_Utlis.getResString(R.string.o_middle)
                    3// 低速
                    -> speed = Tool_Utlis.getResString(R.string.o_low)
                }
                // For example, mode 1 with speed 2 gives open, space, the mode label, colon, the
                // ventilation word, space, the fan speed label, colon, the middle word.
                values = Tool_Utlis.getResString(R.string.o_open) + " " + Tool_Utlis.getResString(R.string.o_model) + ":" + mode + " " + Tool_Utlis.getResString(R.string.o_fanspeed) + ":" + speed
            } else {
                values = Tool_Utlis.getResString(R.string.o_close)
            }
        }

        return values
    }

    /**
     * 智能摇控器 控制G或C，B
     */
    private fun getControlGCorCBState(bean: BaseBean): String {
        val sb = StringBuffer()
        // Device2B_s2 is tested before Device2B, so a bean matching both types takes this branch.
        if (bean is Device2B_s2) {
            val info = bean
            if (info.isOn) {
                sb.append(Tool_Utlis.getResString(R.string.o_open))
                sb.append(" ")
                sb.append(Tool_Utlis.getResString(R.string.o_timer_closure))
                sb.append(":")
                // delayTime is split into whole minutes and leftover seconds: 125 gives 2, the
                // minute word, 5, the second word.
                sb.append(info.delayTime / 60)
                sb.append(Tool_Utlis.getResString(R.string.o_minute))
                sb.append(info.delayTime % 60)
                sb.append(Tool_Utlis.getResString(R.string.o_second))
            } else {
                sb.append(Tool_Utlis.getResString(R.string.o_close))
            }
        } else if (bean is Device2B) {
            val info = bean
            // Subtypes other than 4 read on/off from functionCode, and only "01" counts as open.
            if (info.subtype != 4) {
                if (info.functionCode == "01") {
                    sb.append(Tool_Utlis.getResString(R.string.o_open))
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_close))
                }

                sb.append(" ")

                val dao = PriroliaDBOperation.getInstance()
                var control_name: String
                var sub_control_name: String

                val list = dao.querySmartControllerKey(info.sn)
                // Stored key names are used only when the query returns exactly 16 controls. The
                // list is indexed by info.control directly, so control must lie in 0..15. A null
                // list or one of another size falls back to numbered labels.
                if (list != null && list.size == 16) {
                    val controlBean = list[info.control]
                    control_name = controlBean.control_name
                    sb.append(Tool_Utlis.getResString(R.string.o_smartcontroller_control) + ":")
                    if (!TextUtils.isEmpty(control_name)) {
                        sb.append(control_name)
                    } else {
                        // An unnamed control is labelled by its index plus one, padded to two
                        // digits, so index 0 shows 01.
                        sb.append(Tool_Utlis.getResString(R.string.o_smartcontroller_control)+ String.format("%02d", controlBean.index + 1).toString())
                    }
                    sb.append(" ")
                    sb.append(Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control) + ":")
                    val subs = controlBean.subs

                    // The scan stops at the first sub-control that decides the text. A subControl
                    // of 0 means all and is settled on the first element, whatever its name.
                    // Otherwise the entry whose index equals subControl gives its name, or the
                    // label plus its unpadded index when the name is empty. If no entry matches,
                    // only the label and colon remain.
                    for (subControlBean in subs) {
                        sub_control_name = subControlBean.sub_control_name
                        if (!TextUtils.isEmpty(sub_control_name)) {
                            if (0 == info.subControl) {
                                sb.append(Tool_Utlis.getResString(R.string.o_all))
                                break
                            } else if (subControlBean.index == info.subControl) {
                                sb.append(sub_control_name)
                                break
                            }
                        } else {
                            if (0 == info.subControl) {
                                sb.append(Tool_Utlis.getResString(R.string.o_all))
                                break
                            } else if (subControlBean.index == info.subControl) {
                                sb.append(Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control) + subControlBean.index)
                                break
                            }
                        }
                    }
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_smartcontroller_control) + ":")
                    // The fallback labels pad to two digits: control 0 shows 01, subControl 0
                    // shows all, and subControl 3 shows 03.
                    sb.append(Tool_Utlis.getResString(R.string.o_smartcontroller_control)+ String.format("%02d", info.control + 1))
                    sb.append(" ")
                    sb.append(Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control) + ":")
                    if (0 == info.subControl) {
                        sb.append(Tool_Utlis.getResString(R.string.o_all))
                    } else {
                        sb.append(Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control)+ String.format("%02d", info.subControl))
                    }
                }
            } else {
                // Subtype 4 treats functionCode "08" as open and anything else as close.
                if (info.functionCode == "08")//打开
                {
                    // The control is counted from 1 and the sub-control is used as is, both
                    // zero-padded to two digits with DecimalFormat.
                    val ctls = Tool_Utlis.getResString(R.string.o_smartcontroller_control) + DecimalFormat("00").format(info.control + 1)
                    var sub = if (0 == info.subControl) Tool_Utlis.getResString(R.string.o_all) else Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control) + DecimalFormat("00").format(info.subControl)
                    var light = 25
                    // Brightness is the sum of the two light channels over 255, capped at 1,
                    // snapped to one of four levels. Below 0.525 gives 25, up to 0.725 gives 50,
                    // up to 0.9 gives 70, and the rest give 100. For example, yellow 100 plus
                    // white 50 is 150/255, about 0.59, shown as 50%. A negative sum keeps the
                    // initial 25.
                    var percent = ((info.yellowLight + info.whiteLight).toFloat() / 255)
                    if (percent > 1) {
                        percent = 1f
                    }
                    if (percent >= 0 && percent < 0.525)
                    {
                        light = 25
                    } else if (percent >= 0.525 && percent < 0.725)//50%
                    {
                        light = 50
                    } else if (percent >= 0.725 && percent < 0.9)//70%
                    {
                        light = 70
                    } else if (percent >= 0.9 && percent <= 1)//100%
                    {
                        light = 100
                    }
                    sb.append(Tool_Utlis.getResString(R.string.o_open))//打开
                    sb.append(" ")
                    sb.append(Tool_Utlis.getResString(R.string.o_smartcontroller_control) + ":" + ctls)
                    sb.append(" ")
                    sb.append(Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control) + ":" + sub)
                    sb.append(" ")
                    sb.append(Tool_Utlis.getResString(R.string.o_smartcontroller_direct_brightness) + ":" + light + "%")
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_close))//关闭
                }
            }
        }
        return sb.toString()
    }


    /**
     * 小苹果
     */
    private fun getLitterApple(bean: BaseBean): String {
        val fx = StringBuffer()
        // Subtype 0x07 reads a string code, 0x00 reads an infrared key, and any other subtype
        // shows a fixed literal text without reading data.
        val fc = bean as DeviceFC
        when (fc.subtype)
        {
            0x07//串码控制
            ->{
                // The data must be longer than two characters to be parsed. Otherwise a labelled
                // default of 26°C, the cooling mode and fan speed one is shown.
                if (fc.data != null && !fc.data.isEmpty() && fc.data.length > 2) {
                    // 每两位十六进制还原为一个字符
                    val dt = StringBuffer()
                    // Each pair of hex digits becomes one character, so "41" becomes 'A'. With an
                    // odd length the last digit is dropped. A pair that is not hexadecimal makes
                    // Integer.valueOf throw NumberFormatException.
                    for (index in 0 until fc.data.length / 2) {
                        val temp = fc.data.substring(index * 2, index * 2 + 2)
                        dt.append(Integer.valueOf(temp, 16).toChar())
                    }
                    // The decoded text "off" means close. Anything else is read as open followed
                    // by underscore-separated fields.
                    if (dt.toString() == "off") {
                        fx.append(Tool_Utlis.getResString(R.string.o_close))
                    }
                    else {
                        val dtStr = dt.toString()
                        // Trailing empty fields are removed after splitting. If nothing is left,
                        // the same default of cooling, 26°C and speed one is shown, this time
                        // without labels.
                        val strArray = dtStr.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        fx.append(Tool_Utlis.getResString(R.string.o_open))
                        fx.append(" ")
                        if (strArray.isEmpty()) {
                            fx.append(Tool_Utlis.getResString(R.string.o_cold))
                            fx.append(" ")
                            fx.append("26°C")
                            fx.append(" ")
                            fx.append(Tool_Utlis.getResString(R.string.o_one))
                        }
                        else{
                            // Field 0 is matched against the cool and hot mode keys, field 2
                            // against the temperature keys from 16 to 30, and field 1 against the
                            // three speed keys. The parsed text needs at least three fields, since
                            // index 2 is read unconditionally. An unmatched field adds nothing but
                            // its following space.
                            val str = strArray[0]
                            when (str) {
                                Mode.COOL.key -> fx.append(Tool_Utlis.getResString(R.string.o_cold))
                                Mode.HOT.key -> fx.append(Tool_Utlis.getResString(R.string.o_heat))
                            }
                            fx.append(" ")

                            val str1 = strArray[2]
                            when (str1) {
                                Temp.T16.key -> fx.append("16°C")
                                Temp.T17.key -> fx.append("17°C")
                                Temp.T18.key -> fx.append("18°C")
                                Temp.T19.key -> fx.append("19°C")
                                Temp.T20.key -> fx.append("20°C")
                                Temp.T21.key -> fx.append("21°C")
                                Temp.T22.key -> fx.append("22°C")
                                Temp.T23.key -> fx.append("23°C")
                                Temp.T24.key -> fx.append("24°C")
                                Temp.T25.key -> fx.append("25°C")
                                Temp.T26.key -> fx.append("26°C")
                                Temp.T27.key -> fx.append("27°C")
                                Temp.T28.key -> fx.append("28°C")
                                Temp.T29.key -> fx.append("29°C")
                                Temp.T30.key -> fx.append("30°C")
                            }
                            fx.append(" ")

                            val str2 = strArray[1]
                            when (str2) {
                                Speed.S1.key -> fx.append(Tool_Utlis.getResString(R.string.o_one))
                                Speed.S2.key -> fx.append(Tool_Utlis.getResString(R.string.o_two))
                                Speed.S3.key -> fx.append(Tool_Utlis.getResString(R.string.o_three))
                            }
                        }
                    }
                }
                else{
                    fx.append(Tool_Utlis.getResString(R.string.o_temp)+":"+"26°C")
                    fx.append(" ")
                    fx.append(Tool_Utlis.getResString(R.string.o_model)+":"+Tool_Utlis.getResString(R.string.o_cold))
                    fx.append(" ")
                    fx.append(Tool_Utlis.getResString(R.string.o_fanspeed)+":"+Tool_Utlis.getResString(R.string.o_one))
                }
            }
            0x00//红外控制
                ->{
                // Sixteen entries, key1 to key16, are built with the key word and a numeral as
                // display text. Index n-1 holds keyn, and both lookups below rely on that order.
                val onKeys = arrayListOf<TestLittleAppleCodeBean>()
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_one), "key1", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_two), "key2", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_three), "key3", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_four), "key4", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_five), "key5", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_six), "key6", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_seven), "key7", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_eight), "key8", ""))

                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_nine), "key9", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_ten), "key10", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_eleven), "key11", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_twelve), "key12", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_thirteen), "key13", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_fourteen), "key14", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_fifteen), "key15", ""))
                onKeys.add(TestLittleAppleCodeBean(Tool_Utlis.getResString(R.string.o_key) + Tool_Utlis.getResString(R.string.o_sixteen), "key16", ""))

                // Stored codes for this serial overwrite the kn of the matching entry. A code is
                // skipped when its key is null or the text "null", or its kn is null or empty, and
                // an unknown key is ignored. A later code for the same key wins.
                val dao = PriroliaDBOperation.getInstance()
                val appleBean = dao.queryLitteApple(fc.sn)
                if (appleBean != null) {
                    if (appleBean.codes != null) {
                        for (codesBean in appleBean.codes) {
                            if (codesBean.key != null && codesBean.key != "null"
                                    && codesBean.kn != null && !codesBean.kn.isEmpty()) {
                                when (codesBean.key) {
                                    "key1" -> onKeys[0].kn = codesBean.kn
                                    "key2" -> onKeys[1].kn = codesBean.kn
                                    "key3" -> onKeys[2].kn = codesBean.kn
                                    "key4" -> onKeys[3].kn = codesBean.kn
                                    "key5" -> onKeys[4].kn = codesBean.kn
                                    "key6" -> onKeys[5].kn = codesBean.kn
                                    "key7" -> onKeys[6].kn = codesBean.kn
                                    "key8" -> onKeys[7].kn = codesBean.kn

                                    "key9" -> onKeys[8].kn = codesBean.kn
                                    "key10" -> onKeys[9].kn = codesBean.kn
                                    "key11" -> onKeys[10].kn = codesBean.kn
                                    "key12" -> onKeys[11].kn = codesBean.kn
                                    "key13" -> onKeys[12].kn = codesBean.kn
                                    "key14" -> onKeys[13].kn = codesBean.kn
                                    "key15" -> onKeys[14].kn = codesBean.kn
                                    "key16" -> onKeys[15].kn = codesBean.kn
                                }
                            }
                        }
                    }
                }
                // Empty data defaults to key1. Otherwise the data is converted with
                // Tool_TypeTranslated.ascii16ToString, and when the result names one of the
                // sixteen keys, that entry's kn is appended. Any other text adds nothing.
                val keyData = if (!TextUtils.isEmpty(fc.data))Tool_TypeTranslated.ascii16ToString(fc.data) else "key1"
                when(keyData)
                {
                    "key1"->fx.append(onKeys[0].kn)
                    "key2"->fx.append(onKeys[1].kn)
                    "key3"->fx.append(onKeys[2].kn)
                    "key4"->fx.append(onKeys[3].kn)
                    "key5"->fx.append(onKeys[4].kn)
                    "key6"->fx.append(onKeys[5].kn)
                    "key7"->fx.append(onKeys[6].kn)
                    "key8"->fx.append(onKeys[7].kn)
                    "key9"->fx.append(onKeys[8].kn)
                    "key10"->fx.append(onKeys[9].kn)
                    "key11"->fx.append(onKeys[10].kn)
                    "key12"->fx.append(onKeys[11].kn)
                    "key13"->fx.append(onKeys[12].kn)
                    "key14"->fx.append(onKeys[13].kn)
                    "key15"->fx.append(onKeys[14].kn)
                    "key16"->fx.append(onKeys[15].kn)
                }
            }
            else->{
                fx.append("执行电源键")
            }
        }

        return fx.toString()
    }

    /**
     * 分流器
     */
    private fun getShunt(bean: BaseBean): String {
        val sb = StringBuffer()
        if (bean is DeviceFB) {
            val device = bean
            // Characters 4 to 7 of the serial choose the data format, so the serial needs at least
            // eight characters.
            val type = device.sn.substring(4, 8)
            if ("5359" == type)
            {
                // For this format, a 48-character data string keeps its last 24 characters and a
                // 24-character string is used whole. Any other length falls back to a fixed
                // 24-character string.
                val back = if (device.data.length == 48)
                {
                    device.data.substring(24)//取后24个字符
                } else if (device.data.length == 24)
                {
                    device.data
                } else {
                    "000002000000000000000000"
                }

                // Characters 4 and 5 of the 24-character block decide the state: "02", "61" or
                // "00" mean close, and any other pair means open. The fallback string has "02"
                // there, so data of an unexpected length shows close.
                val close = back.substring(4, 6)
                if (("02" == close) || ("61" == close) || ("00" == close)) {
                    sb.append(Tool_Utlis.getResString(R.string.o_close))
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_open))
                }
            } else {
                val back = device.data
                // Other shunts compare the whole data with eight four-digit values, each a
                // repeated byte with a single bit set. Only an exact match shows open, so any
                // other data, including a longer string, shows close.
                if (back == "0101" || back == "0202" || back == "0404" || back == "0808" || back == "1010" || back == "2020" || back == "4040" || back == "8080") {
                    sb.append(Tool_Utlis.getResString(R.string.o_open))
                } else {
                    sb.append(Tool_Utlis.getResString(R.string.o_close))
                }
            }
        }
        return sb.toString()
    }

    /**
     * 光照传感器
     */
    private fun getLightSense(bean: BaseBean): String {
        val sb = StringBuffer()
        // Only Device33_s10003 is recognised, and any other class with type 51 gives an empty
        // string.
        if (bean is Device33_s10003) {
            val info = bean
            if (info.isOn) {
                sb.append(Tool_Utlis.getResString(R.string.o_open))
            } else {
                sb.append(Tool_Utlis.getResString(R.string.o_close))
            }
        }
        return sb.toString()
    }
}
