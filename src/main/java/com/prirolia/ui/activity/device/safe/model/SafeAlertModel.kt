/*
 * Drives a device's security-alert settings: it reports whether the stored device bean supports
 * alarm time periods, pushes that bean's alarm period list to a listener, and reads and writes a
 * WeChat alarm switch kept in the device's additional info. setOnCurrentTypeAlertListener has to
 * run first, because it stores the bean and listener that the other methods depend on. After that,
 * results come back through initListener: event type 19 replaces the stored bean and pushes its
 * periods again, and type 103 carries the additional info from which the WeChat switch is parsed.
 * setAlertTimePartSwitch edits one period on the stored bean in place and sends the whole bean as
 * a modify command.
 */
package com.prirolia.ui.activity.device.safe.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.AlarmConfigBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device00
import com.prirolia.sdk.bean.device.Device15
import com.prirolia.sdk.bean.device.Device16
import com.prirolia.sdk.bean.device.Device1A
import com.prirolia.sdk.bean.device.Device1A_s2
import com.prirolia.sdk.bean.device.Device1A_s3
import com.prirolia.sdk.bean.device.Device1A_s4
import com.prirolia.sdk.bean.device.Device1A_s5
import com.prirolia.sdk.bean.device.Device1A_s6
import com.prirolia.sdk.bean.device.Device1As10001_s10006
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.device.Device2C
import com.prirolia.sdk.bean.device.Device2C_s1
import com.prirolia.sdk.bean.device.Device2C_s2
import com.prirolia.sdk.bean.device.Device2C_s3
import com.prirolia.sdk.bean.device.Device2C_s4
import com.prirolia.sdk.bean.device.Device2C_s5
import com.prirolia.sdk.bean.device.Device2C_s6
import com.prirolia.sdk.bean.device.Device2C_s7
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import java.util.HashMap

class SafeAlertModel : BaseDeviceModel() {

    /**
     * Stays null until setOnCurrentTypeAlertListener runs, and every callback below is guarded by
     * a null check, so events handled before then produce no callbacks, although result still
     * swaps the stored bean.
     */
    private var currentTypeAlertListener: OnCurrentTypeAlertListener? = null

    /**
     * Callbacks the screen implements. They can fire more than once: timePartList fires again
     * after every type-19 result for a supported device, and weChatAlertSwitchState fires once per
     * matching key in each type-103 payload.
     */
    interface OnCurrentTypeAlertListener {
        fun isHasAlertTimePart(isHas: Boolean)
        fun timePartList(datas: List<AlarmConfigBean>)
        fun weChatAlertSwitchState(isOpen: Boolean)
    }

    /**
     * The bean is stored before the three calls because each of them reads baseBean. The WeChat
     * load request only sends a query; its answer is handled later in initListener as event type
     * 103, while the capability and period callbacks run inside this call.
     */
    fun setOnCurrentTypeAlertListener(base: BaseBean, onCurrentTypeAlertListener: OnCurrentTypeAlertListener) {
        this.baseBean = base
        this.currentTypeAlertListener = onCurrentTypeAlertListener

        getWechatAlertSwitchState()
        resolutionBeanType()
        resolutionTimePart()
    }

    /**
     * super is called first so the base class still handles the event; any type other than 19 or
     * 103 is ignored here.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)

        val obj = event.obj
        val type = event.type
        when (type) {
            // Type 19 carries a fresh device bean, which result swaps in only for the device types
            // that have alarm periods.
            19 -> result(obj)

            103 -> {
                // The cast assumes a type-103 payload is always an AdditionalInfoBean; any other
                // object throws ClassCastException here.
                val additionalInfoBean = obj as AdditionalInfoBean
                resolutionWechatAlertSwitchState(additionalInfoBean)//获取微信报警开关状态
            }
        }
    }

    /**
     * Every branch does the same thing: it replaces the stored bean with the incoming object and
     * pushes its periods again. The chain only limits this to device types that have alarm
     * periods, so for a stored Device16 the event is dropped and the old bean is kept. The
     * incoming object must be a BaseBean or the cast throws.
     */
    private fun result(`object`: Any) {
        if (baseBean is Device15) {
            baseBean = `object` as BaseBean
            resolutionTimePart()
        } else if (baseBean is Device1A) {
            baseBean = `object` as BaseBean
            resolutionTimePart()
        } else if (baseBean is Device1A_s6) {
            baseBean = `object` as BaseBean
            resolutionTimePart()
        } else if (baseBean is Device1As10001_s10006) {
            baseBean = `object` as BaseBean
            resolutionTimePart()
        } else if (baseBean is Device2C_s2) {
            baseBean = `object` as BaseBean
            resolutionTimePart()
        } else if (baseBean is Device2C) {
            baseBean = `object` as BaseBean
            resolutionTimePart()
        } else if (baseBean is Device26) {
            baseBean = `object` as BaseBean
            resolutionTimePart()
        } else if (baseBean is Device2C_s7) {
            baseBean = `object` as BaseBean
            resolutionTimePart()
        }
    }

    //解析bean类型
    private fun resolutionBeanType() {
        // Maps the stored bean's type to a yes/no on alarm period support. The "is" checks run in
        // order and the first match wins, so reordering could change the answer for a bean that
        // passes several checks. A bean matching no branch produces no callback at all.
        if (baseBean is Device15) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(true)
            }
        } else if (baseBean is Device16) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(false)
            }
        } else if (baseBean is Device1A) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(true)
            }
        } else if (baseBean is Device1A_s2) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(false)
            }
        } else if (baseBean is Device1A_s3) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(false)
            }
        } else if (baseBean is Device1A_s4) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(false)
            }
        } else if (baseBean is Device1A_s5) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(false)
            }
        } else if (baseBean is Device1A_s6) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(true)
            }
        } else if (baseBean is Device2C) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(true)
            }
        } else if (baseBean is Device2C_s1) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(false)
            }
        } else if (baseBean is Device2C_s2) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(true)
            }
        } else if (baseBean is Device2C_s3) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(false)
            }
        } else if (baseBean is Device2C_s4) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(false)
            }
        } else if (baseBean is Device2C_s5) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(false)
            }
        } else if (baseBean is Device2C_s6) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(false)
            }
        } else if (baseBean is Device2C_s7) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(true)
            }
        } else if (baseBean is Device1As10001_s10006) {
            // Only subtypes 10001 to 10005 are handled. For example, 10002 reports true, 10003
            // reports false, and 10006 matches no case, so the listener hears nothing.
            when ((baseBean as Device1As10001_s10006).subtype) {
                10001 -> if (currentTypeAlertListener != null) {
                    currentTypeAlertListener!!.isHasAlertTimePart(true)
                }
                10002 -> if (currentTypeAlertListener != null) {
                    currentTypeAlertListener!!.isHasAlertTimePart(true)
                }
                10003 -> if (currentTypeAlertListener != null) {
                    currentTypeAlertListener!!.isHasAlertTimePart(false)
                }
                10004 -> if (currentTypeAlertListener != null) {
                    currentTypeAlertListener!!.isHasAlertTimePart(false)
                }
                10005 -> if (currentTypeAlertListener != null) {
                    currentTypeAlertListener!!.isHasAlertTimePart(false)
                }
            }
        } else if (baseBean is Device26) {
            val device26 = baseBean as Device26
            // Device26 is judged only when factorycode is 269 and factorytype is 7. Within that,
            // subtypes 1 and 4 report true and 2, 3 and 5 report false; any other combination
            // sends no callback.
            if (device26.factorycode == 269) {
                if (device26.factorytype == 7) {
                    when (device26.factorysubtype) {
                        1 -> if (currentTypeAlertListener != null) {
                            currentTypeAlertListener!!.isHasAlertTimePart(true)
                        }
                        2 -> if (currentTypeAlertListener != null) {
                            currentTypeAlertListener!!.isHasAlertTimePart(false)
                        }
                        3 -> if (currentTypeAlertListener != null) {
                            currentTypeAlertListener!!.isHasAlertTimePart(false)
                        }
                        4 -> if (currentTypeAlertListener != null) {
                            currentTypeAlertListener!!.isHasAlertTimePart(true)
                        }
                        5 -> if (currentTypeAlertListener != null) {
                            currentTypeAlertListener!!.isHasAlertTimePart(false)
                        }
                    }
                }
            }
        } else if (baseBean is Device00) {
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.isHasAlertTimePart(false)
            }
        }
    }

    /**
     * 解析安防时间段部分
     */
    private fun resolutionTimePart() {
        // Pushes alarmConfigList for the same types and subtypes that resolutionBeanType reports
        // as true. Devices reported as false, such as Device16 or Device26 subtype 2, never get a
        // timePartList call, so the screen keeps whatever list it had.
        if (baseBean is Device15) {
            val device15 = baseBean as Device15
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.timePartList(device15.alarmConfigList)
            }
        } else if (baseBean is Device1A) {
            val device1A = baseBean as Device1A
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.timePartList(device1A.alarmConfigList)
            }
        } else if (baseBean is Device1A_s6) {
            val device1A_s6 = baseBean as Device1A_s6
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.timePartList(device1A_s6.alarmConfigList)
            }
        } else if (baseBean is Device1As10001_s10006) {
            val device1A_s10001 = baseBean as Device1As10001_s10006
            val subtype = device1A_s10001.subtype
            // Subtypes 10003 to 10005 fall through here without a callback, which matches their
            // false capability above.
            when (subtype) {
                10001 -> if (currentTypeAlertListener != null) {
                    currentTypeAlertListener!!.timePartList(device1A_s10001.alarmConfigList)
                }
                10002 -> if (currentTypeAlertListener != null) {
                    currentTypeAlertListener!!.timePartList(device1A_s10001.alarmConfigList)
                }
            }
        } else if (baseBean is Device2C_s2) {
            val device2C_1 = baseBean as Device2C_s2
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.timePartList(device2C_1.alarmConfigList)
            }
        } else if (baseBean is Device2C) {
            val device2C = baseBean as Device2C
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.timePartList(device2C.alarmConfigList)
            }
        } else if (baseBean is Device26) {
            val device26 = baseBean as Device26
            // This uses the same factorycode 269, factorytype 7 gate as resolutionBeanType; if one
            // gate changes, the other has to change with it.
            if (device26.factorycode == 269) {
                if (device26.getFactorytype() == 7) {
                    when (device26.getFactorysubtype()) {
                        1 -> if (currentTypeAlertListener != null) {
                            currentTypeAlertListener!!.timePartList(device26.getAlarmConfigList())
                        }
                        4 -> if (currentTypeAlertListener != null) {
                            currentTypeAlertListener!!.timePartList(device26.getAlarmConfigList())
                        }
                    }
                }
            }
        } else if (baseBean is Device2C_s7) {
            val device2C_2 = baseBean as Device2C_s7
            if (currentTypeAlertListener != null) {
                currentTypeAlertListener!!.timePartList(device2C_2.alarmConfigList)
            }
        }
    }

    /**
     * 查询微信报警开关状态
     */
    private fun getWechatAlertSwitchState() {
        // Sends the bean's serial number; if no bean has been stored yet, baseBean?.sn passes null
        // on to the command.
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
    }

    /**
     * 解析微信报警开关状态
     */
    private fun resolutionWechatAlertSwitchState(additionalInfoBean: AdditionalInfoBean) {
        // Only the WeChatAlarmEnable key matters. Any value other than the exact string "false"
        // counts as on, so "FALSE" or "0" report true. If the key is absent, no callback fires and
        // the screen keeps its previous state.
        val map = additionalInfoBean.getMap()
        for ((key, value) in map) {
            if (key == "WeChatAlarmEnable") {
                if (value == "false") {
                    if (currentTypeAlertListener != null) {
                        currentTypeAlertListener!!.weChatAlertSwitchState(false)
                    }
                } else {
                    if (currentTypeAlertListener != null) {
                        currentTypeAlertListener!!.weChatAlertSwitchState(true)
                    }
                }
            }
        }
    }

    /**
     * 设置微信报警开关状态
     */
    fun setWeChatAlertSwitch(isOpen: Boolean) {
        // Only this one key is written, using the same "true"/"false" spellings that
        // resolutionWechatAlertSwitchState compares against, so a saved value reads back as the
        // same state.
        val map = HashMap<String, String>()
        map["WeChatAlarmEnable"] = if (isOpen) "true" else "false"
        val instance = PublicCmd.getInstance()
        instance?.receiveDeviceAdditionalInfoSave(baseBean?.sn, map)
    }

    /**
     * Turns one alarm period on or off and sends the whole modified bean to the device. position
     * must be a valid index into alarmConfigList or the access throws IndexOutOfBoundsException.
     * The edit happens on the stored bean before sending, so the local copy shows the change
     * whether or not the device accepts it. Unsupported types and subtypes do nothing. For
     * example, position 2 with isOpen false disables the third entry and sends the bean.
     */
    fun setAlertTimePartSwitch(position: Int, isOpen: Boolean) {
        if (baseBean is Device15) {
            val device15 = baseBean as Device15
            // type is reset to "all" on every toggle, whatever value the entry had before.
            device15.alarmConfigList[position].type = "all"
            device15.alarmConfigList[position].isEnabled = isOpen
            PublicCmd.getInstance().receiveDeviceModify(device15)
        } else if (baseBean is Device1A) {
            val device1A = baseBean as Device1A
            device1A.alarmConfigList[position].type = "all"
            device1A.alarmConfigList[position].isEnabled = isOpen
            PublicCmd.getInstance().receiveDeviceModify(device1A)
        } else if (baseBean is Device1A_s6) {
            val device1A_s6 = baseBean as Device1A_s6
            device1A_s6.alarmConfigList[position].type = "all"
            device1A_s6.alarmConfigList[position].isEnabled = isOpen
            PublicCmd.getInstance().receiveDeviceModify(device1A_s6)
        } else if (baseBean is Device1As10001_s10006) {
            val device1A_s10001 = baseBean as Device1As10001_s10006
            val subtype = device1A_s10001.subtype
            // Only subtypes 10001 and 10002 can be edited, the same ones that expose a period
            // list; other subtypes are ignored silently.
            when (subtype) {
                10001 -> {
                    device1A_s10001.alarmConfigList[position].type = "all"
                    device1A_s10001.alarmConfigList[position].isEnabled = isOpen
                    PublicCmd.getInstance().receiveDeviceModify(device1A_s10001)
                }
                10002 -> {
                    device1A_s10001.alarmConfigList[position].type = "all"
                    device1A_s10001.alarmConfigList[position].isEnabled = isOpen
                    PublicCmd.getInstance().receiveDeviceModify(device1A_s10001)
                }
            }
        } else if (baseBean is Device2C_s2) {
            val device2C_s2 = baseBean as Device2C_s2
            device2C_s2.alarmConfigList[position].type = "all"
            device2C_s2.alarmConfigList[position].isEnabled = isOpen
            PublicCmd.getInstance().receiveDeviceModify(device2C_s2)
        } else if (baseBean is Device2C) {
            val device2C = baseBean as Device2C
            device2C.alarmConfigList[position].type = "all"
            device2C.alarmConfigList[position].isEnabled = isOpen
            PublicCmd.getInstance().receiveDeviceModify(device2C)
        } else if (baseBean is Device2C_s7) {
            val device2C_s7 = baseBean as Device2C_s7
            device2C_s7.alarmConfigList[position].type = "all"
            device2C_s7.alarmConfigList[position].isEnabled = isOpen
            PublicCmd.getInstance().receiveDeviceModify(device2C_s7)
        } else if (baseBean is Device26) {
            val device26 = baseBean as Device26
            if (device26.factorycode == 269) {
                if (device26.factorytype == 7) {
                    // Only Device26 subtypes 1 and 4 under the 269/7 gate are editable, in line
                    // with the cases that show periods.
                    when (device26.factorysubtype) {
                        1 -> {
                            device26.alarmConfigList[position].type = "all"
                            device26.alarmConfigList[position].isEnabled = isOpen
                            PublicCmd.getInstance().receiveDeviceModify(device26)
                        }
                        4 -> {
                            device26.alarmConfigList[position].type = "all"
                            device26.alarmConfigList[position].isEnabled = isOpen
                            PublicCmd.getInstance().receiveDeviceModify(device26)
                        }
                    }
                }
            }
        }
    }
}
