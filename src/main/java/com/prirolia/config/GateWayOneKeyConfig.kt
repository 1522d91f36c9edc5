/*
 * Provisions a device onto a WiFi network, then waits for the device to announce itself over UDP.
 * setContent must run first, because it fills the lateinit context and creates the WifiManager and
 * the UDP smart-config object that the worker threads dereference with !!. startConfig then starts
 * three threads: a receiver bound to UDP port 50001, a one-shot configurator, and a sender that
 * calls smartConfig every 500 ms while isStart holds. The threads share isStart, isThreadDisable
 * and datagramSocket. stopConfig clears the flags and closes the socket, and that ends both loops.
 * The receiver parses the first matching reply and passes its IP and MAC values to the
 * ConfigListener.
 */
package com.prirolia.config

import android.content.Context
import android.net.wifi.WifiManager

import com.prirolia.config.winnermicro.ConfigType
import com.prirolia.config.winnermicro.IOneShotConfig
import com.prirolia.config.winnermicro.ISmartConfig
import com.prirolia.config.winnermicro.OneShotException
import com.prirolia.config.winnermicro.SmartConfigFactory
import com.prirolia.config.winnermicro2.SmartConfigFactory1

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException
import java.net.SocketTimeoutException

import kotlin.experimental.and

class GateWayOneKeyConfig {

    private var wifiManager: WifiManager? = null
    /**
     * Keeps the sender loop in UDPReqThread running, and stopConfig clears it.
     */
    private var isStart: Boolean = false
    private var datagramSocket: DatagramSocket? = null
    /**
     * The receiver checks this before each receive, so setting it to true makes the loop return on
     * its next pass.
     */
    private var isThreadDisable: Boolean = false
    private var pwd: String? = null
    private var ssid: String? = null
    private lateinit var context: Context
    private var smartConfig: ISmartConfig? = null
    private var oneshotConfig: IOneShotConfig? = null
    private var errorId: Int = 0

    /**
     * Must be called before startConfig, or the worker threads fail on the !! of wifiManager and
     * smartConfig and on the uninitialized context.
     */
    fun setContent(context: Context) {
        this.context = context
        wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val factory = SmartConfigFactory()
        smartConfig = factory.createSmartConfig(ConfigType.UDP, context)
    }

    private var tReceived: ReceiveThread? = null

    /**
     * 启动配网
     * @param ssid WIFI名称
     * @param pwd WIFI密码
     */
    fun startConfig(ssid: String, pwd: String) {
        // Stored in fields because UDPReqThread later reads pwd on its own thread.
        this.pwd = pwd
        this.ssid = ssid

        // A running receiver is flagged, its socket closed, and awaited before a new one replaces it.
        if (tReceived != null) {
            isThreadDisable = true
            datagramSocket?.close()
            tReceived!!.interrupt()
            tReceived!!.join()
        }
        // The flags are reset only after the old receiver has been joined, so the new receiver
        // never sees a stale stop flag.
        isStart = true
        isThreadDisable = false
        tReceived = ReceiveThread()
        tReceived!!.start()

        // The one-shot configurator starts on its own thread, and only if WiFi is enabled at that
        // moment. Its instance is kept so that stopConfig can stop it.
        Thread {
            //运行在子线程中(自带的oneshot配网)
            if (wifiManager!!.isWifiEnabled) {
                val factory = SmartConfigFactory1()
                oneshotConfig = factory.createOneShotConfig(ConfigType.UDP)
                //运行在子线程中(自带的oneshot配网)
                oneshotConfig?.start(ssid,pwd, 60, context)
            }
        }.start()

        // The sender runs on its own and ends when isStart turns false or when startConfig returns
        // false.
        val workthread = Thread(UDPReqThread())
        workthread.start()

    }

    /**
     * 停止配网
     */
    fun stopConfig() {

        // Closing the socket makes a blocked receive throw SocketException, so the receiver wakes
        // at once instead of waiting out its timeout.
        datagramSocket?.close()
        isThreadDisable = true
        isStart = false
        smartConfig?.stopConfig()

        oneshotConfig?.stop()

    }

    /**
     * Callbacks run on the receiver or sender thread, not on the thread that called startConfig.
     */
    private var configListener: ConfigListener? = null

    interface ConfigListener {
        /**
         * 配网成功，返回服务分配的IP，MAC
         * @param ip
         * @param mac
         */
        fun configSuccess(ip: String, mac: String,router_mac : String?)

        /**
         * 配网超时
         */
        fun configTimeOut()

        /**
         * 配网失败
         */
        fun configFail()
    }

    fun setOnConfigListener(li: ConfigListener) {
        configListener = li
    }

    /**
     * 接收数据线程
     */
    @Suppress("UNREACHABLE_CODE")
    internal inner class ReceiveThread : Thread() {

        override fun run() {
            super.run()
            StartListen()
        }

        /**
         * 建立UDP监听
         */
        private fun StartListen() {
            // UDP服务器监听的端口
            val Port = 50001
            // Receive the data under byte array
            val data = ByteArray(100)

            try {
                // 建立Socket连接
                datagramSocket = DatagramSocket(null)
                // The socket is created unbound and then bound to port 50001 on all local
                // addresses. A bind failure, such as the port already being in use, lands in the
                // outer catch.
                datagramSocket?.bind(InetSocketAddress(Port))
                datagramSocket?.broadcast = true
                // If no packet arrives within 60000 ms, receive throws SocketTimeoutException,
                // which is reported through configTimeOut.
                datagramSocket?.soTimeout = 60000
                val packet = DatagramPacket(data, data.size)

                try {
                    while (true) {
                        if (isThreadDisable)
                            return
                        // The same 100-byte buffer is reused for every packet.
                        datagramSocket?.receive(packet)
                        //如果数据接收完整
                        if (packet.data.size < 25)
                            continue
                        val fream = packet.data
                        // A frame that does not start with the fixed four-byte header EE EE 00 21
                        // is ignored, and the loop waits for the next one.
                        if (fream[0].and(0xFF.toByte()) != 0xEE.toByte()
                                || fream[1].and(0xFF.toByte()) != 0xEE.toByte()
                                || fream[2].and(0xFF.toByte()) != 0x00.toByte()
                                || fream[3].and(0xFF.toByte()) != 0x21.toByte()) {
                            continue
                        }
                        //拼接返回数据
                        var mac = ""
                        // Bytes 11 to 16 become a 12-character uppercase hex MAC, so bytes 1a 2b
                        // 3c 4d 5e 6f give "1A2B3C4D5E6F".
                        for (i in 11..16) {
                            var s = String.format("%02x", fream[i])
                            mac += s
                        }
                        mac = mac.toUpperCase()
                        var type = ""
                        var s1 = String.format("%02x", fream[17])
                        type += s1
                        s1 = String.format("%02x", 0xff and fream[18].toInt())
                        var ip = "${s1.toInt(16)}"
                        s1 = String.format("%02x", 0xff and fream[19].toInt())
                        ip += ".${s1.toInt(16)}"
                        s1 = String.format("%02x", 0xff and fream[20].toInt())
                        ip += ".${s1.toInt(16)}"
                        s1 = String.format("%02x", 0xff and fream[21].toInt())
                        ip += ".${s1.toInt(16)}"
                        var router_mac = ""
                        // Bytes 22 to 27 become six two-digit lowercase hex groups joined by dots.
                        var s2 = String.format("%02x", 0xff and fream[22].toInt())
                        router_mac += s2
                        s2 = String.format("%02x", 0xff and fream[23].toInt())
                        router_mac += ".$s2"
                        s2 = String.format("%02x", 0xff and fream[24].toInt())
                        router_mac += ".$s2"
                        s2 = String.format("%02x", 0xff and fream[25].toInt())
                        router_mac += ".$s2"
                        s2 = String.format("%02x", 0xff and fream[26].toInt())
                        router_mac += ".$s2"
                        s2 = String.format("%02x", 0xff and fream[27].toInt())
                        router_mac += ".$s2"

                        // stopConfig runs before the callback. It ends the sender and one-shot
                        // work and sets isThreadDisable, so the loop returns on its next pass.
                        stopConfig()
                        configListener?.configSuccess(ip, mac,router_mac)
                    }
                } catch (e: SocketTimeoutException) {
                    e.printStackTrace()
                    //超时时间反馈
                    configListener?.configTimeOut()
                } catch (e: SocketException) {
                    e.printStackTrace()
                } finally {
                    // This block runs on every exit path, including the return after a success, so
                    // configuration is always stopped and the socket closed.
                    stopConfig()
                    datagramSocket?.close()
                }
            } catch (e: SocketException) {
                e.printStackTrace()
                datagramSocket?.close()
            }
        }
    }

    /**
     * 发送数据线程，每500ms调用一次smartConfig配网
     */
    internal inner class UDPReqThread : Runnable {
        override fun run() {
            errorId = 0
            try {
                //运行在子线程中(固件配网)
                if (wifiManager!!.isWifiEnabled) {
                    while (isStart) {
                        // A false result from startConfig ends the loop early.
                        if (!smartConfig!!.startConfig(pwd)) {
                            break
                        }
                        Thread.sleep(500)
                    }
                }
            } catch (e: OneShotException) {
                e.printStackTrace()
                // Only the data-too-long error is reported through configFail. Any other error id
                // is only recorded in errorId.
                errorId = e.errorID
                if (errorId == OneShotException.ERROR_DATA_TOO_LONG) {
                    stopConfig()
                    configListener?.configFail()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



}
