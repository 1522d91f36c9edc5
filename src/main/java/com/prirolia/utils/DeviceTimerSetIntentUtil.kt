/*
 * Picks the timer-setting screen that fits a device bean and starts it. jump reads the bean's
 * type. For some types it also reads the subtype, the runtime class, a serial-number prefix, the
 * channel count or a hex factory triple, and from these it chooses one Activity class. When no
 * branch chooses one, jump returns without starting anything. The started intent carries the bean,
 * the timer only when an existing timer is being edited, and the isNew flag.
 */
package com.prirolia.utils

import android.app.Activity
import android.content.Intent
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.TimerBean
import com.prirolia.sdk.bean.device.Device12_s4
import com.prirolia.sdk.bean.device.Device12_s5
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.sdk.bean.device.Device14_s5
import com.prirolia.sdk.bean.device.Device1E
import com.prirolia.sdk.bean.device.Device1E_s2
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.sdk.bean.device.Device2B_s2
import com.prirolia.sdk.bean.device.Device2E
import com.prirolia.sdk.bean.device.DeviceF9
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.activity.timer.TimerSetAirActivity
import com.prirolia.ui.activity.timer.TimerSetAirCentralActivity
import com.prirolia.ui.activity.timer.TimerSetAirCentralZH2Activity
import com.prirolia.ui.activity.timer.TimerSetAirCentralZHActivity
import com.prirolia.ui.activity.timer.TimerSetAirFreshActivity
import com.prirolia.ui.activity.timer.TimerSetAirPurifierActivity
import com.prirolia.ui.activity.timer.TimerSetBathHeaterActivity
import com.prirolia.ui.activity.timer.TimerSetControlGCActivity
import com.prirolia.ui.activity.timer.TimerSetCurrencyActivity
import com.prirolia.ui.activity.timer.TimerSetCurtainActivity
import com.prirolia.ui.activity.timer.TimerSetCurtainPercentActivity
import com.prirolia.ui.activity.timer.TimerSetCurtainPercentBSActivity
import com.prirolia.ui.activity.timer.TimerSetCurtain_0100_4_2_Activity
import com.prirolia.ui.activity.timer.TimerSetCurtain_0100_4_3_Activity
import com.prirolia.ui.activity.timer.TimerSetCurtain_0100_4_4_Activity
import com.prirolia.ui.activity.timer.TimerSetCurtain_0103_4_1_Activity
import com.prirolia.ui.activity.timer.TimerSetCurtain_uart_Activity
import com.prirolia.ui.activity.timer.TimerSetElectricBoxActivity
import com.prirolia.ui.activity.timer.TimerSetGateWayRemoteMoreKeyActivity
import com.prirolia.ui.activity.timer.TimerSetLightCActivity
import com.prirolia.ui.activity.timer.TimerSetLightCWActivity
import com.prirolia.ui.activity.timer.TimerSetLightRGBActivity
import com.prirolia.ui.activity.timer.TimerSetLightRGBCActivity
import com.prirolia.ui.activity.timer.TimerSetLightRGBCWActivity
import com.prirolia.ui.activity.timer.TimerSetLightRGBCWDirectActivity
import com.prirolia.ui.activity.timer.TimerSetLightRGBDirectActivity
import com.prirolia.ui.activity.timer.TimerSetLitterAppleAirActivity
import com.prirolia.ui.activity.timer.TimerSetLitterAppleCommonActivity
import com.prirolia.ui.activity.timer.TimerSetLitterAppleCustomActivity
import com.prirolia.ui.activity.timer.TimerSetOfflineEditorForInfraredActivity
import com.prirolia.ui.activity.timer.TimerSetOmnipotentAirActivity
import com.prirolia.ui.activity.timer.TimerSetOmnipotentCommonActivity
import com.prirolia.ui.activity.timer.TimerSetRoad02s10013_s10016ManyActivity
import com.prirolia.ui.activity.timer.TimerSetRoadManyActivity
import com.prirolia.ui.activity.timer.TimerSetRoadMoreDirectActivity
import com.prirolia.ui.activity.timer.TimerSetSmartController2Activity
import com.prirolia.ui.activity.timer.TimerSetSmartController3Activity
import com.prirolia.ui.activity.timer.TimerSetSmartControllerActivity
import com.prirolia.ui.activity.timer.TimerSetSmokeMachineActivity
import com.prirolia.ui.activity.timer.TimerSetSweepFloorActivity
import java.io.Serializable

class DeviceTimerSetIntentUtil {

    /**
     * Holds the intent built by the latest jump call. It is reset at the start of each call, so a
     * screen chosen for an earlier device cannot be started for a later device whose branch picks
     * nothing.
     */
    private var intent : Intent? = null

    fun jump(activity : Activity, baseBean : BaseBean, timerBean : TimerBean?, isNew: Boolean) {
        // Must run before the when. Several branches can leave intent unset (types 18, 30, 41, 46
        // and 249, unmatched type 38 or 43 codes, type 250 subtype 0x0E), and the null check after
        // the when depends on this reset.
        intent = null
        when (baseBean.type) {
            1, 2, 3 -> {
                // Type 2 with a subtype from 10013 to 10016 inclusive is checked first. For
                // example, subtype 10014 with two power entries opens the Road02 many-channel
                // screen, while one power entry opens the generic screen.
                if (baseBean.type == 2 && baseBean.subtype >= 10013 && baseBean.subtype <= 10016) {
                    intent = if(baseBean.power.size == 1)
                        Intent(activity, TimerSetCurrencyActivity::class.java)
                    else
                        Intent(activity, TimerSetRoad02s10013_s10016ManyActivity::class.java)
                } else if (baseBean.sn.substring(0, 6) == "025359") {
                    intent = Intent(activity, TimerSetRoadMoreDirectActivity::class.java)
                } else {
                    // The size of power serves as the channel count: one entry opens the single
                    // generic timer, and more entries open the multi-road screen.
                    intent = if(baseBean.power.size == 1)
                        Intent(activity, TimerSetCurrencyActivity::class.java)
                    else
                        Intent(activity, TimerSetRoadManyActivity::class.java)
                }
            }
            4 -> {
                intent = Intent(activity, TimerSetLightCActivity::class.java)
            }
            5, 10, 42 -> {
                intent = Intent(activity, TimerSetAirActivity::class.java)
            }
            6, 11 -> {
                // Default screen for types 6 and 11. It is kept unless the serial prefix below
                // matches.
                intent = Intent(activity, TimerSetLightRGBCWActivity::class.java)
                // Upper-casing means a serial beginning "0b5359" also selects the direct RGBCW
                // screen.
                if (baseBean.sn.substring(0, 6).toUpperCase() == "0B5359") {
                    intent = Intent(activity, TimerSetLightRGBCWDirectActivity::class.java)
                }
            }
            12 -> {
                intent = Intent(activity, TimerSetLightRGBCActivity::class.java)
            }
            13 -> {
                intent = Intent(activity, TimerSetLightCWActivity::class.java)
            }
            15 -> {
                intent = Intent(activity, TimerSetLightRGBActivity::class.java)
                // Same prefix rule as types 6/11: "0f5359" or "0F5359" switches to the direct RGB
                // screen.
                if (baseBean.sn.substring(0, 6).toUpperCase() == "0F5359") {
                    intent = Intent(activity, TimerSetLightRGBDirectActivity::class.java)
                }
            }
            16 -> {
                intent = Intent(activity, TimerSetCurtainActivity::class.java)
            }
            18 -> {
                // Type 18 is chosen by runtime class only. A bean of any other class leaves intent
                // null, so jump returns.
                if (baseBean is Device12_s4) {
                    intent = Intent(activity, TimerSetAirPurifierActivity::class.java)
                } else if (baseBean is Device12_s5) {
                    intent = Intent(activity, TimerSetAirFreshActivity::class.java)
                }
            }
            20 -> {
                // Unlike type 18, a type-20 bean of any class not listed here falls back to the
                // generic screen.
                if (baseBean is Device14_s10001) {
                    intent = Intent(activity, TimerSetAirCentralZH2Activity::class.java)
                } else if (baseBean is Device14_s10002) {
                    intent = Intent(activity, TimerSetAirCentralActivity::class.java)
                } else if (baseBean is Device14_s5) {
                    intent = Intent(activity, TimerSetSmokeMachineActivity::class.java)
                } else if (baseBean is Device14_s4) {
                    intent = Intent(activity, TimerSetAirCentralZHActivity::class.java)
                } else {
                    intent = Intent(activity, TimerSetCurrencyActivity::class.java)
                }
            }
            23, 35, 36 -> {
                intent = Intent(activity, TimerSetCurrencyActivity::class.java)
            }
            30 -> {
                // Only these two classes get a screen; any other class with type 30 starts
                // nothing.
                if (baseBean is Device1E) {
                    intent = Intent(activity, TimerSetCurtainPercentActivity::class.java)
                } else if (baseBean is Device1E_s2) {
                    intent = Intent(activity, TimerSetCurtainPercentBSActivity::class.java)
                }
            }
            32 -> {
                // Assumes every type-32 bean is a Device20. The cast throws ClassCastException
                // otherwise.
                val device = baseBean as Device20
                // Only subtype 2 with at least one child gets a screen, and the first child's type
                // decides which. Other subtypes, an empty list, or child types other than 1, 2, 3,
                // 5, 6, 7 and 10 start nothing.
                if (2 == device.subtype && device.omnipotentChildDeviceList.size > 0) {
                    val childDevice = device.omnipotentChildDeviceList[0] as ExtraDevice20_ChildBean
                    when(childDevice.type) {
                        1, 2, 3, 5, 6 -> {
                            intent = Intent(activity, TimerSetOmnipotentCommonActivity::class.java)
                        }
                        7 ->
                            intent = Intent(activity, TimerSetOmnipotentAirActivity::class.java)
                        10 -> {
                            intent = Intent(activity, TimerSetOmnipotentCommonActivity::class.java)
                        }
                    }
                }
            }
            38 -> {
                // factory code, type and subtype as hex, e.g. "0100-0004-0001"
                val factory = StringBuffer()
                        .append(String.format("%04X", baseBean.factorycode)).append("-")
                        .append(String.format("%04X", baseBean.factorytype)).append("-")
                        .append(String.format("%04X", baseBean.factorysubtype))
                        .toString()
                // "%04X" pads with zeros and prints uppercase hex. So factorycode 0x0105,
                // factorytype 4 and factorysubtype 1 give "0105-0004-0001", which opens the
                // 0103_4_1 screen, and factorycode 0x10A gives "010A". Any code not listed starts
                // nothing.
                when (factory) {
                    "0100-0004-0001", "0103-0004-0001", "0105-0004-0001" -> {
                        intent = Intent(activity, TimerSetCurtain_0103_4_1_Activity::class.java)
                    }
                    "0100-0004-0002" -> {
                        intent = Intent(activity, TimerSetCurtain_0100_4_2_Activity::class.java)
                    }
                    "0100-0004-0003" -> {
                        intent = Intent(activity, TimerSetCurtain_0100_4_3_Activity::class.java)
                    }
                    "0100-0004-0004" -> {
                        intent = Intent(activity, TimerSetCurtain_0100_4_4_Activity::class.java)
                    }
                    "0100-0004-0005", "0100-0004-0006", "0100-0004-0007", "0100-0004-0008",
                    "0108-0004-0001", "0110-0004-0001", "0107-0004-0001", "0104-0004-0001", "0101-0004-0001" -> {
                        intent = Intent(activity, TimerSetCurtain_uart_Activity::class.java)
                    }
                    "010A-0009-0001" ->
                        intent = Intent(activity, TimerSetCurrencyActivity::class.java)
                }
            }
            39 -> {
                intent = Intent(activity, TimerSetBathHeaterActivity::class.java)
            }
            40 -> {
                intent = Intent(activity, TimerSetSweepFloorActivity::class.java)
            }
            41 -> {
                // Only subtype 0x271C (10012) gets the infrared offline editor. Every other
                // type-41 subtype starts nothing.
                if (baseBean.subtype == 0x271C) {
                    intent = Intent(activity, TimerSetOfflineEditorForInfraredActivity::class.java)
                }
            }
            43 -> {
                when {
                    // Checked before the Device2B branch, so a Device2B_s2 bean never reaches the
                    // subtype switch. Device2B subtypes other than 0x00, 0x01, 0x03, 0x04 and 0x05
                    // start nothing.
                    baseBean is Device2B_s2 -> {
                        intent = Intent(activity, TimerSetControlGCActivity::class.java)
                    }
                    baseBean is Device2B -> {
                        when (baseBean.subtype) {
                            0x05, 0x00, 0x01 -> {
                                intent = Intent(activity, TimerSetSmartControllerActivity::class.java)
                            }
                            0x03 -> {
                                intent = Intent(activity, TimerSetSmartController2Activity::class.java)
                            }
                            0x04 -> {
                                intent = Intent(activity, TimerSetSmartController3Activity::class.java)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
            46 -> {
                if (baseBean is Device2E) {
                    intent = Intent(activity, TimerSetElectricBoxActivity::class.java)
                }
            }
            249 -> {
                // Type 249 opens the generic screen only when the bean is a DeviceF9.
                if (baseBean is DeviceF9) {
                    intent = Intent(activity, TimerSetCurrencyActivity::class.java)
                }
            }
            250 -> {
                if (baseBean is DeviceFA) {
                    // Subtypes 0x02 and 0x09 share the CW screen. 0x0E sets nothing, so jump
                    // returns. Any other unlisted subtype falls to the generic screen.
                    when(baseBean.subtype) {
                        0x01 -> {
                            intent = Intent(activity, TimerSetLightCActivity::class.java)
                        }
                        0x02 -> {
                            intent = Intent(activity, TimerSetLightCWActivity::class.java)
                        }
                        0x04, 0x05, 0x06, 0x07 -> {
                            intent = Intent(activity, TimerSetGateWayRemoteMoreKeyActivity::class.java)
                        }
                        0x08 -> {
                            intent = Intent(activity, TimerSetCurtainActivity::class.java)
                        }
                        0x09 -> {
                            intent = Intent(activity, TimerSetLightCWActivity::class.java)
                        }
                        0x0E -> {
                        }
                        0x0F -> {
                            intent = Intent(activity, TimerSetGateWayRemoteMoreKeyActivity::class.java)
                        }
                        else -> {
                            intent = Intent(activity, TimerSetCurrencyActivity::class.java)
                        }
                    }
                }
            }
            252 -> {
                when {
                    // Every type-252 subtype gets a screen: 0x00 the custom one, 0x07 the air one,
                    // and anything else the common one.
                    baseBean.subtype == 0x00 -> {
                        intent = Intent(activity, TimerSetLitterAppleCustomActivity::class.java)
                    }
                    baseBean.subtype == 0x07 -> {
                        intent = Intent(activity, TimerSetLitterAppleAirActivity::class.java)
                    }
                    else -> {
                        intent = Intent(activity, TimerSetLitterAppleCommonActivity::class.java)
                    }
                }
            }
        }

        // Leaves without calling startActivity when no branch chose a screen.
        if (null == intent) {
            return
        }

        // The bean goes under key "BaseBean". The cast requires the runtime object to implement
        // Serializable, or it throws ClassCastException.
        if (null != intent) intent?.putExtra("BaseBean", baseBean as Serializable)
        // "TimerBean" is added only when isNew is false, so a screen for a new timer gets no timer
        // extra. The nullable cast lets a null timerBean through.
        if (!isNew) if (null != intent) intent?.putExtra("TimerBean", timerBean as Serializable?)
        // "isNew" is always sent, so the target screen can tell creating from editing.
        if (null != intent) intent?.putExtra("isNew", isNew)
        activity.startActivity(intent)
    }
}
