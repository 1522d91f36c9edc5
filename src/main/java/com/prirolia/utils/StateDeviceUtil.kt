/*
 * Maps a device bean from the SDK to a DeviceStateBean. That bean holds an online flag, a state
 * text built from resource strings, a showOnOff flag and a hasFast/fastOn pair. stateRefresh is
 * the only public entry: it switches on the bean's numeric type and hands the bean to one private
 * builder, and several types share a builder. Each builder creates a new DeviceStateBean, narrows
 * the bean to a concrete device class with is-checks, and reads its power list, on flags or state
 * codes. Some builders also read fixed positions of the serial string sn, and getNo and getLine
 * serve as fallbacks. Apart from resource strings, only getShunt reads data outside the bean,
 * through a database lookup.
 */
package com.prirolia.utils

import com.prirolia.bean.DeviceStateBean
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
import com.prirolia.sdk.bean.device.Device14_s5
import com.prirolia.sdk.bean.device.Device17
import com.prirolia.sdk.bean.device.Device17_s2
import com.prirolia.sdk.bean.device.Device1C
import com.prirolia.sdk.bean.device.Device1C_s5
import com.prirolia.sdk.bean.device.Device1E
import com.prirolia.sdk.bean.device.Device1E_s2
import com.prirolia.sdk.bean.device.Device23
import com.prirolia.sdk.bean.device.Device23_s10001
import com.prirolia.sdk.bean.device.Device23_s10004
import com.prirolia.sdk.bean.device.Device27
import com.prirolia.sdk.bean.device.Device28
import com.prirolia.sdk.bean.device.Device2A
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.sdk.bean.device.Device2B_s2
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.sdk.bean.device.DeviceFB

/**
 * Holds no state: each call creates and returns its own DeviceStateBean, so one call never sees
 * values left by another.
 */
object StateDeviceUtil {
        /**
         * 获取刷新的数据
         */
        fun stateRefresh(baseBean: BaseBean): DeviceStateBean {
            // Each branch is a distinct constant, so branch order does not change the result. To
            // support a new type, add a constant and pick a handler; a repeated constant would
            // make its later branch unreachable.
            return when (baseBean.type) {
                // Example: a type 18 bean that is a Device12_s4 goes to getAirDPState and comes
                // back with fastOn copied from isON.
                18 -> getAirDPState(baseBean)
                1 -> getRoadorHotelDoorBrandState(baseBean)
                2 -> getRoadorHotelDoorBrandState(baseBean)
                3 -> getRoadorHotelDoorBrandState(baseBean)
                4 -> getLightCState(baseBean)
                5 -> getAirState(baseBean)
                6 -> getLightRGBCWState(baseBean)
                10 -> getAirState(baseBean)
                11 -> getLightRGBCWState(baseBean)
                12 -> getLightRGBCState(baseBean)
                13 -> getLightCWState(baseBean)
                15 -> getLightRGBState(baseBean)
                16 -> getCurtainState(baseBean)
                20 -> getAirCenterState(baseBean)
                23->getHeaterState(baseBean)
                24 -> getLine(baseBean)
                25 -> getLine(baseBean)

                // 252 and 254 differ: 252 ignores the bean and reports online, while 254 copies
                // the bean's own online flag.
                252 -> getNo()
                254 -> getLine(baseBean)

                41 -> getScenePanel(baseBean)//情景面板

                50 -> getLine(baseBean)
				29 -> getLine(baseBean)
                42 -> getAirState(baseBean)

                35 -> getTimerPlugState(baseBean)
                43 -> getControlGCorCBState(baseBean)//G控|B控
                36 -> getLine(baseBean)

                37 -> getNo()
                38 -> getNo()

                14 -> getLine(baseBean)
                39 -> getBathHeaterState(baseBean)

                44 -> getNo()
				32 -> getLine(baseBean)
                45 -> getLine(baseBean)

                21 -> getNo()
                9 -> getLine(baseBean)

                22 -> getNo()

                255 -> getNo()

                30 -> getCurtainPercentState(baseBean)

                27 -> getLine(baseBean)
                26 -> getSafe(baseBean)
                31 -> getNo()

                34 -> getNo()

                33 -> getNo()
                40 -> getSweepFloorState(baseBean)

                // Both of these handlers also check the class (DeviceFA or DeviceFB) and return
                // getNo on a mismatch.
                250 -> getRemote(baseBean)
                251 -> getShunt(baseBean)

                28 -> getAirerState(baseBean)

                else -> getNo()
            }
        }

        /**
         * 情景面板
         */
        private fun getScenePanel(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.online =baseBean.isOnline
            bean.hasFast = false
            if (baseBean.type == 41 && baseBean.subtype >= 10001)
            {
                bean.state=""
                bean.showOnOff =false
            }
            else
                bean.showOnOff = true

            return bean
        }

        /**
         * 获取远程控制的信息
         */
        private fun getRemote(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.showOnOff = false
            if (baseBean is DeviceFA) {
                when (baseBean.getSubtype()) {
                    4, 5, 6, 7 -> bean.hasFast = false
                    8 -> {
                        bean.hasFast = true
                        bean.online =true
                        when (baseBean.getCurtainState()) {
                            0 -> {
                                bean.fastOn = true
                                bean.state = Tool_Utlis.getResString(R.string.o_open)
                            }
                            1 -> {
                                bean.fastOn = false
                                bean.state = Tool_Utlis.getResString(R.string.o_close_he)
                            }
                            else -> {
                                bean.fastOn = false
                                bean.state = Tool_Utlis.getResString(R.string.o_stop)
                            }
                        }
                    }
                    14 -> bean.hasFast = false
                    else -> {
                        bean.hasFast = true
                        bean.online =true
                        bean.fastOn = baseBean.isOn
                        bean.state = if (baseBean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
                    }
                }
            } else
                return getNo()
            return bean;
        }

        /**
         * 获取小计量的信息
         */
        private fun getShunt(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()

            //设备小计量
            if (baseBean is DeviceFB) {
                // An sn of any other length returns getNo here, which keeps every substring below
                // in range; substring(16, 18) needs a length of at least 18.
                if (baseBean.sn.length !=18)return getNo()

                val isonline = baseBean.isOn

                // substring(2, 16) yields 14 characters. The record found here supplies isOnline
                // in the default branch below.
                val db = PriroliaDBOperation.getInstance().queryBase(baseBean.sn.substring(2, 16))
                // Parses the last two characters as base 16. A non-hex pair throws
                // NumberFormatException here, before the database result is checked.
                baseBean.sn.substring(16, 18).toInt(16)

                if (db == null) {
                    return getNo()
                }

                // Compares characters 4–7 of sn. The "5359" path then branches again on characters
                // 8–9 read as hex.
                when (baseBean.sn.substring(4, 8)) {
                    //5359 需要特殊处理
                    "5359" ->when(baseBean.sn.substring(8, 10).toInt(16))
                             {
                                 in 13..16->
                                 {
                                     // Reached when characters 8–9 parse to 13..16, i.e. hex 0D
                                     // through 10. For example "0E" gives 14 and lands here, while
                                     // "0C" gives 12 and takes the else branch. Here hasFast is
                                     // true and fastOn follows isOn, online is set to false and
                                     // the switch is hidden.
                                     bean.online =false
                                     bean.hasFast =  true
                                     bean.fastOn = isonline
                                     bean.showOnOff = false
                                     bean.state = if (isonline) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
                                 }
                                 else ->
                                 {
                                     // Other values on the 5359 path get no toggle and no switch,
                                     // and online and state stay at the new bean's defaults.
                                     bean.hasFast =  false
                                     bean.fastOn = false
                                     bean.showOnOff = false
                                 }
                             }



                    else ->
                    {
                        // online reflects the database record found above, not the DeviceFB bean
                        // itself.
                        bean.online =db.isOnline
                        bean.hasFast =  true
                        bean.fastOn = isonline
                        bean.showOnOff = true
                        bean.state = if (isonline) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
                    }
                }
            } else
                return getNo()

            return bean;
        }

        /**
         * 默认的信息
         */
        private fun getNo(online: Boolean = true): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.online = online
            bean.hasFast = false
            bean.showOnOff = false
            bean.state = ""

            return bean
        }

        /**
         * 只带在线状态的信息
         */
        private fun getLine(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.online  = baseBean.isOnline
            bean.hasFast = false
            bean.showOnOff = true
            return bean
        }

        /**
         * 获取多路开关，面板数据
         */
        private fun getRoadorHotelDoorBrandState(baseBean: BaseBean): DeviceStateBean {
            val builder = StringBuffer()
            val bean = DeviceStateBean()
            bean.run {
                hasFast = false
                online = baseBean.isOnline
                if (baseBean is Device03_s2) {
                    showOnOff = true
                }else if (baseBean.type == 0x02&&baseBean.subtype >= 10013&&baseBean.subtype <= 10016)
                {
                    // One channel gives a single open/close word plus a trailing space, and that
                    // channel's flag drives the fast toggle. With several channels, no toggle is
                    // offered.
                    if (baseBean.power.size == 1) {
                        builder.append((if (baseBean.power[0].isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)) + " ")
                        hasFast = true
                        fastOn = baseBean.power[0].isOn
                    } else {
                        // Each channel becomes an ordinal label, then open/close, then a space.
                        // Indexes 0–6 use the o_one to o_seven labels, and index 7 and above all
                        // reuse o_eight. For example [on, off] gives o_one+open, space,
                        // o_two+close, space. An empty power list appends nothing.
                        baseBean.power.forEachIndexed { index, powerBean ->
                            val str = when (index) {
                                0 -> Tool_Utlis.getResString(R.string.o_one)
                                1 -> Tool_Utlis.getResString(R.string.o_two)
                                2 -> Tool_Utlis.getResString(R.string.o_three)
                                3 -> Tool_Utlis.getResString(R.string.o_four)
                                4 -> Tool_Utlis.getResString(R.string.o_five)
                                5 -> Tool_Utlis.getResString(R.string.o_six)
                                6 -> Tool_Utlis.getResString(R.string.o_seven)
                                else -> Tool_Utlis.getResString(R.string.o_eight)
                            }
                            builder.append(str + (if (powerBean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)) + " ")
                        }
                    }

                } else
                    when (baseBean.sn.substring(0, 6)) {
                        "025359" -> {
                            // Subtype for "025359" serials. Above 10000 the offset is reduced mod
                            // 4, with 0 read as 4, giving a position from 1 to 4. Only position 1
                            // gets the fast toggle.
                            val type = baseBean.getSubtype()
                            if (type > 10000) {
                                // Worked values: 10005 gives 5 % 4 = 1, so the toggle comes from
                                // power[0]. 10006 gives 2, so there is no toggle. 10008 gives 0,
                                // read as 4, so there is no toggle. Subtypes of 10000 and below
                                // take the else branch and always read power[0], which must exist.
                                if ((if ((type-10000)%4 == 0) 4 else (type - 10000)%4) > 1) {
                                    hasFast = false
                                    fastOn = false
                                } else {
                                    hasFast = true
                                    fastOn = baseBean.power[0].isOn
                                    builder.append(if (baseBean.power[0].isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
                                }

                            } else {
                                hasFast = true
                                fastOn = baseBean.power[0].isOn
                                builder.append(if (baseBean.power[0].isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
                            }

                            // The switch is hidden for every "025359" device, whichever toggle
                            // branch ran.
                            showOnOff = false
                        }
                        "035359" -> {
                            // For "035359", only a one-channel power list sets anything. With more
                            // channels the flags keep their earlier values (hasFast false, online
                            // from the bean) and state ends empty.
                            if (baseBean.power.size==1) {
                                showOnOff = false
                                hasFast = true
                                fastOn = baseBean.power[0].isOn
                                builder.append(if (baseBean.power[0].isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
                            }
                        }
                        "035255" -> {
                            // "035255" shows the switch and never offers a toggle or text.
                            showOnOff = true
                            hasFast = false
                            fastOn = false
                        }
                        else -> {
                            // Generic path: the same channel listing as the subtype 10013–10016
                            // branch. The difference is that the single-channel text here has no
                            // trailing space, and showOnOff is set to true.
                            showOnOff = true

                            if (baseBean.power.size == 1) {
                                builder.append(if (baseBean.power[0].isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close))
                                hasFast = true
                                fastOn = baseBean.power[0].isOn
                            } else {
                                baseBean.power.forEachIndexed { index, powerBean ->
                                    val str = when (index) {
                                        0 -> Tool_Utlis.getResString(R.string.o_one)
                                        1 -> Tool_Utlis.getResString(R.string.o_two)
                                        2 -> Tool_Utlis.getResString(R.string.o_three)
                                        3 -> Tool_Utlis.getResString(R.string.o_four)
                                        4 -> Tool_Utlis.getResString(R.string.o_five)
                                        5 -> Tool_Utlis.getResString(R.string.o_six)
                                        6 -> Tool_Utlis.getResString(R.string.o_seven)
                                        else -> Tool_Utlis.getResString(R.string.o_eight)
                                    }
                                    builder.append(str + (if (powerBean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)) + " ")
                                }
                            }


                        }
                    }
            }
            // A single assignment after all branches; an empty builder gives an empty string.
            bean.state = builder.toString()

            return bean
        }

        /**
         * 获取0A、05、2A设备的开关状态
         */
        private fun getAirState(baseBean: BaseBean): DeviceStateBean {
            val builder = StringBuffer()
            val bean = DeviceStateBean()
            bean.run {
                online = baseBean.isOnline
                hasFast = true
                // ignoreCase is true, so "2a5359…" also hides the switch.
                if (baseBean.sn.startsWith("2A5359", true))
                    showOnOff = false
                else
                    showOnOff = true
                if (baseBean is Device0A) {
                    if (baseBean.isOn)
                        builder.append(Tool_Utlis.getResString(R.string.o_open))
                    else
                        builder.append(Tool_Utlis.getResString(R.string.o_close))

                    fastOn = baseBean.isOn
                } else if(baseBean is Device05){
                    if (baseBean.isOn)
                        builder.append(Tool_Utlis.getResString(R.string.o_open))
                    else
                        builder.append(Tool_Utlis.getResString(R.string.o_close))

                    fastOn = baseBean.isOn
                }
                else if (baseBean is Device2A) {
                    if (baseBean.isOn)
                        builder.append(Tool_Utlis.getResString(R.string.o_open))
                    else
                        builder.append(Tool_Utlis.getResString(R.string.o_close))

                    fastOn = baseBean.isOn
                } else {
                    state=""
                    hasFast=false
                }
            }

            // Replaces any state set inside the run block with the builder contents, which are
            // empty for an unmatched class.
            bean.state = builder.toString()

            return bean
        }

        /**
         * 5359的Cb需要特殊处理
         */
        private fun getLightCState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            var state: String = ""
            bean.online = baseBean.isOnline

            //设备为Cb
            if (baseBean is Device04) {
                bean.fastOn = baseBean.isOn
                if (baseBean.sn.substring(0,6) != "045359") {
                    state = if (baseBean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
                    bean.showOnOff = true
                    bean.hasFast = true
                } else {
                    state = if (baseBean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
                    bean.showOnOff = false
                    bean.hasFast = true
                }
            }


            bean.state = state

            return bean;
        }

        /**
         * RGB设备
         */
        private fun getLightRGBState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            var state: String = ""
            bean.online = baseBean.isOnline
            bean.hasFast = true
            bean.showOnOff = true
            if (baseBean is Device0F) {
                when (baseBean.sn.substring(0,6).toUpperCase()) {
                    "0F5359" -> {
                        bean.showOnOff = false
                    }
                    else -> {
                        bean.showOnOff = true
                    }
                }

                state = if (baseBean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
                bean.fastOn = baseBean.isOn
            }
            bean.state = state
            return bean;
        }

        /**
         * CW灯
         */
        private fun getLightCWState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            var state: String = ""
            bean.online = baseBean.isOnline
            bean.hasFast = true
            if (baseBean is Device0D) {
                when (baseBean.sn.substring(0,6).toUpperCase()) {
                    "0D5359" -> {
                        bean.showOnOff = false
                    }
                    else -> {
                        bean.showOnOff = true
                    }
                }
                state = if (baseBean.isOn) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
                bean.fastOn = baseBean.isOn
            }
            bean.state = state
            return bean;
        }

        /**
         * RGBC灯
         */
        private fun getLightRGBCState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.run {
                online = baseBean.isOnline
                hasFast = false
                showOnOff = true
                if (baseBean is Device0C) {
                    state = if (baseBean.isRGBON) Tool_Utlis.getResString(R.string.o_open) else if (baseBean.isCON) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)
                } else {
                    state = ""
                }
            }

            return bean;
        }

        /**
         * RGBCW灯
         */
        private fun getLightRGBCWState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.online = baseBean.isOnline
            bean.hasFast = false
            bean.showOnOff = true
            val state = if (baseBean is Device0B) {
                when (baseBean.sn.substring(0,6).toUpperCase()) {
                    "0B5359" -> {
                        bean.showOnOff = false
                    }
                    else -> {
                        bean.showOnOff = true
                    }
                }

                if (baseBean.isRGBON) Tool_Utlis.getResString(R.string.o_open) else if (baseBean.isCWON) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)

            } else ""

            bean.state = state;
            return bean;
        }

        /**
         * 窗帘
         */
        private fun getCurtainState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.run {
                online = baseBean.isOnline
                hasFast = true
                showOnOff = true
            }


            // Declared as a val with no initializer, so every branch below must assign it exactly
            // once for the code to compile.
            val state: String
            if (baseBean.sn.startsWith("105359")) {
                bean.showOnOff = false
                bean.hasFast = false
                state = ""
            } else
            //设备窗帘
                if (baseBean is Device10) {
                    // Subtype 2 needs exactly three channels, and the first on flag wins: power[0]
                    // on gives open, else power[1] on gives closed, else stop. Any other size
                    // leaves state empty.
                    if (baseBean.subtype == 2) {
                        bean.hasFast = false
                        if (baseBean.power.size == 3) {
                            state = if (baseBean.power[0].isOn)
                                Tool_Utlis.getResString(R.string.o_open)
                            else if (baseBean.power[1].isOn)
                                Tool_Utlis.getResString(R.string.o_close_he)
                            else
                                Tool_Utlis.getResString(R.string.o_stop)
                        } else {
                            state = ""
                        }

                    } else {
                        // With two channels, open appears only when power[0] is on and power[1] is
                        // off; [on, on] and [off, anything] both read closed. fastOn is true only
                        // in the open case.
                        state = if (baseBean.power.size == 2) {
                            if (baseBean.power[0].isOn) {
                                if (!baseBean.power[1].isOn) {
                                    bean.fastOn = true
                                    Tool_Utlis.getResString(R.string.o_open)
                                } else {
                                    bean.fastOn = false
                                    Tool_Utlis.getResString(R.string.o_close_he)
                                }
                            } else {
                                bean.fastOn = false
                                Tool_Utlis.getResString(R.string.o_close_he)
                            }

                        } else if (baseBean.power.size == 3) {
                            // Three channels outside subtype 2 follow the same priority as above
                            // but keep the toggle, driven by power[0]. Other sizes give empty
                            // state and leave fastOn untouched.
                            bean.hasFast = true
                            bean.fastOn = baseBean.power[0].isOn
                            if (baseBean.power[0].isOn)
                                Tool_Utlis.getResString(R.string.o_open)
                            else if (baseBean.power[1].isOn)
                                Tool_Utlis.getResString(R.string.o_close_he)
                            else
                                Tool_Utlis.getResString(R.string.o_stop)

                        } else {
                            ""
                        }

                    }
                } else {
                    state = ""
                }


            bean.state = state


            return bean
        }

        /**
         * 窗帘百分比
         */
        private fun getCurtainPercentState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.run {
                online = baseBean.isOnline
                hasFast = true
                // An sn shorter than six characters throws StringIndexOutOfBoundsException here.
                if (baseBean.sn.substring(2, 6).toUpperCase() != "5359")
                    showOnOff = true
                else
                    showOnOff = false

            }

            var state = ""
            //设备窗帘
            if (baseBean is Device1E) {
                when (baseBean.state) {
                    0//打开
                    -> {
                        state = Tool_Utlis.getResString(R.string.o_open)
                    }
                    1//关闭
                    -> {
                        state = Tool_Utlis.getResString(R.string.o_close_he)
                    }
                    2//停止
                    -> {
                        state = Tool_Utlis.getResString(R.string.o_stop)
                    }
                    3//开合度
                    -> {
                        // Serials with 5359 at this position report one of five fixed steps:
                        // proportion 1 gives 15%, 3 gives 30%, 7 gives 70%, 9 gives 85%, and
                        // anything else gives 50%.
                        if ("5359" == baseBean.sn.substring(2, 6).toUpperCase()) {
                            val perent = baseBean.proportion
                            state = "" + Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree) + when (perent) {
                                1 -> "15"
                                3 -> "30"
                                7 -> "70"
                                9 -> "85"
                                else -> "50"
                            } + "%"
                        } else {
                            // Other Device1E serials scale proportion by 7.6. The division by 5
                            // and multiplication by 5 cancel, and toInt truncates: proportion 5
                            // gives 5 × 7.6 = 38, shown as "38%".
                            state = "" + Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree) + (((baseBean.proportion * 7.6) / 5.toFloat()) * 5).toInt() + "%"
                        }


                    }

                }
                // Set after the when, so it applies whatever the code: only code 0 (open) makes
                // fastOn true.
                bean.fastOn = baseBean.state == 0
            } else if (baseBean is Device1E_s2) {
                when (baseBean.state) {
                    0//打开
                    -> {
                        state = Tool_Utlis.getResString(R.string.o_open)
                    }
                    1//关闭
                    -> {
                        state = Tool_Utlis.getResString(R.string.o_close_he)
                    }
                    2//停止
                    -> {
                        state = Tool_Utlis.getResString(R.string.o_stop)
                    }
                    3//开合度
                    -> {
                        // Rounds down to tens when proportion is an Int: 57 / 10 = 5, times 10,
                        // gives "50%".
                        state = "" + Tool_Utlis.getResString(R.string.o_curtain_open_and_close_degree) + ((baseBean.proportion / 10) * 10) + "%"


                    }

                }
                bean.fastOn = baseBean.state == 0
            } else

                bean.hasFast = false

            bean.state = state


            return bean
        }

        /**
         * 定时插座
         */
        private fun getTimerPlugState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.run {
                online = baseBean.isOnline
                hasFast = true
            }

            val state = if (baseBean is Device23) {
                bean.run {
                    showOnOff = true
                    baseBean.run {
                        fastOn = isOn
                        if (isOn)
                            Tool_Utlis.getResString(R.string.o_open)
                        else
                            Tool_Utlis.getResString(R.string.o_close)
                    }
                }
            } else if (baseBean is Device23_s10001) {
                bean.run {
                    showOnOff = false
                    baseBean.run {
                        fastOn = isOn
                        if (isOn)
                            Tool_Utlis.getResString(R.string.o_open)
                        else
                            Tool_Utlis.getResString(R.string.o_close)
                    }
                }
            } else if (baseBean is Device23_s10004) {
                bean.run {
                    showOnOff = false
                    baseBean.run {
                        fastOn = isOn
                        if (isOn)
                            Tool_Utlis.getResString(R.string.o_open)
                        else
                            Tool_Utlis.getResString(R.string.o_close)
                    }
                }
            } else {
                ""
            }

            bean.state = state

            return bean
        }

        /**
         * 取暖器
         */
        private fun getHeaterState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.run {
                online = baseBean.isOnline
                hasFast = true
                showOnOff = true
            }

            val state = if (baseBean is Device17) {
                bean.run {
                    baseBean.run {
                        fastOn = isOnState
                        if (isOnState)
                            Tool_Utlis.getResString(R.string.o_open)
                        else
                            Tool_Utlis.getResString(R.string.o_close)
                    }
                }
            } else if(baseBean is Device17_s2) {
                bean.run {
                    baseBean.run {
                        fastOn = isOnState
                        if (isOnState)
                            Tool_Utlis.getResString(R.string.o_open)
                        else
                            Tool_Utlis.getResString(R.string.o_close)
                    }
                }
            }else{
                ""
            }

            bean.state = state

            return bean
        }

        /**
         * 地宝
         */
        private fun getSweepFloorState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.run {
                online = baseBean.isOnline
                hasFast = false
                showOnOff = true
            }

            val state = if (baseBean is Device28) {
                baseBean.run {
                    when (baseBean.state) {
                        0 -> Tool_Utlis.getResString(R.string.o_sf_standby)
                        1 -> Tool_Utlis.getResString(R.string.o_sf_auto_clean)
                        2 -> Tool_Utlis.getResString(R.string.o_sf_auto_core_clean)
                        3 -> Tool_Utlis.getResString(R.string.o_sf_remote_control_mode)
                        4 -> Tool_Utlis.getResString(R.string.o_sf_auto_recharge)
                        5 -> Tool_Utlis.getResString(R.string.o_sf_charging_mode)
                        6 -> Tool_Utlis.getResString(R.string.o_sf_sleep_mode)
                        7 -> Tool_Utlis.getResString(R.string.o_sf_errer_mode)
                        8 -> Tool_Utlis.getResString(R.string.o_sf_time_mode)
                        9 -> Tool_Utlis.getResString(R.string.o_sf_edge_clean)
                        else -> Tool_Utlis.getResString(R.string.o_sf_standby)
                    }
                }
            } else {
                ""
            }

            bean.state = state

            return bean
        }

        /**
         * 浴霸
         */
        private fun getBathHeaterState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            val builder = StringBuffer()
            bean.run {
                online = baseBean.isOnline
                hasFast = false
                showOnOff = true
                if (baseBean is Device27) {
                    baseBean.run {
                        if (isWarmOneState)
                            builder.append(Tool_Utlis.getResString(R.string.o_warmone) + ":" + Tool_Utlis.getResString(R.string.o_open))
                        else
                            builder.append(Tool_Utlis.getResString(R.string.o_warmone) + ":" + Tool_Utlis.getResString(R.string.o_close))

                        builder.append(" ")

                        if (isWarmTwoState)
                            builder.append(Tool_Utlis.getResString(R.string.o_warmtwo) + ":" + Tool_Utlis.getResString(R.string.o_open))
                        else
                            builder.append(Tool_Utlis.getResString(R.string.o_warmtwo) + ":" + Tool_Utlis.getResString(R.string.o_close))

                        builder.append(" ")

                        if (isVentilationState)
                            builder.append(Tool_Utlis.getResString(R.string.o_ventilation) + ":" + Tool_Utlis.getResString(R.string.o_open))
                        else
                            builder.append(Tool_Utlis.getResString(R.string.o_ventilation) + ":" + Tool_Utlis.getResString(R.string.o_close))

                        builder.append(" ")

                        if (isBlowState)
                            builder.append(Tool_Utlis.getResString(R.string.o_blow) + ":" + Tool_Utlis.getResString(R.string.o_open))
                        else
                            builder.append(Tool_Utlis.getResString(R.string.o_blow) + ":" + Tool_Utlis.getResString(R.string.o_close))

                        builder.append(" ")

                        if (isLightState)
                            builder.append(Tool_Utlis.getResString(R.string.o_light) + ":" + Tool_Utlis.getResString(R.string.o_open))
                        else
                            builder.append(Tool_Utlis.getResString(R.string.o_light) + ":" + Tool_Utlis.getResString(R.string.o_close))
                    }
                }
            }

            bean.state = builder.toString()

            return bean
        }

        /**
         * 升降灵
         */
        private fun getAirerState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            bean.run {
                online = baseBean.isOnline
                hasFast = false
                showOnOff = true
            }
            val state = if (baseBean is Device1C) {

                when (baseBean.operate) {
                    3 -> Tool_Utlis.getResString(R.string.o_rise)
                    4 -> Tool_Utlis.getResString(R.string.o_drop)
                    5 -> Tool_Utlis.getResString(R.string.o_stop)
                    else -> ""
                }
            } else if (baseBean is Device1C_s5) {
                ""
            } else {
                ""
            }

            bean.state = state

            return bean
        }

        /**
         * 空调
         */
        private fun getAirCenterState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            val builder = StringBuffer()
            bean.run {
                online = baseBean.isOnline
                hasFast = true
                showOnOff = true
                if (baseBean is Device14_s5) {
                    hasFast = false
                } else if (baseBean is Device14_s10001) {
                    hasFast = false
                    showOnOff = false
                } else if (baseBean is Device14_s10002) {
                    baseBean.run {
                        if (isOn)
                            builder.append(Tool_Utlis.getResString(R.string.o_open))
                        else
                            builder.append(Tool_Utlis.getResString(R.string.o_close))
                    }
                    bean.fastOn = baseBean.isOn
                    showOnOff = false
                }else if(baseBean is BaseDevice14) {
                    baseBean.run {
                        if (isOn)
                            builder.append(Tool_Utlis.getResString(R.string.o_open))
                        else
                            builder.append(Tool_Utlis.getResString(R.string.o_close))
                    }
                    bean.fastOn = baseBean.isOn
                }
            }
            bean.state = builder.toString()

            return bean
        }

        /**
         * 空气净化器
         */
        private fun getAirDPState(baseBean: BaseBean): DeviceStateBean {
            val bean = DeviceStateBean()
            val state = when (baseBean) {
                is Device12_s3 -> {
                    baseBean.run {
                        "${Tool_Utlis.getResString(R.string.o_temp)}:${temp}°C"
                    }.let {
                        bean.run {
                            online = baseBean.isOnline
                            hasFast = false
                            showOnOff = true
                        }
                        it
                    }
                }
                is Device12_s4 -> {
                    baseBean.run {
                        // When off, only the close word is shown and the temperature is left out;
                        // when on, roomTemp follows open.
                        if (isON) "${Tool_Utlis.getResString(R.string.o_open)} ${Tool_Utlis.getResString(R.string.o_temp)}:${roomTemp}°C" else Tool_Utlis.getResString(R.string.o_close)
                    }.let {
                        bean.run {
                            online = baseBean.isOnline
                            fastOn = baseBean.isON
                            hasFast = true
                            showOnOff = true
                        }
                        it
                    }
                }
                is Device12_s5 -> {
                    baseBean.run {
                        if (isOn) {
                            // Mode 0 and mode 1 have labels, and any other mode prints nothing
                            // after the colon. Speed 1, 2 and 3 map to high, middle and low, and
                            // other speeds are likewise blank. Example: on, mode 1, speed 3,
                            // unlocked gives open, then the model label with the side-ventilation
                            // text, the fan speed label with low, and the locking label with the
                            // unlock text.
                            val modeStr = when (mode) {
                                0 -> Tool_Utlis.getResString(R.string.o_airsupply)
                                1 -> Tool_Utlis.getResString(R.string.o_airfresh_side_ventilation)
                                else -> ""
                            }
                            val speedStr = when (speed) {
                                1 -> Tool_Utlis.getResString(R.string.o_high)
                                2 -> Tool_Utlis.getResString(R.string.o_middle)
                                3 -> Tool_Utlis.getResString(R.string.o_low)
                                else -> ""
                            }
                            val lockStr = if (isLock) Tool_Utlis.getResString(R.string.o_airfresh_locked1) else Tool_Utlis.getResString(R.string.o_airfresh_unlock1)

                            "${Tool_Utlis.getResString(R.string.o_open)} ${Tool_Utlis.getResString(R.string.o_model)}:$modeStr ${Tool_Utlis.getResString(R.string.o_fanspeed)}:$speedStr ${Tool_Utlis.getResString(R.string.o_airfresh_locking)}:$lockStr"
                        } else {
                            Tool_Utlis.getResString(R.string.o_close)
                        }
                    }.let {
                        bean.run {
                            online = baseBean.isOnline
                            fastOn = baseBean.isOn
                            hasFast = true
                            showOnOff = true
                        }
                        it
                    }
                }
                else -> return getNo()
            }


            bean.state = state

            return bean
        }

        /**
         * G控，B控
         */
        private fun getControlGCorCBState(baseBean: BaseBean): DeviceStateBean {
            val builder = StringBuffer()
            val bean = DeviceStateBean()
            bean.run {
                if (baseBean is Device2B_s2) {
                    online = baseBean.isOnline
                    hasFast = true
                    showOnOff = true
                    baseBean.run {
                        if (isOn)
                            builder.append(Tool_Utlis.getResString(R.string.o_open))
                        else
                            builder.append(Tool_Utlis.getResString(R.string.o_close))
                    }
                    // Unlike most builders here, state is written inside the branch, because the
                    // other branches have already returned.
                    bean.state = builder.toString()
                    bean.fastOn = baseBean.isOn
                } else if(baseBean is Device2B){
                    return getLine(baseBean)
                }else{
                    return getNo()
                }
            }

            return bean
        }

        /**
         * 安防
         */
        private fun getSafe(baseBean: BaseBean): DeviceStateBean {
            if (baseBean.type == 26 && (baseBean.subtype == 10002 || baseBean.subtype == 10003|| baseBean.subtype == 10004)) {
                return getLine(baseBean)
            }
            return getNo()
        }
}
