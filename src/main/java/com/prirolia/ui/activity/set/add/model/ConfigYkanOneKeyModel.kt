/*
 * Runs a one-key Wi-Fi configuration through LittleAppleManager and registers the device it
 * reports with PublicCmd. startConfig checks for Wi-Fi and a room, sets isConfing and registers
 * the data callback. It then initializes the SDK with a user listener holding ssid and pwd, and
 * logs in once initialization succeeds. The first onData while isConfing is set records mac and
 * did and calls addDevice. Result events come back through initListener: type 13 reports success,
 * and type 255 maps codes 110 and 108 to listener callbacks.
 */
package com.prirolia.ui.activity.set.add.model

import android.content.Context
import android.text.TextUtils
import com.prirolia.BaseDeviceModel
import com.prirolia.interfaces.ConfigListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class ConfigYkanOneKeyModel : BaseDeviceModel() {


    private var listener: ConfigListener? = null
    private var mac = ""
    private var did = ""
    private var roomId = ""
    private var roomName = ""

    /**
     * Shared flag cleared by data arrival, onFail, onInitFail and stopConfig, so only the first
     * device report of an attempt is acted on.
     */
    private var isConfing: Boolean = false

    fun setConfigYkanOnekeyListener(listener: ConfigListener) {
        this.listener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            13 -> {
                addResult(event.obj as BaseBean)
            }
            255 -> {
                errerResult(event.obj as ErrorBean)
            }
        }
    }


    fun startConfig(context: Context, ssid: String, pwd: String, roomId: String, roomName: String) {
        val flag = Tool_Utlis.isWifi(context)
        if (!flag) {
            return
        }
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(roomName)) {
            return
        }
        this.roomId = roomId
        this.roomName = roomName

        isConfing = true

        // The callback is registered before initSDK, so it is already in place when initialization
        // and login proceed.
        LittleAppleManager.setConfigListener(object : LittleAppleManager.OnConfigListener {
            override fun onData(devMac: String, did: String) {
                if (isConfing) {
                    Tool_Log4Trace.showError("mac:" + devMac + "   did:" + did)
                    isConfing = false
                    mac = devMac
                    this@ConfigYkanOneKeyModel.did = did
                    addDevice(devMac)
                }
            }

            override fun onFail() {
                isConfing = false
                listener?.configFail()
            }

        })

        LittleAppleManager.initSDK(object : LittleAppleManager.OnInitListener {
            override fun onInitSuccess() {
                // The login string joins the stored user name and suffix with "%".
                LittleAppleManager.login(Tool_SharePreference.getUserName() + "%" + Tool_SharePreference.getSuffix())
            }

            override fun onInitFail() {
                isConfing = false
                listener?.configFail()
            }
        }, ConfigYkanOneKeyUserListener(ssid, pwd))
    }

    fun stopConfig() {
        isConfing = false
        LittleAppleManager.stopConfig()
    }

    /**
     * An empty MAC stops configuration and reports failure instead of submitting an add.
     */
    private fun addDevice(mac: String) {
        if (TextUtils.isEmpty(mac)) {
            stopConfig()
            listener?.configFail()
            return
        }
        // The MAC is sent as given, and only the name is upper-cased: "a1b2c3d4e5f6" produces a
        // name ending in "-5F6".
        PublicCmd.getInstance().receiveDeviceAddCenter(mac,
                Tool_Utlis.context.getString(R.string.o_type_20) + "-"
                        + mac.toUpperCase().substring(mac.length - 3), roomName, roomId)
    }

    /**
     * The returned bean is not read; any type 13 event is reported as success.
     */
    private fun addResult(deviceFF: BaseBean) {
        listener?.resultAddSuccess()
    }

    /**
     * Codes other than 110 and 108 are ignored, and no failure callback is sent for them.
     */
    private fun errerResult(errorBean: ErrorBean) {
        when (errorBean.code) {
            110 -> {
                if (listener != null) {
                    listener!!.resultAdded()
                }
            }
            108 -> {
                if (listener != null) {
                    listener!!.resultNoRecord()
                }
            }
        }
    }
}
