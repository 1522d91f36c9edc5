/*
 * Adds a Wi-Fi gateway in stages. startConfig hands the ssid and password to GateWayOneKeyConfig,
 * and its success callback supplies the device ip and mac. createTCP then opens a LanSocket to
 * that ip on port 220. Command byte 1 from the device makes sendHostAndIp send a CMDConfig
 * carrying the stored host and port 221. Command byte -2 closes the socket and asks the server to
 * add the device under a generated name. Server replies then reach initListener: type 13 renames
 * types 1 and 32 through a modify request, or reports success directly for other types, and type
 * 255 maps error codes. clear closes the socket and stops the one-key run.
 */
package com.prirolia.ui.activity.set.add.model

import android.content.Context
import android.text.TextUtils

import com.prirolia.BaseDeviceModel
import com.prirolia.config.GateWayOneKeyConfig
import com.prirolia.interfaces.ConfigListener
import com.prirolia.other.R
import com.prirolia.protocol.cmd.ClientCommand
import com.prirolia.protocol.cmd.ServerCommand
import com.prirolia.protocol.cmd.client.CMDConfig
import com.prirolia.protocol.lan.LanSocket
import com.prirolia.protocol.listener.LANCommandListener
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class ConfigGateWayOnekeyModel : BaseDeviceModel() {

    private var listener: ConfigListener? = null
    /**
     * Created on first use and reused afterwards; each startConfig call replaces its listener with
     * one that captures that call's roomId and roomName.
     */
    private var oneKeyConfig: GateWayOneKeyConfig? = null
    /**
     * Only one socket is held at a time; createTCP closes the previous one before replacing it.
     */
    private var lanSocket: LanSocket? = null
    private val port_connect = 220
    private val port_send = 221
    /**
     * Built once, on first use, with the host stored at that moment; later runs reuse it
     * unchanged.
     */
    private var cMDConfig: CMDConfig? = null

    private var context: Context? = null

    fun setConfigGateWayOnekeyListener(context: Context, listener: ConfigListener) {
        this.context = context
        this.listener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            13 ->
                /** 设备添加 **/
                addWIFIResult(event.obj as BaseBean)
            19 ->
                /** 设备修改 **/
                resultEditName()

            255 ->
                errerResult(event.obj as ErrorBean)

        }
    }


    fun startConfig(ssid: String, pwd: String, networkId: Int, roomId: String, roomName: String) {
        // When the device is not on Wi-Fi this returns silently and no callback fires.
        if (!Tool_Utlis.isWifi(context)) {
            return
        }
        // If roomId or roomName is empty, nothing starts and the listener is never called.
        if ( !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomName)) {

            if (oneKeyConfig == null) {
                oneKeyConfig = GateWayOneKeyConfig()
            }

            // When no context has been set, the shared Tool_Utlis.context is used instead.
            oneKeyConfig?.setContent(context ?: Tool_Utlis.context)

            oneKeyConfig?.setOnConfigListener(object : GateWayOneKeyConfig.ConfigListener {
                override fun configSuccess(ip: String, device_mac: String, router_mac: String?) {
                    Tool_Log4Trace.showInformation("获取MAC成功:" + device_mac)
                    createTCP(ip, device_mac, roomId, roomName)
                }

                // A failure here is only logged; the ConfigListener is not told, so the caller
                // learns nothing unless the timeout path fires.
                override fun configFail() {
                    Tool_Log4Trace.showInformation("获取MAC失败")
                }

                override fun configTimeOut() {
                    Tool_Log4Trace.showInformation("配置超时")
                    listener?.configTimeOut()
                }

            })

            oneKeyConfig?.startConfig(ssid, pwd)
        }
    }

    fun stopConfig() {
        oneKeyConfig?.stopConfig()
    }

    private fun createTCP(ip: String, mac: String, roomId: String?, roomName: String?) {
        if (lanSocket != null) {
            lanSocket!!.close()
        }

        // The socket id is "00" followed by the device mac.
        lanSocket = LanSocket("00" + mac, ip, port_connect)

        lanSocket?.setCommandListener(object : LANCommandListener {
            override fun onLANSocketClosed(ip: String) {
                Tool_Log4Trace.showInformation("onLANSocketClosed")
            }

            override fun onLANReceiveCommand(command: ServerCommand?) {
                // A null command or any other command byte leads to no action.
                when (command?.CMDByte) {
                    (-2).toByte() -> {
                        /**
                         * 数据接收成功
                         */
                        Tool_Log4Trace.showInformation("数据接收成功")
                        // The socket is closed before the add request, so nothing more is handled
                        // on this connection.
                        lanSocket?.close()
                        addWIFIDevice(mac, roomId, roomName)
                    }

                    1.toByte() -> {
                        /**
                         * TCP建立结果
                         */
                        Tool_Log4Trace.showInformation("TCP建立成功")
                        sendHostAndIp()
                    }

                }
            }

            override fun onLANSocketConnected(ip: String) {
                Tool_Log4Trace.showInformation("onLANSocketConnected")
            }

        })

        // Connects off the main thread after 1.5 s. On any exception it waits 3 s and retries
        // once; a second failure closes the socket.
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
            override fun run() {
                try {
                    Thread.sleep(1500)
                    Tool_Log4Trace.showInformation("开始TCP连接")
                    lanSocket?.connect()
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        Thread.sleep(3000)
                        lanSocket?.connect()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        lanSocket?.close()
                    }
                }

            }
        })
    }

    private fun sendHostAndIp() {
        if (cMDConfig == null) {
            // Gives the device port 221 to use, which is separate from the port 220 the socket
            // connects on.
            cMDConfig = CMDConfig(Tool_SharePreference.getHost(), port_send)
        }
        lanSocket?.send(cMDConfig as ClientCommand?)
    }


    private fun addWIFIDevice(mac: String, roomId: String?, roomName: String?) {
        // Uses the same naming rule as the BLE model: o_type_09, a dash, and the last three
        // characters of the upper-cased mac.
        PublicCmd.getInstance().receiveDeviceAddCenter(mac, "" + context?.resources?.getString(R.string.o_type_09) + "-" + mac.toUpperCase().substring(mac.length - 3), roomName, roomId)
    }

    private fun resultEditName() {
        listener?.resultAddSuccess()
    }

    private fun addWIFIResult(baseBean: BaseBean) {
        if (baseBean.type == 1) {
            // For example, sn "ab12cd" upper-cases to "AB12CD", whose last three characters give
            // the name "<o_type_01_1>-2CD".
            baseBean.name = "" + (context?.resources?.getString(R.string.o_type_01_1)) + "-" + baseBean.sn.toUpperCase().substring(baseBean.sn.length - 3)
            PublicCmd.getInstance().receiveDeviceModify(baseBean)
        } else if (baseBean.type == 32) {
            baseBean.name = "" + (context?.resources?.getString(R.string.o_type_20)) + "-" + baseBean.sn.toUpperCase().substring(baseBean.sn.length - 3)
            PublicCmd.getInstance().receiveDeviceModify(baseBean)

        }


        // Reported here for other types. For renamed types the modify reply (19) reports success.
        if (baseBean.type != 1 && baseBean.type != 32) listener?.resultAddSuccess()
    }

    /**
     * Neither the listener nor the socket reference is cleared here, so a later createTCP call
     * still closes the old socket first.
     */
    fun clear() {
        lanSocket?.close()
        oneKeyConfig?.stopConfig()
    }

    private fun errerResult(errorBean: ErrorBean) {
        // Error codes other than 110 and 108 are ignored.
        when (errorBean.code) {
            110 -> /** 已经添加**/ listener?.resultAdded()
            108 -> /** 数据未找到**/ listener?.resultNoRecord()
        }
    }


}
