/*
 * Connects a lock device bean to a screen listener for alert settings.
 * setOnCurrentTypeAlertListener must run first: it stores the bean and its sn, asks the device for
 * its additional info, tells the listener whether the type has alert time parts, and sends it the
 * alarm config list. Events then flow through initListener: type 19 refreshes the bean and the
 * list for the same sn, and type 103 reports the WeChat push switch. The two setters write changes
 * back through PublicCmd.
 */
package com.prirolia.ui.activity.device.lock.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.AlarmConfigBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device19
import com.prirolia.sdk.bean.device.Device19_s2
import com.prirolia.sdk.bean.device.Device19_s3
import com.prirolia.sdk.bean.device.Device19_s4
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd

class LockDoorAlertModel : BaseDeviceModel() {
    /**
     * 当前类型回调.
     */
    private var currentTypeAlertListener: OnCurrentTypeAlertListener? = null
    /**
     * The Sn.
     */
    private var sn = ""

    /**
     * On current type alert listener.
     *
     * @param base                        the base
     * @param onCurrentTypeAlertListener the current type alert listener
     */
    fun setOnCurrentTypeAlertListener(base: BaseBean, onCurrentTypeAlertListener: OnCurrentTypeAlertListener) {
        baseBean = base
        sn = base.sn
        // The listener is stored before the calls below so that their callbacks reach it.
        this.currentTypeAlertListener = onCurrentTypeAlertListener
        // Reading this property runs its getter, which sends the additional info load request; its
        // answer is parsed when a type 103 event arrives.
        wechatAlertSwitchState // 获取微信推送开关状态
        resolutionBeanType() // 判断当前类是否需要时间段
        resolutionTimePart() // 循环当前时间段
    }

    /**
     * 初始化监听
     *
     * @param event the event
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            // The payload is cast without checks, so an object of another type here throws a
            // ClassCastException.
            19 -> result(obj) // 修改设备状态
            103 -> resolutionWechatAlertSwitchState(obj as AdditionalInfoBean) // 微信推送开关状态解析
            else -> {
            }
        }
    }

    /**
     * 指令结果
     *
     * @param obj the obj
     */
    private fun result(obj: Any?) {
        val bean = obj as BaseBean
        // Results for other devices are ignored; a matching one replaces the stored bean and
        // pushes its alarm config list again.
        if (sn == bean.sn) {
            baseBean = bean
            resolutionTimePart()
        }
    }

    /**
     * 判断当前类是否需要时间段
     */
    private fun resolutionBeanType() {
        // Only the four Device19 variants get a callback, with true; other types receive no call
        // at all rather than false.
        when (baseBean) {
            is Device19 -> currentTypeAlertListener?.isHasAlertTimePart(true)
            is Device19_s2 -> currentTypeAlertListener?.isHasAlertTimePart(true)
            is Device19_s3 -> currentTypeAlertListener?.isHasAlertTimePart(true)
            is Device19_s4 -> currentTypeAlertListener?.isHasAlertTimePart(true)
            else -> {
            }
        }
    }

    /**
     * 循环当前时间段
     */
    private fun resolutionTimePart() {
        when (baseBean) {
            is Device19 -> currentTypeAlertListener?.timePartList((baseBean as Device19).alarmConfigList)
            is Device19_s2 -> currentTypeAlertListener?.timePartList((baseBean as Device19_s2).alarmConfigList)
            is Device19_s3 -> currentTypeAlertListener?.timePartList((baseBean as Device19_s3).alarmConfigList)
            is Device19_s4 -> currentTypeAlertListener?.timePartList((baseBean as Device19_s4).alarmConfigList)
            else -> {
            }
        }
    }

    /**
     * 获取微信推送开关状态
     */
    private val wechatAlertSwitchState: Unit
        get() {
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
        }

    /**
     * 微信推送开关状态解析
     *
     * @param additionalInfoBean the additional info bean
     */
    private fun resolutionWechatAlertSwitchState(additionalInfoBean: AdditionalInfoBean) {
        // Only the exact value "false" turns the switch off; any other value, such as "FALSE" or
        // "0", reports it on, and when the key is absent the listener gets no call.
        for ((key, value) in additionalInfoBean.map) {
            when (key) {
                "WeChatAlarmEnable" -> when (value) {
                    "false" -> currentTypeAlertListener?.weChatAlertSwitchState(false)
                    else -> currentTypeAlertListener?.weChatAlertSwitchState(true)
                }
                else -> {
                }
            }
        }
    }

    /**
     * 设置微信推送开关
     *
     * @param isOpen the open
     */
    fun setWeChatAlertSwitch(isOpen: Boolean) {
        val map = HashMap<String, String>()
        // The value is written as the same text that the parser above compares against.
        map["WeChatAlarmEnable"] = if (isOpen) "true" else "false"
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, map)
    }

    /**
     * 设置异常时间段开关
     *
     * @param position the position
     * @param isOpen   the open
     */
    fun setAlertTimePartSwitch(position: Int, isOpen: Boolean) {
        // The entry at position must exist, or the list access throws. It is set to type "all" and
        // its enabled flag is changed in place, then the whole bean is sent; a later type 19 event
        // with the same sn would replace the bean and push the list again. Other bean types send
        // nothing.
        when (baseBean) {
            is Device19 -> {
                (baseBean as Device19).alarmConfigList[position].type = "all"
                (baseBean as Device19).alarmConfigList[position].isEnabled = isOpen
                PublicCmd.getInstance().receiveDeviceModify(baseBean as Device19?)
            }
            is Device19_s2 -> {
                (baseBean as Device19_s2).alarmConfigList[position].type = "all"
                (baseBean as Device19_s2).alarmConfigList[position].isEnabled = isOpen
                PublicCmd.getInstance().receiveDeviceModify(baseBean as Device19_s2?)
            }
            is Device19_s3 -> {
                (baseBean as Device19_s3).alarmConfigList[position].type = "all"
                (baseBean as Device19_s3).alarmConfigList[position].isEnabled = isOpen
                PublicCmd.getInstance().receiveDeviceModify(baseBean as Device19_s3?)
            }
            is Device19_s4 -> {
                (baseBean as Device19_s4).alarmConfigList[position].type = "all"
                (baseBean as Device19_s4).alarmConfigList[position].isEnabled = isOpen
                PublicCmd.getInstance().receiveDeviceModify(baseBean as Device19_s4?)
            }
            else -> {
            }
        }
    }

    /**
     * 当前类型回调
     */
    interface OnCurrentTypeAlertListener {
        /**
         * 是否需要时间段
         *
         * @param isHas the has
         */
        fun isHasAlertTimePart(isHas: Boolean)

        /**
         * 时间段列表
         *
         * @param datas the datas
         */
        fun timePartList(datas: List<AlarmConfigBean>)

        /**
         * 微信推送开关状态
         *
         * @param isOpen the open
         */
        fun weChatAlertSwitchState(isOpen: Boolean)
    }
}
