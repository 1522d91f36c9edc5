/*
 * Routes a device bean to the Activity screen that controls it, and launches that screen with the
 * bean attached. The single jump method first branches on the bean's numeric type. Within a type
 * it narrows the choice by subtype, by a fixed slice of the serial string sn, by the bean's
 * runtime class, or by a hex key built from its three factory fields. The chosen Intent is kept in
 * one object-level field that every call clears first. When no branch sets that field, jump
 * returns without starting anything.
 */
package com.prirolia.utils

import android.app.Activity
import android.content.Intent

import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device12_s3
import com.prirolia.sdk.bean.device.Device12_s4
import com.prirolia.sdk.bean.device.Device12_s5
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.sdk.bean.device.Device14_s5
import com.prirolia.sdk.bean.device.Device17
import com.prirolia.sdk.bean.device.Device17_s2
import com.prirolia.sdk.bean.device.Device1C
import com.prirolia.sdk.bean.device.Device1C_s5
import com.prirolia.sdk.bean.device.Device2Es10001
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.air.AirCentralMainActivity
import com.prirolia.ui.activity.device.air.AirCentralNewActivity
import com.prirolia.ui.activity.device.air.AirCentralZH3MainActivity
import com.prirolia.ui.activity.device.air.AirCentralZH3SeparateActivity
import com.prirolia.ui.activity.device.air.AirCentralZHSwitchActivity
import com.prirolia.ui.activity.device.air.AirMainActivity
import com.prirolia.ui.activity.device.airdetector.AirDetectorMainActivity
import com.prirolia.ui.activity.device.airer.AirerJuDoctorMainActivity
import com.prirolia.ui.activity.device.airer.AirerLBMainActivity
import com.prirolia.ui.activity.device.airfresh.AirFreshMainActivity
import com.prirolia.ui.activity.device.airpurifier.AirPurifierMainActivity
import com.prirolia.ui.activity.device.bathheater.BathHeaterMainActivity
import com.prirolia.ui.activity.device.camerawsdk.CameraWSDKActvity
import com.prirolia.ui.activity.device.camerays.CameraYSActvity
import com.prirolia.ui.activity.device.controlbox.ControlGCMainActivity
import com.prirolia.ui.activity.device.controlbox.ControlSeprarateMainActivity
import com.prirolia.ui.activity.device.curtain.CurtainActivity
import com.prirolia.ui.activity.device.curtain.CurtainPercentActivity
import com.prirolia.ui.activity.device.curtain.CurtainPercentBSActivity
import com.prirolia.ui.activity.device.curtain.CurtainPercentDirectActivity
import com.prirolia.ui.activity.device.curtain.CurtainVolumeGateMainActivity
import com.prirolia.ui.activity.device.electricbox.ElectricBox2Activity
import com.prirolia.ui.activity.device.electricbox.ElectricBoxMainActivity
import com.prirolia.ui.activity.device.elizabeth.ElizabethHelpActivity
import com.prirolia.ui.activity.device.floorheat.FloorHeatMainActivity
import com.prirolia.ui.activity.device.gateway.GateWayRemoteDeviceCActivity
import com.prirolia.ui.activity.device.gateway.GateWayRemoteDeviceCW24Activity
import com.prirolia.ui.activity.device.gateway.GateWayRemoteDeviceCWActivity
import com.prirolia.ui.activity.device.gateway.GateWayRemoteDeviceCurrencyActivity
import com.prirolia.ui.activity.device.gateway.GateWayRemoteDeviceCurtain2Activity
import com.prirolia.ui.activity.device.gateway.GateWayRemoteDeviceCurtainActivity
import com.prirolia.ui.activity.device.gateway.GateWayRemoteDeviceRoadActivity
import com.prirolia.ui.activity.device.gateway.GateWayRemoteMoreKeyActivity
import com.prirolia.ui.activity.device.heater.HeaterEnhanceActivity
import com.prirolia.ui.activity.device.heater.HeaterOrdinaryActivity
import com.prirolia.ui.activity.device.hoteldoorbrand.HotelDoorBrandActivity
import com.prirolia.ui.activity.device.light.LightCActivty
import com.prirolia.ui.activity.device.light.LightCDirectActivty
import com.prirolia.ui.activity.device.light.LightCWActivty
import com.prirolia.ui.activity.device.light.LightCWDirectActivty
import com.prirolia.ui.activity.device.light.LightRGBActivty
import com.prirolia.ui.activity.device.light.LightRGBCActivty
import com.prirolia.ui.activity.device.light.LightRGBCWActivty
import com.prirolia.ui.activity.device.light.LightRGBCWDirectActivty
import com.prirolia.ui.activity.device.light.LightRGBDirectActivty
import com.prirolia.ui.activity.device.lightsense.LightSenseActivity
import com.prirolia.ui.activity.device.lightstation.LightStationMainActivity
import com.prirolia.ui.activity.device.littleapple.LittleAppleAirActivity
import com.prirolia.ui.activity.device.littleapple.LittleAppleBoxActivity
import com.prirolia.ui.activity.device.littleapple.LittleAppleCustomActivity
import com.prirolia.ui.activity.device.littleapple.LittleAppleDVDActivity
import com.prirolia.ui.activity.device.littleapple.LittleAppleFanActivity
import com.prirolia.ui.activity.device.littleapple.LittleAppleMainActivity
import com.prirolia.ui.activity.device.littleapple.LittleAppleNetworkBoxActivity
import com.prirolia.ui.activity.device.littleapple.LittleAppleProjectorActivity
import com.prirolia.ui.activity.device.littleapple.LittleAppleTVActivity
import com.prirolia.ui.activity.device.lock.LockDoorMainActivity
import com.prirolia.ui.activity.device.music.MusicMainActivity
import com.prirolia.ui.activity.device.omnipotent.OmnipotentListActivity
import com.prirolia.ui.activity.device.omnipotent.OmnipotentSingleMainActivity
import com.prirolia.ui.activity.device.radar.RadarMainActivity
import com.prirolia.ui.activity.device.road2.road6200.Road_02s10001_s10012_Activity
import com.prirolia.ui.activity.device.road2.road6200.Road_02s10013_s10016_Activity
import com.prirolia.ui.activity.device.road2.road6200.Road_03_StateActivity
import com.prirolia.ui.activity.device.road2.road8920.Road_8920_StateActivity
import com.prirolia.ui.activity.device.road2.roadfb.Road_fb6200_StateActivity
import com.prirolia.ui.activity.device.road2.roadfb.Road_fb6200_noStateActivity
import com.prirolia.ui.activity.device.road2.roadfb.Road_fb8920_Activity
import com.prirolia.ui.activity.device.safe.Safe2Activity
import com.prirolia.ui.activity.device.safe.SafeHistoryMainActivity
import com.prirolia.ui.activity.device.safecenter.SafeCenterJDMainActivity
import com.prirolia.ui.activity.device.safecenter.SafeCenterMainActiviy
import com.prirolia.ui.activity.device.scenepanel.OfflineEditorActivity
import com.prirolia.ui.activity.device.scenepanel.OfflineEditorForInfraredActivity
import com.prirolia.ui.activity.device.scenepanel.OnlineScenePanelMainActivity
import com.prirolia.ui.activity.device.scenepanel.ScenePanelMainActivity
import com.prirolia.ui.activity.device.smartcontroller.SmartController2MainActivity
import com.prirolia.ui.activity.device.smartcontroller.SmartController3MainActivity
import com.prirolia.ui.activity.device.smartcontroller.SmartController5MainActivity
import com.prirolia.ui.activity.device.smartcontroller.SmartControllerMainActivity
import com.prirolia.ui.activity.device.smokemachine.SmokeMachineMainActivity
import com.prirolia.ui.activity.device.socket.SocketMainActivity
import com.prirolia.ui.activity.device.socket.Socket_s10001_s10002_Activity
import com.prirolia.ui.activity.device.socket.Socket_s10004_Activity
import com.prirolia.ui.activity.device.sweepfloor.SweepFloorMainActivity
import com.prirolia.ui.activity.fdevice.airer.Airer_0100_8_1_MainActivity
import com.prirolia.ui.activity.fdevice.airer.Airer_Uart_MainActivity
import com.prirolia.ui.activity.fdevice.curtain.Curtain_0100_4_1_MainActivity
import com.prirolia.ui.activity.fdevice.curtain.Curtain_0100_4_2_MainActivity
import com.prirolia.ui.activity.fdevice.curtain.Curtain_0100_4_3_MainActivity
import com.prirolia.ui.activity.fdevice.curtain.Curtain_0100_4_4_MainActivity
import com.prirolia.ui.activity.fdevice.curtain.Curtain_0103_4_1_MainActivity
import com.prirolia.ui.activity.fdevice.curtain.Curtain_0105_4_1_MainActivity
import com.prirolia.ui.activity.fdevice.curtain.Curtain_Uart_MainActivity
import com.prirolia.ui.activity.fdevice.door.Door_Uart_MainActivity
import com.prirolia.ui.activity.fdevice.electricbox.ElectricBox_010A_9_1_MainActivity
import com.prirolia.ui.activity.fdevice.safe.Safe_010D_7_MainActivity

import java.io.Serializable

/**
 * 设备数据全局跳转
 */
object DeviceIntentUtil {
    /**
     * Holds the Intent being built by the current jump call. It is shared by every caller of this
     * object, so it only means something between the reset at the top of jump and the launch at
     * its end.
     */
    private var intent: Intent? = null

    /**
     * Picks a target screen from the bean's fields, attaches the bean under the key "BaseBean" and
     * starts the screen from the given activity. If the type has no branch, or a branch matches
     * none of its cases, nothing is started. For type 46 an offline bean shows a toast instead.
     */
    fun jump(activity: Activity, baseBean: BaseBean) {
        // Clearing first matters: without it, a bean that matches no branch would relaunch
        // whatever screen the previous call had chosen.
        intent = null
        when(baseBean.type) {
            1, 2 -> {
                // The subtype range only counts for type 2. A type 1 bean with subtype 10014 still
                // falls through to the serial check. A type 2 bean with subtype 10014 goes
                // straight to the 10013–10016 screen.
                if(baseBean.type == 2 && baseBean.subtype in 10013..10016) {
                    intent = Intent(activity, Road_02s10013_s10016_Activity::class.java)
                } else {
                    //公版路由跳转在这里
                    when (baseBean.sn.substring(0, 6) ) {
                        "025359" -> {
                            // Chosen only when the first six characters of sn equal "025359"
                            // exactly. The comparison is case-sensitive here, unlike the light
                            // types below that upper-case the slice first. Any sn shorter than six
                            // characters makes substring throw StringIndexOutOfBoundsException
                            // before any match.
                            intent = Intent(activity, Road_02s10001_s10012_Activity::class.java)
                        }
                        else -> {
                            // Every other six-character prefix, for types 1 and 2, lands on the
                            // same state screen that type 3 uses as its fallback.
                            intent = Intent(activity, Road_8920_StateActivity::class.java)
                        }
                    }
                }
            }
            3 -> {
                //公版酒店跳转在这里
                when (baseBean.sn.substring(0, 6) ) {
                    "035255" -> {
                        // Type 3 splits on two exact prefixes. "035255" opens the door-brand
                        // screen, "035359" opens the type 03 state screen, and all other prefixes
                        // share the fallback below.
                        intent = Intent(activity, HotelDoorBrandActivity::class.java)
                    }
                    "035359" -> {
                        intent = Intent(activity, Road_03_StateActivity::class.java)
                    }
                    else -> {
                        intent = Intent(activity, Road_8920_StateActivity::class.java)
                    }
                }
            }
            4 -> {
                // The prefix is not upper-cased for type 4, so only an exact "045359" picks the
                // direct screen. A lower-case variant of the same characters falls to
                // LightCActivty.
                when (baseBean.sn.substring(0, 6) ) {
                    "045359" -> {
                        intent = Intent(activity, LightCDirectActivty::class.java)
                    }
                    else -> {
                        intent = Intent(activity, LightCActivty::class.java)
                    }
                }
            }
            // Three unrelated type codes share one screen. No subtype or serial check is made, so
            // every bean of these types opens AirMainActivity.
            5, 10, 42 ->
                intent = Intent(activity, AirMainActivity::class.java)
            6, 11 -> {
                // Upper-casing the slice makes the match case-insensitive. For example, a serial
                // starting "0b5359" becomes "0B5359" and opens the direct RGBCW screen.
                when (baseBean.sn.substring(0, 6).toUpperCase() ) {
                    "0B5359" -> {
                        intent = Intent(activity, LightRGBCWDirectActivty::class.java)
                    }
                    else -> {
                        intent = Intent(activity, LightRGBCWActivty::class.java)
                    }
                }
            }
            8 -> {
                //公版面板跳转在这里
                var sn = baseBean.sn
                // This branch looks at seven characters rather than six, so sn must be at least
                // seven long. Only the seven-character prefix "085553F", after upper-casing, leads
                // away from the scene panel screen.
                var subsn = sn.substring(0, 7)
                var str = subsn.toUpperCase()
                when(str) {
                    "085553F" -> {
                        intent = Intent(activity, ElizabethHelpActivity::class.java)
                    }
                    else -> {
                        intent = Intent(activity, ScenePanelMainActivity::class.java)
                    }
                }
            }
            // Five type codes share the device info screen with no further checks.
            9, 14, 24, 31, 50 -> intent = Intent(activity, DeviceInfoActivity::class.java)
            12 ->
                intent = Intent(activity, LightRGBCActivty::class.java)
            13 -> {
                // Same case-insensitive prefix test as types 6 and 11, with "0D5359" selecting the
                // direct CW screen.
                when (baseBean.sn.substring(0, 6).toUpperCase() ) {
                    "0D5359" -> {
                        intent = Intent(activity, LightCWDirectActivty::class.java)
                    }
                    else -> {
                        intent = Intent(activity, LightCWActivty::class.java)
                    }
                }
            }
            15 -> {
                //公版彩灯跳转在这里
                when (baseBean.sn.substring(0, 6).toUpperCase() ) {
                    "0F5359" -> {
                        intent = Intent(activity, LightRGBDirectActivty::class.java)
                    }
                    else -> {
                        intent = Intent(activity, LightRGBActivty::class.java)
                    }
                }
            }
            16 -> {
                //公版窗帘跳转在这里
                if(baseBean.subtype != 2) {
                    intent = Intent(activity, CurtainActivity::class.java)
                } else {
                    intent = Intent(activity, CurtainVolumeGateMainActivity::class.java)
                }
            }
            18 ->
                if(baseBean is Device12_s4) {
                    intent = Intent(activity, AirPurifierMainActivity::class.java)
                } else if(baseBean is Device12_s3) {
                    intent = Intent(activity, AirDetectorMainActivity::class.java)
                } else if(baseBean is Device12_s5) {
                    intent = Intent(activity, AirFreshMainActivity::class.java)
                }
            20 ->
                if(baseBean is Device14) {
                    intent = Intent(activity, AirCentralMainActivity::class.java)
                } else if(baseBean is Device14_s2) {
                    intent = Intent(activity, AirCentralMainActivity::class.java)
                } else if(baseBean is Device14_s3) {
                    intent = Intent(activity, AirCentralMainActivity::class.java)
                }  else if(baseBean is Device14_s4) {
                    intent = Intent(activity, AirCentralZHSwitchActivity::class.java)
                } else if(baseBean is Device14_s5) {
                    intent = Intent(activity, SmokeMachineMainActivity::class.java)
                } else if(baseBean is Device14_s10001) {
                    intent = Intent(activity, AirCentralZH3MainActivity::class.java)
                } else if(baseBean is Device14_s10002) {
                    intent = Intent(activity, AirCentralNewActivity::class.java)
                }
            21, 22, 26, 44 -> {
                when(baseBean.subtype) {
                    // Subtypes 5 and 10006 open the history screen, and every other subtype opens
                    // Safe2Activity, so these four types always open something. The factory key
                    // "010D-0007-0006" under type 38 also reaches SafeHistoryMainActivity.
                    5, 10006 -> intent = Intent(activity, SafeHistoryMainActivity::class.java)
                    else -> intent = Intent(activity, Safe2Activity::class.java)
                }
            }
            23 -> {
                // Class-based like type 18. A type 23 bean of neither heater class leaves intent
                // null and is silently ignored.
                if(baseBean is Device17) {
                    intent = Intent(activity, HeaterOrdinaryActivity::class.java)
                } else if(baseBean is Device17_s2) {
                    intent = Intent(activity, HeaterEnhanceActivity::class.java)
                }
            }
            25 ->
                intent = Intent(activity, LockDoorMainActivity::class.java)
            28 -> {
                // Only Device1C and Device1C_s5 are mapped. Any other class under type 28 starts
                // nothing.
                if(baseBean is Device1C) {
                    intent = Intent(activity, AirerLBMainActivity::class.java)
                } else if(baseBean is Device1C_s5) {
                    intent = Intent(activity, AirerJuDoctorMainActivity::class.java)
                }
            }
            29 ->
                intent = Intent(activity, SafeCenterMainActiviy::class.java)
            30 -> {
                // No else branch here: subtypes other than 0, 2, 10001 and 10002 leave intent
                // null, so tapping such a curtain does nothing.
                when(baseBean.subtype) {
                    0 -> {
                        intent = Intent(activity, CurtainPercentActivity::class.java)
                    }
                    2 -> {
                        intent = Intent(activity, CurtainPercentBSActivity::class.java)
                    }
                    10001, 10002 -> {
                        intent = Intent(activity, CurtainPercentDirectActivity::class.java)
                    }
                }
            }
            32 -> {
                // Only subtypes 0 and 2 are mapped. Any other subtype under type 32 starts
                // nothing.
                when(baseBean.subtype) {
                    0 -> {
                        intent = Intent(activity, OmnipotentListActivity::class.java)
                    }
                    2 -> {
                        intent = Intent(activity, OmnipotentSingleMainActivity::class.java)
                    }
                }
            }
            35 -> {
                when(baseBean.subtype) {
                    // 10001 and 10002 share one screen and 10004 has its own. The else covers
                    // every other subtype, so a type 35 bean always opens something.
                    10001, 10002 -> intent = Intent(activity, Socket_s10001_s10002_Activity::class.java)
                    10004 -> intent = Intent(activity, Socket_s10004_Activity::class.java)
                    else -> intent = Intent(activity, SocketMainActivity::class.java)
                }
            }
            36 -> intent = Intent(activity, FloorHeatMainActivity::class.java)
            38 -> {
                // Builds a key of the form CODE-TYPE-SUBTYPE from the three factory fields. Each
                // field is formatted as an upper-case hexadecimal number of at least four digits.
                // For example, factorycode 259, factorytype 4 and factorysubtype 1 give
                // "0103-0004-0001", which selects Curtain_0103_4_1_MainActivity.
                var stringBuffer = StringBuffer()
                stringBuffer.append(String.format("%04X", baseBean.factorycode)).append("-")
                        .append(String.format("%04X", baseBean.factorytype)).append("-")
                        .append(String.format("%04X", baseBean.factorysubtype))
                var stringOK = stringBuffer.toString()
                // Keys must match exactly. Because %X prints upper-case letters, keys such as
                // "010A-0009-0001" can match, and a lower-case key never would. A field needing
                // more than four hex digits lengthens the key so that it matches nothing, and an
                // unlisted key leaves intent null.
                when(stringOK) {
                    "0103-0004-0001" -> intent = Intent(activity, Curtain_0103_4_1_MainActivity::class.java)
                    "0105-0004-0001" -> intent = Intent(activity, Curtain_0105_4_1_MainActivity::class.java)
                    "0100-0004-0001" -> intent = Intent(activity, Curtain_0100_4_1_MainActivity::class.java)
                    "0100-0004-0002" -> intent = Intent(activity, Curtain_0100_4_2_MainActivity::class.java)
                    "0100-0004-0003" -> intent = Intent(activity, Curtain_0100_4_3_MainActivity::class.java)
                    "0100-0004-0004" -> intent = Intent(activity, Curtain_0100_4_4_MainActivity::class.java)
                    "0100-0004-0005", "0100-0004-0006", "0100-0004-0007", "0100-0004-0008",
                        "0101-0004-0001", "0104-0004-0001","0110-0004-0001", "0107-0004-0001", "0108-0004-0001" ->
                            intent = Intent(activity, Curtain_Uart_MainActivity::class.java)

                    "0100-0008-0001" -> intent = Intent(activity, Airer_0100_8_1_MainActivity::class.java)
                    "0100-0008-0002" -> intent = Intent(activity, Airer_Uart_MainActivity::class.java)

                    "0112-0006-0001" -> intent = Intent(activity, Door_Uart_MainActivity::class.java)
                    "010A-0009-0001" -> intent = Intent(activity, ElectricBox_010A_9_1_MainActivity::class.java)
                    "010D-0007-0001", "010D-0007-0002", "010D-0007-0003",
                    "010D-0007-0004", "010D-0007-0005" -> intent = Intent(activity, Safe_010D_7_MainActivity::class.java)
                    "010D-0007-0006" -> intent = Intent(activity, SafeHistoryMainActivity::class.java)
                }
            }
            39 -> intent = Intent(activity, BathHeaterMainActivity::class.java)
            40 -> intent = Intent(activity, SweepFloorMainActivity::class.java)
            // The else branch means every type 41 subtype opens a screen. Subtypes 10008, 10009
            // and 10011 share the offline editor, and 10012 has a separate infrared editor.
            41 -> when(baseBean.subtype) {
                3 -> intent = Intent(activity, LightStationMainActivity::class.java)
                10008, 10009, 10011 -> intent = Intent(activity, OfflineEditorActivity::class.java)
                10012 -> intent = Intent(activity, OfflineEditorForInfraredActivity::class.java)
                else -> intent = Intent(activity, OnlineScenePanelMainActivity::class.java)
            }
            // Subtypes 2 to 5 and 10001 each have their own screen. Any other subtype, 0 included,
            // opens SmartControllerMainActivity.
            43 -> when(baseBean.subtype) {
                2 -> intent = Intent(activity, ControlGCMainActivity::class.java)
                3 -> intent = Intent(activity, SmartController2MainActivity::class.java)
                4 -> intent = Intent(activity, SmartController3MainActivity::class.java)
                5 -> intent = Intent(activity, SmartController5MainActivity::class.java)
                10001 -> intent = Intent(activity, ControlSeprarateMainActivity::class.java)
                else -> intent = Intent(activity, SmartControllerMainActivity::class.java)
            }
            45 -> intent = Intent(activity, SafeCenterJDMainActivity::class.java)
            46 -> {
                // Device2Es10001 opens its screen whether online or not. Only other type 46 beans
                // are gated on isOnline.
                if(baseBean is Device2Es10001) {
                    intent = Intent(activity, ElectricBox2Activity::class.java)
                } else {
                    if(baseBean.isOnline) {
                        intent = Intent(activity, ElectricBoxMainActivity::class.java)
                    } else {
                        // Offline case: a toast with the not-online tip string is shown and intent
                        // stays null, so the null check after the when returns without launching.
                        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_device_no_online))
                    }
                }
            }
            48 ->
                if(baseBean.subtype == 2) {
                    intent = Intent(activity, RadarMainActivity::class.java)
                }
            51 -> intent = Intent(activity, LightSenseActivity::class.java)
            52 -> {
                // Same four-digit hex key as type 38, but only "0102-0006-0002" is mapped, to the
                // door screen also used by type 38's "0112-0006-0001". Every other key leaves
                // intent null.
                var stringBuffer = StringBuffer()
                stringBuffer.append(String.format("%04X", baseBean.factorycode)).append("-")
                        .append(String.format("%04X", baseBean.factorytype)).append("-")
                        .append(String.format("%04X", baseBean.factorysubtype))
                when(stringBuffer.toString()) {
                    "0102-0006-0002" -> intent = Intent(activity, Door_Uart_MainActivity::class.java)
                }
            }
            249 -> intent = Intent(activity, AirCentralZH3SeparateActivity::class.java)
            250 -> {
                when(baseBean.subtype) {
                    // Each subtype appears once, so branch order does not matter. 4, 5, 6, 7 and
                    // 15 share the multi-key screen. Unlisted subtypes fall to the currency
                    // screen, so a type 250 bean always opens something.
                    14 -> intent = Intent(activity, GateWayRemoteDeviceCurtain2Activity::class.java)
                    15, 4, 5, 6, 7 -> intent = Intent(activity, GateWayRemoteMoreKeyActivity::class.java)
                    1 -> intent = Intent(activity, GateWayRemoteDeviceCActivity::class.java)
                    2 -> intent = Intent(activity, GateWayRemoteDeviceCWActivity::class.java)
                    3 -> intent = Intent(activity, GateWayRemoteDeviceRoadActivity::class.java)
                    8 -> intent = Intent(activity, GateWayRemoteDeviceCurtainActivity::class.java)
                    9 -> intent = Intent(activity, GateWayRemoteDeviceCW24Activity::class.java)
                    else -> intent = Intent(activity, GateWayRemoteDeviceCurrencyActivity::class.java)
                }
            }
            251 -> {
                // Takes characters 4 to 7 of sn, so this branch needs sn to be at least eight
                // characters long before the match, and ten when that slice is "5359".
                var sn = baseBean.sn.substring(4, 8)
                when(sn) {
                    "5359" -> {
                        var snsub8to10 = baseBean.sn.substring(8, 10)
                        // The two characters at positions 8 and 9 are read as hexadecimal, in
                        // either case. For example, "0E" gives 14, which falls in 13..16 and opens
                        // the state screen, while "0C" gives 12 and opens the no-state screen. A
                        // non-hex pair throws NumberFormatException.
                        var num = snsub8to10.toInt(16)

                        if(num in 13..16) {
                            intent = Intent(activity, Road_fb6200_StateActivity::class.java)
                        } else {
                            intent = Intent(activity, Road_fb6200_noStateActivity::class.java)
                        }
                    }
                    else -> {
                        // Any slice other than "5359" opens the 8920 screen without reading
                        // positions 8 and 9.
                        intent = Intent(activity, Road_fb8920_Activity::class.java)
                    }
                }
            }
            252 -> {
                // Subtypes 4, 8 and 9 and anything above 10 have no branch, so those type 252
                // beans start nothing.
                when(baseBean.subtype) {
                    0 -> intent = Intent(activity, LittleAppleCustomActivity::class.java)
                    1 -> intent = Intent(activity, LittleAppleBoxActivity::class.java)
                    2 -> intent = Intent(activity, LittleAppleTVActivity::class.java)
                    3 -> intent = Intent(activity, LittleAppleDVDActivity::class.java)
                    5 -> intent = Intent(activity, LittleAppleProjectorActivity::class.java)
                    6 -> intent = Intent(activity, LittleAppleFanActivity::class.java)
                    7 -> intent = Intent(activity, LittleAppleAirActivity::class.java)
                    10 -> intent = Intent(activity, LittleAppleNetworkBoxActivity::class.java)
                }
            }
            254 -> intent = Intent(activity, MusicMainActivity::class.java)
            255 -> {
                // Subtypes 0 and 1 share the first camera screen, 2 opens the second, and 3 opens
                // LittleAppleMainActivity. Other subtypes leave intent null.
                when (baseBean.subtype) {
                    0, 1 -> {
                        var camera = Intent(activity, CameraWSDKActvity::class.java)
                        intent = camera
                    }
                    2 -> intent = Intent(activity, CameraYSActvity::class.java)
                    3 -> intent = Intent(activity, LittleAppleMainActivity::class.java)
                }
            }
        }
        // This single exit covers every unmapped type, subtype, class or key, as well as the
        // offline type 46 case.
        if(intent == null) {
            return
        }
        // The safe call is still needed after the null check, because intent is a mutable property
        // and Kotlin will not smart-cast it. The bean is stored under the key "BaseBean". The cast
        // to Serializable throws ClassCastException if the bean's class does not implement it.
        intent?.putExtra("BaseBean", baseBean as Serializable)
        // The Intent is explicit, naming the target class directly. It carries no flags, so the
        // target is started from the caller as a normal launch.
        activity.startActivity(intent)
    }
}
