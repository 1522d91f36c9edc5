/*
 * Runs a gateway setup by BLE broadcast and waits for the gateway to report itself. startConfig
 * stores the target mac and room and clears any earlier run. It then uses the main-thread handler
 * to schedule a 60 s failure timeout, a config broadcast that is sent at once and repeated every
 * 20 s, and, after 5 s, the matching of incoming events. Once matching is on, initListener
 * compares the mac of each type-257 GateWayBean with the stored mac. A match cancels every pending
 * handler task and then either reports success or asks the server to add the device. Listener and
 * context come from setConfigGateWayBleListener.
 */
package com.prirolia.ui.activity.set.add.model

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.prirolia.BaseDeviceModel
import com.prirolia.ble.BleBroadcastCMD
import com.prirolia.interfaces.ConfigListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.GateWayBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class ConfigGateWayBleModel : BaseDeviceModel() {

    private var listener: ConfigListener? = null
    private var context: Context? = null
    /**
     * Every timer and the repeating broadcast is posted to this one handler, so the
     * removeCallbacksAndMessages(null) call in stopConfig cancels all of them together.
     */
    private var handler = Handler(Looper.getMainLooper())

    private var mac = ""
    private var roomId = ""
    private var roomName = ""

    /**
     * Gates type-257 events: only the 5 s delayed task sets it, and a match or stopConfig clears
     * it, so events arriving earlier are ignored.
     */
    private var isOnlineListener = false
    /**
     * Takes startConfig's argument only when the gate opens, not at the moment startConfig is
     * called.
     */
    private var isOnlyConfigWifi = false

    fun setConfigGateWayBleListener(context: Context, listener: ConfigListener) {
        this.context = context
        this.listener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)

        when (event.type) {
            13 -> {
                listener?.resultAddSuccess()
            }

            257 -> {
                if (isOnlineListener) {
                    //监听
                    Tool_Log4Trace.showInformation("开始监听网关状态：" + mac)

                    val gateWayBean: GateWayBean = event.obj as GateWayBean
                    // This is an exact string comparison, so a mac that differs only in letter
                    // case does not match and the wait continues.
                    if (mac == gateWayBean.mac) {
                        Tool_Log4Trace.showInformation("正确：    a：$mac     b:" + gateWayBean.mac)
                        // This also removes the 60 s timeout, so configFail cannot fire after a
                        // successful match.
                        stopConfig()
                        isOnlineListener = false
                        if (isOnlyConfigWifi) {
                            listener?.resultAddSuccess()
                        } else {
                            add(mac, roomId, roomName)
                        }
                    } else {
                        Tool_Log4Trace.showInformation("错误：    a：$mac     b:" + gateWayBean.mac)
                    }

                }
            }

            255 -> {
                errerResult(event.obj as ErrorBean)
            }

        }
    }

    /**
     * 启动配置
     */
    fun startConfig(ssid: String, pwd: String, mac: String, roomId: String, roomName: String, isOnlyConfigWifi: Boolean = false) {
        // When the device is not on Wi-Fi this returns without notifying the listener.
        if (!Tool_Utlis.isWifi(context)) {
            return
        }
        // If mac, roomId or roomName is empty, nothing is started and no callback fires.
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomName)) {
            this.mac = mac
            this.roomId = roomId
            this.roomName = roomName
            // Cancels tasks from an earlier call so that two broadcast loops or timeouts never
            // overlap; it also closes the matching gate until the new 5 s task reopens it.
            stopConfig()

            /**
             * 60秒超时
             */
            handler.postDelayed(object : Runnable {
                override fun run() {
                    listener?.configFail()
                    stopConfig()
                }
            }, 60000)

            /**
             * 20秒发送一次数据
             */

            handler.post(object : Runnable {
                override fun run() {
                    BleBroadcastCMD.Builder().devId("", "00").devdata_gateway_config(mac, ssid, pwd, Tool_SharePreference.getHost(), 221).send()

                    // Reposts itself, so the broadcast repeats every 20 s until stopConfig removes
                    // it or the timeout does.
                    handler.postDelayed(this, 20000)
                }
            })

            handler.postDelayed(object : Runnable {
                override fun run() {
                    isOnlineListener = true
                    this@ConfigGateWayBleModel.isOnlyConfigWifi = isOnlyConfigWifi
                }
            }, 5000)

        }
    }

    private fun add(mac: String, roomId: String?, roomName: String) {
        // The name is the o_type_09 string, a dash, and the last three characters of the
        // upper-cased mac; for example, "a1b2c3" gives "…-2C3".
        PublicCmd.getInstance().receiveDeviceAddCenter(mac, "" + context?.resources?.getString(R.string.o_type_09) + "-" + mac.toUpperCase().substring(mac.length - 3), roomName, roomId)
    }

    /**
     * 停止配置
     */
    fun stopConfig() {
        isOnlineListener = false
        handler.removeCallbacksAndMessages(null)
    }


    private fun errerResult(errorBean: ErrorBean) {
        when (errorBean.code) {
            // Error codes other than 110 and 108 are ignored.
            110 -> /** 已经添加**/ listener?.resultAdded()
            108 -> /** 数据未找到**/ listener?.resultNoRecord()
        }
    }


}
