package com.prirolia.config

import android.content.Context
import android.net.wifi.ScanResult
import android.text.TextUtils
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.utils.Tool_WIFIManager
import io.netty.util.ReferenceCountUtil
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException

/**
 * Drives a hotspot setup sequence: search for an AP, connect to it, send a UDP payload to a
 * gateway, and then restore a normal Wi-Fi network. The four flows share one lazily created
 * Tool_WIFIManager. Each call starts its own background thread and reports the result through its
 * listener on that thread, so any UI work in a callback must be moved to the main thread by the
 * caller.
 */
class GateWayHotsportConfig {

    /**
     * Each of these flags keeps one polling loop running. Setting a flag to false, either from
     * inside the loop or through clear(), ends that loop at its next check.
     */
    private var isSearchAp = false      //终止搜AP
    private var isConnectAp = false     //终止连接AP
    private var isReceiveData = false
    private var isRecoveryWifi = false  //终止恢复连接普通AP
    private var isCenterState = false
    /**
     * Created on first use by whichever flow runs first, then reused by all later calls.
     */
    private var tool_WIFIManager: Tool_WIFIManager? = null

    //根据模糊名称搜索目标AP
    fun startSearchApVague(
        context: Context, ssid: String, searchApTimeout: Int,
        listener: OnSearchListener
    ) {
        // Fuzzy matching: isAbsolutely = false is passed through to getAppointWifi.
        startSearchAp(context, ssid, searchApTimeout, false, listener)
    }

    //精确SSID搜索目标AP
    fun startSearchApAbsolutely(
        context: Context, ssid: String, searchApTimeout: Int,
        listener: OnSearchListener
    ) {
        // Exact matching: isAbsolutely = true.
        startSearchAp(context, ssid, searchApTimeout, true, listener)
    }

    /**
     * 搜索目标AP
     * @param context
     * @param searchApTimeout   搜索目标AP的超时时间
     * @param ssid              AP名称
     * @param isAbsolutely      是否精确匹配SSID
     * @param listener          搜索到后的回调监听    scanResult
     */
    private fun startSearchAp(
        context: Context, ssid: String, searchApTimeout: Int, isAbsolutely: Boolean,
        listener: OnSearchListener
    ) {
        if (tool_WIFIManager == null) {
            tool_WIFIManager = Tool_WIFIManager()
        }
        // This flag is shared, so starting a second search while one is running means the first
        // search to finish also stops the other, and the other gets no callback.
        isSearchAp = true
        Thread(Runnable {
            val currentTimeMillis = System.currentTimeMillis()
            // timeMillis starts at 0, so 0 minus the start time is negative and the first pass can
            // never time out. The timeout is checked against the time taken at the end of the
            // previous pass.
            var timeMillis = 0L
            var lastLogMillis = timeMillis
            // Each pass triggers a scan, waits 1.5 s for results, checks for a match and the
            // timeout, then waits 0.8 s, so one pass takes about 2.3 s. With searchApTimeout =
            // 10000, the failure is reported on the first pass after the recorded time reaches 10
            // s past the start.
            ka@ while (isSearchAp) {
                tool_WIFIManager?.startSearchWifi(context)//开始搜索WiFi
                try {
                    Thread.sleep(1500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                val appointWifi = tool_WIFIManager?.getAppointWifi(context, ssid, isAbsolutely)
                if (appointWifi != null) {//发现目标AP
                    // Clearing the flag before the callback means a new search started from inside
                    // onSuccess is not stopped by this loop ending.
                    isSearchAp = false
                    Tool_Log4Trace.showInformation("发现目标AP：" + appointWifi.SSID + "    mac:" + appointWifi.BSSID)
                    listener.onSuccess(appointWifi)
                    break@ka
                }
                // searchApTimeout is in milliseconds because it is compared directly with
                // currentTimeMillis differences.
                if (timeMillis - currentTimeMillis >= searchApTimeout) {//未发现目标AP
                    isSearchAp = false
                    Tool_Log4Trace.showInformation("未发现目标到AP")
                    listener.onFail()
                    break@ka
                }
                try {
                    Thread.sleep(800)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                timeMillis = System.currentTimeMillis()
                //每3秒输出一次日志
                if (timeMillis - lastLogMillis >= 3 * 1000) {
                    Tool_Log4Trace.showInformation("继续搜索")
                    lastLogMillis = timeMillis
                }
            }
        }).start()
    }

    /**
     * Each search calls at most one of these methods. If clear() ends the loop first, neither is
     * called.
     */
    interface OnSearchListener {
        fun onSuccess(scanResult: ScanResult)
        fun onFail()
    }


    /**
     * 连接目标AP
     * @param context
     * @param scanResult    WIFI信息    SSID、capabilities
     * @param password      WIFI密码
     * @param timeout       连接目标AP的超时时间
     * @param listener      连接成功后的回调监听
     */
    fun connectAp(context: Context,
                  scanResult: ScanResult,
                  password: String,
                  timeout: Int,
                  listener: OnConnectListener) {
        if (tool_WIFIManager == null) {
            tool_WIFIManager = Tool_WIFIManager()
        }
        // Shared with any other connectAp call that is running, the same way isSearchAp is shared
        // between searches.
        isConnectAp = true
        Thread(Runnable {
            val currentTimeMillis = System.currentTimeMillis()
            var timeMillis = 0L
            var lastLogMillis = timeMillis
            // Only falls back to 1 when the manager is null, which cannot happen once the lines
            // above have run.
            val cipherType = tool_WIFIManager?.getCipherTypeFromScanResult(scanResult) ?: 1
            // The connect request is issued once. The loop below only polls whether the device has
            // joined the network.
            tool_WIFIManager?.connectWifi(
                context,
                scanResult.SSID.replace("\"", ""),
                password,
                cipherType
            )
            // The loop polls about every 3.8 s (3 s wait plus 0.8 s wait). As with the search, the
            // first pass cannot reach the timeout.
            ka@ while (isConnectAp) {
                try {
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                val wifiInfo = tool_WIFIManager?.getWifiInfo(context)
                if (wifiInfo != null) {
                    if (!TextUtils.isEmpty(wifiInfo.getSSID()) && !TextUtils.isEmpty(scanResult.SSID)) {
                        // Android's WifiInfo.getSSID returns the name in double quotes when it
                        // decodes as UTF-8, so quotes are removed from both sides before
                        // comparing.
                        if (wifiInfo.getSSID().replace("\"", "") == scanResult.SSID.replace(
                                "\"",
                                ""
                            )
                        ) {
                            isConnectAp = false
                            Tool_Log4Trace.showInformation("连接成功：" + wifiInfo.getSSID())
                            listener.onSuccess()
                            break@ka
                        }
                    }
                }
                // Reached both when no WifiInfo is available and when the device is on a different
                // network.
                if (timeMillis - currentTimeMillis >= timeout) {
                    isConnectAp = false
                    Tool_Log4Trace.showInformation("连接失败")
                    listener.onFail()
                    break@ka
                }
                try {
                    Thread.sleep(800)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                timeMillis = System.currentTimeMillis()
                if (timeMillis - lastLogMillis >= 3 * 1000) {
                    Tool_Log4Trace.showInformation("继续连接")
                    lastLogMillis = timeMillis
                }
            }
        }).start()
    }

    interface OnConnectListener {
        fun onSuccess()
        fun onFail()
    }


    /**
     * 将配置结果（WiFi 信息）发送给网关
     * @param context
     * @param ip            网关的 ip 地址
     * @param port          通信端口号
     * @param data          要发送的信息
     * @param timeout       发送超时时间
     * @param listener      发送成功后的回调监听
     */
    fun sendWifiInfoToCenter(
        context: Context,
        ip: String,
        port: Int,
        data: ByteArray,
        timeout: Int,
        listener: OnSendDataListener
    ) {
        if (tool_WIFIManager == null) {
            tool_WIFIManager = Tool_WIFIManager()
        }
        // This stop flag is local to the call, so clear() cannot end this loop. Only a successful
        // send, the timeout, or an exception ends it.
        var isOk = true
        Thread(Runnable {
            var socket = DatagramSocket()
            var currentTimeMillis = System.currentTimeMillis()
            try {
                val packet = DatagramPacket(
                    data,
                    data.size,
                    InetSocketAddress(ip, port)
                )
                var timeMillis: Long = 0
                while (isOk) {
                    // Waits until the device reports a Wi-Fi connection, then pauses another 2 s
                    // before sending.
                    if (tool_WIFIManager?.isWifi(context) ?: false) {
                        Thread.sleep(2000)
                        // A single UDP datagram is sent with no reply expected, so onSuccess only
                        // means that send() returned without throwing.
                        socket.send(packet)
                        Tool_Log4Trace.showInformation("第一次发送信息")
                        listener.onSuccess()
                        isOk = false
                        ReferenceCountUtil.release(data)
                        socket.close()
                        socket.disconnect()
                        break
                    }
                    Thread.sleep(1000)
                    Tool_Log4Trace.showInformation("发送信息等待中")
                    // Each waiting pass lasts about 1 s. timeMillis is 0 on the first pass, so the
                    // timeout can only be reached from the second pass onward.
                    if (timeMillis - currentTimeMillis >= timeout) {
                        isOk = false
                        Tool_Log4Trace.showInformation("发送信息超时")
                        listener.onFail()
                        ReferenceCountUtil.release(data)
                        socket.close()
                        socket.disconnect()
                        break
                    }
                    timeMillis = System.currentTimeMillis()
                }
            } catch (e: SocketException) {
                // A SocketException, including one raised by send(), is reported to the listener
                // as onSuccess so that the caller moves on to the next step.
                Tool_Log4Trace.showInformation("发送地址无效，直接下一步")
                listener.onSuccess()
                e.printStackTrace()
                ReferenceCountUtil.release(data)
                socket.close()
                socket.disconnect()//Socket连接断开
            } catch (e: Exception) {
                e.printStackTrace()
                ReferenceCountUtil.release(data)
                socket.close()
                socket.disconnect()
                listener.onFail()
            } finally {
                isOk = false
            }
        }).start()
    }

    interface OnSendDataListener {
        fun onSuccess()
        fun onFail()
    }


    /**
     * @param context
     * @param goal_ssid      要移除的热点SSID
     * @param original_ssid  要恢复的热点SSID
     * @param original_pwd   要恢复的热点密码
     * @param netWorkId      WifiConfiguration中能获取到的networkId
     * @param timeout        恢复普通热点的超时时间
     * @param listener       恢复成功后的回调监听
     */
    fun connectNormalWifi(
        context: Context,
        goal_ssid: String,
        original_ssid: String,
        original_pwd: String,
        netWorkId: Int,
        timeout: Int,
        listener: OnConnectNormalListener
    ) {
        // The flag is set before the thread starts, so a clear() call made right after this method
        // returns still stops the loop.
        isRecoveryWifi = true
        if (tool_WIFIManager == null) {
            tool_WIFIManager = Tool_WIFIManager()
        }
        Thread(Runnable {
            val currentTimeMillis = System.currentTimeMillis()
            var timeMillis = 0L
            var lastLogMillis = timeMillis
            // The setup hotspot's saved configuration is removed first, and after a 1 s pause the
            // original network is requested. This order lets the device leave the setup AP before
            // it rejoins the original network.
            tool_WIFIManager?.removeWifiConfiguration(context, goal_ssid)
            Tool_Log4Trace.showInformation("移除热点：" + goal_ssid)
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // netWorkId is the id of a saved WifiConfiguration, as the parameter doc notes, and is
            // passed together with the SSID and password.
            tool_WIFIManager?.connectToConfigredWifi(
                context,
                original_ssid,
                original_pwd,
                netWorkId
            )
            Tool_Log4Trace.showInformation("恢复热点：" + original_ssid)
            // Each pass starts with a 3 s wait, so the earliest possible result arrives about 3 s
            // after the reconnect request.
            ka@ while (isRecoveryWifi) {
                try {
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                val manager = tool_WIFIManager
                if (manager != null) {
                    val wifiInfo = manager.getWifiInfo(context)
                    // If wifiInfo is null or the SSID is empty, the pass ends after a timeout
                    // check against the current time. The same happens when the SSID reads as
                    // unknown. The loop then keeps polling every 3 s until a real SSID appears,
                    // the timeout passes or clear() is called.
                    if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                        // 尚未获取到有效SSID时直接进入下一轮
                        if (wifiInfo.getSSID().contains(
                                "unknown ssid",
                                true
                            )
                        ) {
                            // The current time is used directly here because timeMillis is only
                            // updated further down in the loop, after a pass that reads a real
                            // SSID.
                            if (System.currentTimeMillis() - currentTimeMillis >= timeout) {
                                isRecoveryWifi = false
                                Tool_Log4Trace.showInformation("恢复网络超时")
                                listener.onFail()
                                break@ka
                            }
                            // Skips the 0.8 s wait and the log step, so passes in this state
                            // repeat every 3 s.
                            continue@ka
                        }
                        // Quotes are removed from both SSIDs before comparing, the same way as in
                        // connectAp.
                        if (wifiInfo.getSSID().replace("\"", "") == original_ssid.replace("\"", "")
                        ) {
                            isRecoveryWifi = false
                            Tool_Log4Trace.showInformation("恢复指定热点成功：" + wifiInfo.getSSID())
                            listener.onAppointSuccess()
                            break@ka
                        } else if (tool_WIFIManager?.isWifi(context) ?: false) {
                            Tool_Log4Trace.showInformation("恢复其他热点成功：" + wifiInfo.getSSID())
                            listener.onOtherSuccess()
                            break@ka
                        }
                        // timeMillis is still 0 on the first pass that reaches this check, so the
                        // check cannot succeed until a later pass.
                        if (timeMillis - currentTimeMillis >= timeout) {
                            isRecoveryWifi = false
                            Tool_Log4Trace.showInformation("恢复网络超时")
                            listener.onFail()
                            break@ka
                        }
                        try {
                            Thread.sleep(800)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                        timeMillis = System.currentTimeMillis()
                        if (timeMillis - lastLogMillis >= 3 * 1000) {
                            Tool_Log4Trace.showInformation("继续恢复")
                            lastLogMillis = timeMillis
                        }
                    } else if (System.currentTimeMillis() - currentTimeMillis >= timeout) {
                        isRecoveryWifi = false
                        Tool_Log4Trace.showInformation("恢复网络超时")
                        listener.onFail()
                        break@ka
                    }
                }
            }
        }).start()
    }

    /**
     * At most one of these methods is called for each connectNormalWifi call, and none is called
     * if clear() stops the loop.
     */
    interface OnConnectNormalListener {
        fun onAppointSuccess()   //恢复目标热点成功
        fun onOtherSuccess()     //恢复其他普通热点成功
        fun onFail()
    }

    /**
     * Stops the search, connect, and recovery loops at their next flag check without calling any
     * listener. sendWifiInfoToCenter is not affected because its flag is local. A loop that is
     * sleeping finishes its current wait first.
     */
    fun clear() {
        isSearchAp = false
        isConnectAp = false
        isReceiveData = false
        isRecoveryWifi = false
        isCenterState = false
    }

}
