/*
 * Turns an on/off request for a device bean into a control command. The bean's numeric type
 * selects a handler, and each handler writes the requested state into the bean's own fields: isOn,
 * the power channel list, state, onState and so on. The handler then passes the mutated bean, or
 * values read from it, to PublicControl, or to PublicControl_Ble when
 * Tool_SharePreference.isBluetooth() is true and, for some devices, the serial number matches a
 * given prefix. Beans are changed in place, so the caller's object ends up holding the requested
 * state.
 */
package com.prirolia.utils

import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.bean.device.Device04
import com.prirolia.sdk.bean.device.Device05
import com.prirolia.sdk.bean.device.Device0A
import com.prirolia.sdk.bean.device.Device0D
import com.prirolia.sdk.bean.device.Device0F
import com.prirolia.sdk.bean.device.Device10
import com.prirolia.sdk.bean.device.Device12_s3
import com.prirolia.sdk.bean.device.Device12_s4
import com.prirolia.sdk.bean.device.Device12_s5
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.sdk.bean.device.Device17
import com.prirolia.sdk.bean.device.Device17_s2
import com.prirolia.sdk.bean.device.Device1E
import com.prirolia.sdk.bean.device.Device1E_s2
import com.prirolia.sdk.bean.device.Device23
import com.prirolia.sdk.bean.device.Device23_s10001
import com.prirolia.sdk.bean.device.Device23_s10004
import com.prirolia.sdk.bean.device.Device2A
import com.prirolia.sdk.bean.device.Device2B_s2
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.sdk.bean.device.DeviceFB
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.sdk.param.type.AirCenterZHType

/**
 * 用于开关控制
 */
object DevicePowerUtil {

    /**
     * Maps the bean's type to a handler; types 1 and 2 share the road handler, and 5, 10 and 42
     * share the air handler. Any type not listed falls into the empty else branch, so nothing is
     * changed and no command is sent.
     */
    fun control(baseBean: BaseBean, isOn: Boolean) {
        when (baseBean.type) {
            1, 2 //路灯、串联调光
            -> controlRoad(baseBean, isOn)
            3 -> controlWay03(baseBean, isOn)
            4 //卤素灯
            -> controlLightC(baseBean, isOn)
            13 //色温灯
            -> controlLightCW(baseBean, isOn)
            15 -> controlLightRGB(baseBean, isOn) //RGB灯
            5, 10, 42 -> controlAir(baseBean, isOn)
            16 -> controlCurtain(baseBean, isOn) //窗帘
            30 //百分比窗帘
            -> controlCurtainPercent(baseBean, isOn)
            35 -> controlTimerPlug(baseBean, isOn) //定时插座
            23 -> controlHeater(baseBean, isOn) //热水器
            20 -> controlAirCenter(baseBean, isOn) //新风
            18 -> //温控
                controlAirDP(baseBean, isOn)
            250 -> controlRemote(baseBean, isOn) // 特殊遥控器
            251 -> controlShunt(baseBean, isOn) // 分流系列
            43 -> // 状态恢复器
                controlControlGCorCBState(baseBean, isOn)
            else -> {
            }
        }
    }

    /**状态恢复器，延时为0时默认5**/
    private fun controlControlGCorCBState(bean: BaseBean, power: Boolean) {
        // Beans of any other class are ignored. A delayTime of 0 is replaced by 5 before isOn is
        // written, so a zero delay is never sent.
        if (bean is Device2B_s2) {
            val control: Device2B_s2 = bean
            if (control!!.delayTime == 0L) {
                control!!.delayTime = 5
            }
            control!!.isOn = power
            PublicControl.getInstance().control(bean)
        }
    }

    /**特殊遥控器的控制**/
    private fun controlRemote(bean: BaseBean, power: Boolean) {
        // Only DeviceFA beans whose sn is exactly 16 characters produce a command; all others
        // return silently.
        if (bean is DeviceFA) {
            if (bean.sn.length==16) {
                // Both branches use the same subtype mapping: 1 sends brightness, 2 and 9 send
                // brightness and colour temperature, 3 and unlisted subtypes send a plain switch,
                // and 8 drives a curtain. Only the method family and the final string argument
                // differ.
                if (Tool_SharePreference.isBluetooth()) {
                    when (bean.subtype) {
                        1 -> {
                            PublicControl_Ble.getInstance().conFA_controlDirectC(bean, power, bean.brightness, "1")
                        }
                        2, 9 -> PublicControl_Ble.getInstance().conFA_controlDirectCW(bean, power, bean.brightness, bean.colortemp, "1")
                        3 -> PublicControl_Ble.getInstance().conFA_controlDirectSwitch(bean, power, "1")
                        // For a curtain subtype, on passes 0 and off passes 1, with "8A" here and
                        // "81" in the network branch below.
                        8 -> if (power) {
                            PublicControl_Ble.getInstance().conFA_controlDirectCurtain(bean, 0, "8A")
                        } else {
                            PublicControl_Ble.getInstance().conFA_controlDirectCurtain(bean, 1, "8A")
                        }
                        else -> PublicControl_Ble.getInstance().conFA_controlDirectSwitch(bean, power, "1")
                    }
                } else {
                    when (bean.subtype) {
                        1 -> PublicControl.getInstance().con32_controlC(bean, power, bean.brightness, "1")
                        2, 9 -> PublicControl.getInstance().con32_controlCW(bean, power, bean.brightness, bean.colortemp, "1")
                        3 -> PublicControl.getInstance().con32_controlWay3(bean, power, "1")
                        8 -> if (power) {
                            PublicControl.getInstance().con32_controlCurtain(bean, 0, "81")
                        } else {
                            PublicControl.getInstance().con32_controlCurtain(bean, 1, "81")
                        }
                        else -> PublicControl.getInstance().con32_controllSwitch(bean, power, "1")
                    }
                }
            }
        }
    }

    /**
     * Only DeviceFB beans are handled. Outside Bluetooth mode, or when sn characters 4 to 7 are
     * not "5359", the bean itself gets isOn and goes through the generic control call.
     */
    private fun controlShunt(bean: BaseBean, power: Boolean) {
        if (bean is DeviceFB) {
            if (Tool_SharePreference.isBluetooth()) {
                // The sn is sliced into fixed fields: characters 4 to 7 are compared, characters 2
                // to 15 are the database key, characters 8 and 9 are a hex type, and everything
                // from index 16 is the channel. For example, type "0E" parses to 14.
                val head = bean.sn.substring(4, 8)
                if ("5359" == head) {
                    // The command acts on the stored bean found by the sliced key, not on the
                    // DeviceFB. If no stored bean is found, nothing is sent.
                    val mBean = PriroliaDBOperation.getInstance().queryBase(bean.sn.substring(2, 16))
                    val chanel = bean.sn.substring(16)
                    val type = bean.sn.substring(8, 10).toInt(16)
                    if (mBean != null) {
                        if (type in 13..15) {
                            // All flags are cleared first, so only the target channel is marked
                            // with flag 1. A chanel of "02" selects power[2].
                            for (powerBean in mBean!!.power) {
                                powerBean!!.flag = 0
                            }
                            mBean!!.power[chanel.toInt(16)]!!.isOn = power
                            mBean!!.power[chanel.toInt(16)]!!.flag = 1
                            PublicControl_Ble.getInstance().con02_s10013_s10016_control(mBean)
                        } else {
                            // For types outside 13..15, the channel string is passed on exactly as
                            // sliced from the sn.
                            PublicControl_Ble.getInstance().con02_control(mBean, power, chanel)
                        }
                    }
                } else {
                    // A Bluetooth-mode bean whose sn lacks "5359" at that position still goes
                    // through the network control path.
                    bean.isOn = power
                    PublicControl.getInstance().control(bean)
                }
            } else {
                bean.isOn = power
                PublicControl.getInstance().control(bean)
            }
        }
    }

    /**路灯、串联调光**/
    private fun controlRoad(bean: BaseBean, power: Boolean) {
        // Type 2 beans with subtype 10013 to 10016 keep their power list and update only entry 0,
        // with flag 1 marking the changed channel.
        if (bean.type == 2 && bean.subtype >= 10013 && bean.subtype <= 10016) {
            bean!!.power[0].flag = 1
            bean!!.power[0].isOn = power
            if (Tool_SharePreference.isBluetooth()) {
                PublicControl_Ble.getInstance().con02_s10013_s10016_control(bean)
            } else {
                PublicControl.getInstance().control(bean)
            }
        } else if (bean.sn.substring(0, 6) != "025359") {
            val list = ArrayList<PowerBean>()
            list.add(PowerBean(0, power))
            bean.power = list
            PublicControl.getInstance().control(bean)
        } else {
            // The channel comes from the first power entry's way field, or defaults to 2 when the
            // list is null or empty.
            val channel: Int = if (bean.power != null && bean.power.size > 0) {
                bean.power[0].way
            } else {
                2
            }
            // The channel is formatted as two uppercase hex digits: 2 becomes "02" and 11 becomes
            // "0B".
            val C: String = String.format("%02X", channel)
            if (Tool_SharePreference.isBluetooth()) {
                PublicControl_Ble.getInstance().con02_control(bean, power, C)
            } else {
                PublicControl.getInstance().con32_controllDirectSwitch(bean, power, C)
            }
        }
    }

    /**三开面板**/
    private fun controlWay03(bean: BaseBean, power: Boolean) {
        // The prefix is uppercased, so a lowercase sn matches the same branches. The "035255"
        // prefix sends no command.
        when (bean.sn.substring(0, 6).toUpperCase()) {
            "035255" -> {
            }
            "035359" -> if (Tool_SharePreference.isBluetooth()) {
                PublicControl_Ble.getInstance().con03_control(bean, power)
            } else {
                // Any existing power list is reused, so only entry 0 changes and the other
                // channels keep their stored states. An empty or null list gets a new channel-0
                // entry.
                val powerBeen = if (bean.power == null) ArrayList<PowerBean>() else bean.power
                if (powerBeen.size < 1) {
                    powerBeen.add(PowerBean(0, power))
                } else {
                    powerBeen[0].isOn = power
                }
                bean.power = powerBeen
                PublicControl.getInstance().control(bean)
            }
            else -> {
                // Every other prefix replaces the whole list with a single channel-0 entry.
                val list = ArrayList<PowerBean>()
                list.add(PowerBean(0, power))
                bean.power = list
                PublicControl.getInstance().control(bean)
            }
        }
    }

    /**空调**/
    private fun controlAir(bean: BaseBean, power: Boolean) {
        // Device0A and Device05 are handled identically: isOn is set to the request, codeType is
        // set to 0, and the generic control call sends the bean.
        if (bean is Device0A) {
            bean.isOn = power
            bean.codeType = 0
            PublicControl.getInstance().control(bean)
        } else if (bean is Device05) {
            bean.isOn = power
            bean.codeType = 0
            PublicControl.getInstance().control(bean)
        } else if (bean is Device2A) {

            val isBluetooth = Tool_SharePreference.isBluetooth()
            // The Bluetooth path needs all three conditions: sn characters 2 to 5 equal "5359",
            // subtype is at least 10001, and Bluetooth mode is on. Every Device2A path sets the
            // same isOn, codeType 0 and roomTemp 105.
            if ("5359" == bean.sn.substring(2, 6) && bean!!.subtype >= 10001) {
                if (isBluetooth) {
                    bean.roomTemp = 105
                    bean!!.isOn = power
                    bean!!.codeType = 0
                    PublicControl_Ble.getInstance().con2A_control(bean)
                } else {
                    bean!!.isOn = power
                    bean!!.codeType = 0
                    bean.roomTemp = 105
                    PublicControl.getInstance().control(bean)
                }
            } else {
                bean.isOn = power
                bean.codeType = 0
                bean.roomTemp = 105
                PublicControl.getInstance().control(bean)
            }
        }
    }

    /**卤素灯**/
    private fun controlLightC(bean: BaseBean, isOn: Boolean) {
        val light = bean as Device04
        // A non-matching prefix only toggles isOn through the generic call. A matching prefix uses
        // the direct calls and passes the light's current brightness along with the on/off value.
        if (light.sn.substring(0, 6).toUpperCase() != "045359") {
            light.isOn = isOn
            PublicControl.getInstance().control(light)
        } else {
            if (Tool_SharePreference.isBluetooth()) {
                PublicControl_Ble.getInstance().con04_control(bean, isOn, light.brightness)
            } else {
                PublicControl.getInstance().con32_controllDirectC(light, isOn, light.brightness)
            }
        }
    }

    /**调光调色**/
    private fun controlLightCW(bean: BaseBean, isOn: Boolean) {
        val light = bean as Device0D
        // This follows the same split as the halogen handler, but the direct calls also pass the
        // current colour temperature.
        if (light.sn.substring(0, 6).toUpperCase() != "0D5359") {
            light.isOn = isOn
            PublicControl.getInstance().control(light)
        } else {
            if (Tool_SharePreference.isBluetooth()) {
                PublicControl_Ble.getInstance().con0D_control(bean, isOn, light.brightness, light.colortemp)
            } else {
                PublicControl.getInstance().con32_controllDirectCW(light, isOn, light.brightness, light.colortemp)
            }
        }
    }

    /**调节灯**/
    private fun controlLightRGB(bean: BaseBean, isOn: Boolean) {
        // Bluetooth is used only when the mode is on and the sn starts with "0F5359", compared
        // ignoring case. Both paths reset mode to 0; the Bluetooth call also passes the stored
        // brightness and r, g, b values.
        if (Tool_SharePreference.isBluetooth() && "0F5359".equals(bean.sn.substring(0, 6), true)) {
            (bean as Device0F).mode = 0
            bean!!.isOn = isOn
            PublicControl_Ble.getInstance().con0F_control(bean, bean!!.isOn, bean!!.brightness,
                    bean!!.mode, bean!!.r, bean!!.g, bean!!.b)
        } else {
            (bean as Device0F).mode = 0
            bean!!.isOn = isOn
            PublicControl.getInstance().control(bean)
        }
    }

    /**普通电机窗帘**/
    private fun controlCurtain(bean: BaseBean, power: Boolean) {
        // A new power list always replaces the old one. For two channels, on sets index 0 and off
        // sets index 1. List sizes other than 2 or 3 send nothing.
        if (bean is Device10) {
            val list = ArrayList<PowerBean>()
            if (bean!!.power.size == 2) {
                if (power) {
                    list.add(PowerBean(0, true))
                    list.add(PowerBean(1, false))
                } else {
                    list.add(PowerBean(0, false))
                    list.add(PowerBean(1, true))
                }
                bean.power = list
                PublicControl.getInstance().control(bean)
            } else if (bean!!.power.size == 3) {
                val isBluetooth = Tool_SharePreference.isBluetooth()
                // For three channels, index 2 is always false, so on and off differ only in
                // indexes 0 and 1.
                if (power) {
                    list.add(PowerBean(0, true))
                    list.add(PowerBean(1, false))
                    list.add(PowerBean(2, false))
                } else {
                    list.add(PowerBean(0, false))
                    list.add(PowerBean(1, true))
                    list.add(PowerBean(2, false))
                }
                bean.power = list
                // Only subtype 10002 in Bluetooth mode is sent over Bluetooth; every other
                // three-channel curtain uses the generic call.
                if (bean!!.subtype == 10002 && isBluetooth) {
                    PublicControl_Ble.getInstance().con10_control(bean!!)
                } else {
                    PublicControl.getInstance().control(bean)
                }

            }
        }
    }

    /**百分比窗帘**/
    private fun controlCurtainPercent(bean: BaseBean, power: Boolean) {
        if (bean is Device1E) {
            val isBluetooth = Tool_SharePreference.isBluetooth()
            // The state field is set to 0 for on and 1 for off before either send path runs.
            if (power) {
                bean.state = 0
            } else {
                bean.state = 1
            }
            if (isBluetooth) {
                PublicControl_Ble.getInstance().con1E_control(bean)
            } else {
                PublicControl.getInstance().control(bean)
            }
        } else if (bean is Device1E_s2) {
            // Device1E_s2 sets no field and always uses the network open or close call.
            if (power) {
                PublicControl.getInstance().con1Es2_Open(bean)
            } else {
                PublicControl.getInstance().con1Es2_Close(bean)
            }
        }

    }

    /**定时插座**/
    private fun controlTimerPlug(bean: BaseBean, power: Boolean) {
        // Device23 uses separate open and close calls and sets no field. The other two variants
        // write isOn and use the generic call.
        if (bean is Device23) {
            if (power) {
                PublicControl.getInstance().con23_Open(bean)
            } else {
                PublicControl.getInstance().con23_Close(bean)
            }
        } else if (bean is Device23_s10001) {
            bean!!.isOn = power
            PublicControl.getInstance().control(bean)
        } else if (bean is Device23_s10004) {
            // The flag is reset to 0 before sending.
            bean.flag = 0
            bean!!.isOn = power
            PublicControl.getInstance().control(bean)
        }
    }

    /**热水器**/
    private fun controlHeater(bean: BaseBean, power: Boolean) {
        // Both heater classes get the same three writes: onEnable is set to true, onState holds
        // the request, and codeType is set to 2.
        if (bean is Device17) {
            bean.onEnable = true
            bean!!.onState = power
            bean!!.codeType = 2
            PublicControl.getInstance().control(bean)
        } else if (bean is Device17_s2) {
            bean!!.onEnable = true
            bean!!.onState = power
            bean!!.codeType = 2
            PublicControl.getInstance().control(bean)
        }
    }

    /**新风**/
    private fun controlAirCenter(bean: BaseBean, power: Boolean) {
        // Device14, Device14_s2 and Device14_s3 only set isOn. Device14_s10002 can also go over
        // Bluetooth.
        if (bean is Device14) {
            bean!!.isOn = power
            PublicControl.getInstance().control(bean)
        } else if (bean is Device14_s2) {
            bean.isOn = power
            PublicControl.getInstance().control(bean)
        } else if (bean is Device14_s3) {
            bean.isOn = power
            PublicControl.getInstance().control(bean)
        } else if (bean is Device14_s10002) {
            bean.isOn = power
            if (Tool_SharePreference.isBluetooth()) {
                PublicControl_Ble.getInstance().con14_s10002_control(bean)
            } else {
                PublicControl.getInstance().control(bean)
            }
        } else if (bean is Device14_s4) {
            // Device14_s4 also needs cmd "A0", the ISON flag constant and both addresses set to
            // 255 before isOn is written.
            bean!!.cmd = "A0"
            bean!!.flag = AirCenterZHType.AIRCENTERZHTYPE_FLAG_ISON
            bean!!.setOut_address(255)
            bean!!.setIn_address(255)
            bean!!.isOn = power
            PublicControl.getInstance().control(bean)
        }
    }

    /**温控**/
    private fun controlAirDP(bean: BaseBean, isOn: Boolean) {
        // Device12_s3 gets no command. Device12_s4 writes its field named isON, and Device12_s5
        // also sets temp to 103 before sending.
        if ((bean is Device12_s3)) {
        } else if (bean is Device12_s4) {
            bean.isON = isOn
            PublicControl.getInstance().control(bean)
        } else if (bean is Device12_s5) {
            bean.isOn = isOn
            bean.temp = 103
            PublicControl.getInstance().control(bean)
        }
    }
}
