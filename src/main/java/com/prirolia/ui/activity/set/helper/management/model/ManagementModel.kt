/*
 * Connects a screen to device commands and the local database for a device's management password,
 * and to account code requests. readSaveData first shows the stored value, then asks the device
 * for its additional info, whose reply arrives in initListener as event type 103. setSaveData and
 * setClearData both send a save request and set the isSave/isClear pair, which initListener reads
 * when the "save" reply returns to choose between onSave and onClear. Token and authorization
 * results go to the auth listener. sn must be set before type 103 events are handled.
 */
package com.prirolia.ui.activity.set.helper.management.model

import com.prirolia.BaseDeviceModel
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.UserBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class ManagementModel : BaseDeviceModel() {

    interface ManagementSetListener {
        fun onSaveData(data: String?)
        fun onSave()
        fun onClear()
    }

    interface ManagementAuthListener {
        fun obtainToken(token: String)
        fun authResults(isSuccess: Boolean)
    }

    var set_listener: ManagementSetListener? = null
    var listener: ManagementAuthListener? = null
    /**
     * While this is null, type 103 results are dropped by the early return in initListener.
     */
    var sn: String ? = null
    /**
     * isSave and isClear record which write is pending: exactly one is true after setSaveData or
     * setClearData, and both are reset once the matching reply arrives.
     */
    private var isSave: Boolean = false
    private var isClear: Boolean = false
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    override fun initListener(event: ResultEvent) {
        super.initListener(event)

        val obj = event.obj
        when (event.type) {
            // device additional info result
            103 -> {
                if (deviceAdditionalUtil == null) {
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                }
                val sn = sn?: return
                val additionalInfoBean = obj as AdditionalInfoBean
                // Parsed from the reply for the current sn; only the non-save branch below uses
                // it.
                val psw = deviceAdditionalUtil?.analysisManagementPsw(sn, additionalInfoBean)

                if ("save" == additionalInfoBean.action) {
                    // If neither flag is set, for example on a save reply with no preceding
                    // setSaveData or setClearData, no callback fires and the flags stay as they
                    // were.
                    if (isClear && !isSave) {
                        isClear = false
                        isSave = false
                        set_listener?.onClear()
                    } else if (!isClear && isSave) {
                        isClear = false
                        isSave = false
                        set_listener?.onSave()
                    }
                } else {
                    // Any action other than "save", such as the load that readSaveData requests,
                    // reports the parsed password.
                    set_listener?.onSaveData(psw)
                }
            }
            // token result
            77 -> {
                // A payload that is not a UserBean is ignored.
                val userBean: UserBean = obj as? UserBean ?: return
                listener?.obtainToken(userBean.token)
            }
            // authorization succeeded
            79 -> {
                listener?.authResults(true)
            }
            // authorization failed
            255 -> {
                listener?.authResults(false)
            }
        }
    }

    /** 读本地数据 */
    fun readSaveData(sn: String) {
        // The database query runs on the pool thread, and only the listener call is posted to the
        // UI thread. The device load request is sent right after posting, without waiting for that
        // callback.
        Tool_ThreadPool.executors.execute(object : Runnable{
            override fun run() {
                val psw = PriroliaDBOperation.getInstance().queryManagementPassword(sn)
                Tool_Utlis.runOnUIThread(object : Runnable{
                    override fun run() {
                        set_listener?.onSaveData(psw)
                    }
                })
                PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(sn)
            }
        })
    }

    /** 保存相关数据 */
    fun setSaveData(sn: String, pass: String) {
        isSave = true
        isClear = false
        val map = HashMap<String, String>()
        map["DevicePass"] = pass
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(sn, map)
    }

    /** 清除相关数据 */
    fun setClearData(sn: String) {
        isSave = false
        isClear = true
        val map = HashMap<String, String>()
        // Clearing writes an empty DevicePass through the same save command, so the reply can be
        // told apart only by the isClear flag.
        map["DevicePass"] = ""
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(sn, map)
    }

    fun sendSmsCode(code: String, token: String) {
        PublicCmd.getInstance().receiveCodeVerification(code, token)
    }

    fun obtainSmsCode(phone: String) {
        PublicCmd.getInstance().receiveCodeGet(phone, 0, Tool_SharePreference.getSuffix(), 2)
    }

    fun obtainEmail(userName: String, email: String) {
        PublicCmd.getInstance().receiveCodeGetToEmail(
            userName,
            email,
            0,
            Tool_SharePreference.getSuffix(),
            3
        )
    }
}
