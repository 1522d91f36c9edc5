/*
 * Provisions a gateway onto Wi-Fi in one step, then registers it with the server under a chosen
 * room. startConfig hands the credentials to JadeSafeGateWayOneKeyConfig, whose success callback
 * gives the device MAC and address to createTCP, which connects a LanSocket on a pooled thread
 * after a pause. When the device answers with command byte 1, the stored host and port_send are
 * sent; on 0xFE the socket is closed and the device is added to the server. Server replies arrive
 * as ResultEvents in initListener and are passed on to the ConfigListener, which
 * setConfigGateWayOnekeyListener must set before startConfig.
 */
package com.prirolia.ui.activity.set.add.model

import android.app.Activity
import android.content.Context
import android.text.TextUtils

import com.prirolia.BaseDeviceModel
import com.prirolia.config.JadeSafeGateWayOneKeyConfig
import com.prirolia.interfaces.ConfigListener
import com.prirolia.other.R
import com.prirolia.protocol.cmd.ServerCommand
import com.prirolia.protocol.cmd.client.CMDConfig
import com.prirolia.protocol.lan.LanSocket
import com.prirolia.protocol.listener.LANCommandListener
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.GateWayBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import java.net.ConnectException
import java.net.InetAddress
import java.net.NoRouteToHostException

class ConfigSafeGateWayOnekeyModel : BaseDeviceModel() {
    private var roomName: String = ""
    private var roomId: String = ""
    private var oneKeyConfig: JadeSafeGateWayOneKeyConfig? = null
    private var listener: ConfigListener? = null
    /**
     * Holds the uppercased MAC from the last configSuccess, and is compared with GateWayBean.mac
     * when a type-257 event arrives.
     */
    private var device_mac = "000000000000"
    /**
     * Set to true only when connecting fails with NoRouteToHostException, and cleared as soon as a
     * matching gateway event starts createTCP again, so each failure allows one such retry.
     */
    private var isOnlineListener = false

    private var context: Context? = null
    private var lanSocket: LanSocket? = null
    private var cmdConfig: CMDConfig? = null
    /**
     * port_connect is where the LanSocket connects; port_send is not used for a connection here
     * but is sent to the device inside CMDConfig.
     */
    private val port_connect: Int = 220
    private val port_send: Int = 221

    fun setConfigGateWayOnekeyListener(context: Context, ls: ConfigListener) {
        this.context = context
        this.listener = ls
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            13 -> addWIFIResult()
            255 -> errerResult(event.obj as ErrorBean)
            // Type-257 events are ignored unless the no-route path has armed this flag; the
            // comparison is against the uppercased MAC, so bean.mac must use the same case to
            // match.
            257 -> if (isOnlineListener) {
                Tool_Log4Trace.showInformation("开始监听网关状态：$device_mac")
                val bean = event.obj as GateWayBean
                if (device_mac == bean.mac) {
                    Tool_Log4Trace.showInformation("正确：    a：" + device_mac + "     b:" + bean.mac)
                    isOnlineListener = false
                    // This path passes the uppercased MAC, whereas configSuccess passes the MAC in
                    // the case it was received.
                    createTCP(bean.ip, device_mac)
                } else {
                    Tool_Log4Trace.showInformation("错误：    a：" + device_mac + "     b:" + bean.mac)
                }
            }
        }
    }

    /**
     * 开始配置设备
     */
    fun startConfig(activity: Activity, ssid: String, bssid: String, pwd: String, networkId: Int, roomId: String, roomName: String) {
        // If any check fails, the call returns without any callback to the listener; context stays
        // null until setConfigGateWayOnekeyListener has been called.
        if (Tool_Utlis.isWifi(context) && !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomName)) {
            this.roomId = roomId
            this.roomName = roomName
            if (oneKeyConfig == null) {
                oneKeyConfig = JadeSafeGateWayOneKeyConfig()
            }
            // Clears any retry left armed by an earlier run, so an old gateway event cannot
            // restart the TCP step.
            isOnlineListener = false
            oneKeyConfig?.setConfigListener(object : JadeSafeGateWayOneKeyConfig.ConfigStateListener {
                override fun configSuccess(mac: String, address: InetAddress) {
                    device_mac = mac.toUpperCase()
                    createTCP(address.hostAddress, mac)
                }

                override fun configTimeOut() {
                    Tool_Log4Trace.showInformation("配置超时")
                    listener?.configTimeOut()
                }
            })
            oneKeyConfig?.start(activity, ssid, bssid, pwd, 10)
        }
    }

    /**
     * 停止配置
     */
    fun stopConfig() {
        oneKeyConfig?.stop()
    }

    /**
     * 创建TCP连接
     */
    private fun createTCP(ip: String, mac: String) {
        // Closes the previous socket so that only one LanSocket is open, because a retry through
        // event 257 calls this method again.
        if (lanSocket != null) {
            lanSocket?.close()
        }
        // The socket id is "00" followed by the MAC, for example "AABBCCDDEEFF" becomes
        // "00AABBCCDDEEFF".
        lanSocket = LanSocket("00" + mac, ip, port_connect)
        lanSocket?.setCommandListener(object : LANCommandListener {
            override fun onLANReceiveCommand(serverCommand: ServerCommand?) {
                val byte = serverCommand?.CMDByte
                when (byte) {
                    1.toByte() -> {
                        Tool_Log4Trace.showInformation("TCP建立成功")
                        sendHostAndIp()
                    }
                    // The device confirms it received the host settings, so the LAN link is closed
                    // before the server registration starts.
                    0xFE.toByte() -> {
                        Tool_Log4Trace.showInformation("数据接收成功")
                        lanSocket?.close()
                        addWIFIDevice(mac)
                    }
                }
            }

            override fun onLANSocketClosed(s: String?) {
                Tool_Log4Trace.showInformation("onLANSocketClosed")
            }

            override fun onLANSocketConnected(s: String?) {
                Tool_Log4Trace.showInformation("onLANSocketConnected")
            }

        })
        // The connection attempt runs off the caller's thread and waits 5 seconds first; only
        // ConnectException leads to another attempt.
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {

            var repeatCount = 0

            override fun run() {
                try {
                    Thread.sleep(5000)
                    Tool_Log4Trace.showInformation("开始TCP连接")
                    lanSocket?.connect()
                } catch (e: ConnectException) {
                    e.printStackTrace()
                    Tool_Log4Trace.showInformation("被拒绝连接")
                    // repeatCount starts at 0 for each run, so a refused connection gets one more
                    // attempt after 2 seconds, and a failure of that attempt closes the socket.
                    if (repeatCount < 3) {
                        try {
                            Thread.sleep(2000)
                            Tool_Log4Trace.showInformation("第" + (repeatCount + 1) + "次重连")
                            repeatCount++
                            lanSocket?.connect()
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            Tool_Log4Trace.showInformation("重连失败，退出")
                            lanSocket?.close()
                        }
                    } else {
                        Tool_Log4Trace.showInformation("重连失败，退出")
                        lanSocket?.close()
                    }
                } catch (e: NoRouteToHostException) {
                    Tool_Log4Trace.showInformation("IP地址不存在")
                    e.printStackTrace()
                    // Arms the type-257 path in initListener, so a later gateway report with this
                    // MAC runs createTCP again at the address it reports.
                    isOnlineListener = true
                    lanSocket?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    lanSocket?.close()
                }

            }
        })
    }

    /**
     * 发送主机ip和端口号
     */
    private fun sendHostAndIp() {
        // CMDConfig is built once per model and reused, so a host changed in preferences later is
        // not picked up by this instance.
        if (cmdConfig == null) {
            cmdConfig = CMDConfig(Tool_SharePreference.getHost(), port_send)
        }
        lanSocket?.send(cmdConfig)
    }

    /**
     * 添加WiFi设备到服务器

     * @param mac mac地址
     */
    private fun addWIFIDevice(mac: String) {
        // The name is the o_type_1D string, a dash and the last three characters of the uppercased
        // MAC, for example "AABBCCDDEEFF" gives "<type>-EFF"; a MAC shorter than three characters
        // makes substring throw.
        val typs = StringBuilder().append(context?.resources?.getString(R.string.o_type_1D)).append("-").append(mac.toUpperCase().substring(mac.length - 3)).toString()//Name
        // The server's answer comes back through initListener, as event 13 on success or event 255
        // with an ErrorBean.
        PublicCmd.getInstance().receiveDeviceAddCenter(mac, typs, roomName, roomId)
    }

    /**
     * 添加WiFi设备成功
     */
    private fun addWIFIResult() {
        listener?.resultAddSuccess()
    }

    /**
     * 清理对象
     */
    fun clear() {
        // Stops both the LAN link and the one-key broadcast, but leaves isOnlineListener as it is.
        lanSocket?.close()
        oneKeyConfig?.stop()
    }

    /**
     * 错误码处理
     */
    private fun errerResult(errorBean: ErrorBean) {
        // Only codes 108 and 110 reach the listener; any other error code produces no callback.
        when (errorBean.code) {
            108 -> listener?.resultNoRecord()
            110 -> listener?.resultAdded()
        }
    }

}
