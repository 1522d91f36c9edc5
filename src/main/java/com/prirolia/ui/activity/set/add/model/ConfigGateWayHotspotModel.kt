/*
 * Adds a gateway through its own Wi-Fi hotspot. startConfig joins the hotspot chosen from a scan,
 * sendInfo sends the phone's original Wi-Fi credentials and server address as a byte packet, and
 * recoveryWifi rejoins the original network. Server events arriving in initListener then confirm
 * the gateway is online and register it in a room. Progress goes to
 * ConfigGateWayHotspotListener.configState, whose first argument marks the stage: 0 hotspot join,
 * 1 hand-off and online check, 2 add request, 3 add result. The flags isOnlineListener and
 * isAddDevice each arm a handler for one event, delayed handler callbacks report failure unless
 * clear() cancels them first, and setConfigGateWayHotspotListener must run before startConfig
 * because context is lateinit.
 */
package com.prirolia.ui.activity.set.add.model

import android.content.Context
import android.net.wifi.ScanResult
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.prirolia.BaseDeviceModel
import com.prirolia.config.GateWayHotsportConfig
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.GateWayBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class ConfigGateWayHotspotModel : BaseDeviceModel() {

    /**
     * 房间id
     */
    private var roomId: String? = null
    private var roomName: String? = null

    /**
     * 配置类型
     */
    private var configType = ""

    /**
     * Gateway BSSID with colons removed and uppercased, e.g. "aa:bb:cc:dd:ee:ff" becomes
     * "AABBCCDDEEFF"; it is matched against GateWayBean.mac by exact string comparison.
     */
    private var mac = ""

    private var scanResult: ScanResult? = null
    private var original_ssid = ""
    private var original_password = ""
    private var original_networkId = 0
    private var server_host = ""
    private var server_port = 221

    //判断添加网关扫描的那个网关
    private var isOnlineListener = false

    /**
     * Holds the hotspot session for one configuration run; every terminal callback sets it to
     * null, so a later stray callback finds nothing to act on.
     */
    internal var gateWayHotsportConfig: GateWayHotsportConfig? = null

    /**
     * Set once the gateway is confirmed online, so that the next event of type 3 triggers
     * addWIFIDevice exactly once.
     */
    private var isAddDevice = false

    private var handler: Handler? = null
        get() {
            if (null == field) {
                field = Handler(Looper.getMainLooper())
            }
            return field
        }

    fun setConfigGateWayHotspotListener(context: Context, listener: ConfigGateWayHotspotListener) {
        this.context = context
        this.configGateWayHotspotListener = listener
    }

    private lateinit var context: Context
    private var configGateWayHotspotListener: ConfigGateWayHotspotListener? = null

    /**
     * 页面接口,响应结果
     */
    interface ConfigGateWayHotspotListener {
        fun configState(type: Int, isDoing: Boolean, isSuccess: Boolean)
        fun resultAdd()
        fun resultNoRecord()
        fun resultAdded()
    }

    /**
     * 设置房间id,name
     * @param roomId
     * *
     * @param roomName
     */
    fun setRoomInfo(configType: String, roomId: String, roomName: String) {
        this.configType = configType
        this.roomId = roomId
        this.roomName = roomName
    }

    /**
     * 接收原始网络信息
     */
    fun setOriginalWifiInfo(ssid: String, passwrod: String, networkId: Int, server_host: String, server_port: Int) {
        this.original_ssid = ssid
        this.original_password = passwrod
        this.original_networkId = networkId
        this.server_host = server_host
        this.server_port = server_port
    }

    /**
     * The base handling runs first, and then only the event types below are handled here; all
     * other types are ignored.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            3 -> {
                // Cleared before addWIFIDevice runs, so a repeated type 3 event does not send a
                // second add request.
                if (isAddDevice) {
                    isAddDevice = false
                    addWIFIDevice()
                }
            }

            13 -> {
                addWIFIResult(event.obj as BaseBean)
            }

            255 -> {
                errerResult(event.obj as ErrorBean)
            }

            257 -> {
                // Events of this type are ignored unless recoveryWifi has armed listening, and one
                // from a different gateway only logs and keeps waiting.
                if (isOnlineListener) {
                    Tool_Log4Trace.showInformation("开始监听网关状态：$mac")
                    var gateWayBean = event.obj as GateWayBean
                    var localMac = mac
                    var beanMac = gateWayBean.mac

                    if (localMac == beanMac) {
                        Tool_Log4Trace.showInformation("正确：    a：$localMac     b:$beanMac")
                        isOnlineListener = false
                        // clear() also removes the 30-second failure timeout posted by
                        // recoveryWifi, so it cannot report failure after this success.
                        clear()
                        configGateWayHotspotListener?.configState(1, false, true)
                        isAddDevice = true
                        Tool_Utlis.isAgainConnect = true
                        // Reconnecting to the stored server is expected to produce the type 3
                        // event that isAddDevice is waiting for.
                        PublicServer.getInstance().connect(Tool_SharePreference.getHost(), Tool_SharePreference.getPort().toInt(), "")
                    } else {
                        Tool_Log4Trace.showInformation("错误：    a：$localMac     b:$beanMac")
                    }
                }
            }
        }
    }

    /**
     * 开始配置
     */
    fun startConfig(scanResult: ScanResult?) {
        // Reset before the null check, so even a call with no scan result clears the reconnect
        // flag.
        Tool_Utlis.isAgainConnect = false
        this.scanResult = scanResult
        if (scanResult == null) {
            return
        }

        var mac = scanResult.BSSID
        mac = mac.toUpperCase()
        this.mac = mac.replace(":".toRegex(), "")

        configGateWayHotspotListener?.configState(0, true, false)
        // A fresh session object is created for every run, so a previous attempt's state is not
        // reused.
        this.gateWayHotsportConfig = GateWayHotsportConfig()
        gateWayHotsportConfig?.clear()
        gateWayHotsportConfig?.connectAp(context, scanResult, "12345678", 30 * 1000, object : GateWayHotsportConfig.OnConnectListener {
            override fun onSuccess() {
                sendInfo()
                // The stage 0 success is reported only after sendInfo has been started, so stage 1
                // outcomes follow it.
                configGateWayHotspotListener?.configState(0, false, true)
            }

            override fun onFail() {
                configGateWayHotspotListener?.configState(0, false, false)
                gateWayHotsportConfig?.clear()
                gateWayHotsportConfig = null
            }

        })
    }

    /**
     * 发送网络信息
     */
    fun sendInfo() {
        // The packet uses the credentials and server values given to setOriginalWifiInfo; if that
        // was never called, they are empty strings and port 221.
        val bytes = dataWifiandServer(original_ssid, original_password, server_host, server_port)
        gateWayHotsportConfig?.sendWifiInfoToCenter(context, context.getString(R.string.gateway_ap_host),50000, bytes, 50000, object : GateWayHotsportConfig.OnSendDataListener {
            override fun onSuccess() {
                recoveryWifi()
            }

            override fun onFail() {
                configGateWayHotspotListener?.configState(1, false, false)
                // On failure the session is set to null without clear(), so recoveryWifi is never
                // reached and no timeout is pending.
                gateWayHotsportConfig = null
            }
        })
    }

    /**
     * 恢复原始WIFI网络
     */
    fun recoveryWifi() {
        // The hotspot SSID, or an empty string when no scan result is stored, is passed together
        // with the original network so the session can switch back.
        gateWayHotsportConfig?.connectNormalWifi(context,scanResult?.SSID?:"",original_ssid,original_password,
                original_networkId,15*1000,object :GateWayHotsportConfig.OnConnectNormalListener{
            override fun onAppointSuccess() {
                gateWayHotsportConfig = null
                Tool_Log4Trace.showInformation("开始15秒计时,网关在线状态监听")
                // If no matching online event arrives within 30 s, this reports stage 1 failure
                // and stops listening.
                handler?.postDelayed(Runnable {
                    isOnlineListener = false
                    configGateWayHotspotListener?.configState(1, false, false)
                }, 30000)
                isOnlineListener = true
            }

            // Another network was joined instead of the original one, so the online check is
            // skipped and stage 1 failure is reported after 3 s.
            override fun onOtherSuccess() {
                isOnlineListener = false
                gateWayHotsportConfig = null
                Tool_Log4Trace.showInformation("跳过网关在线状态监听,3秒后直接询问是否常亮")
                handler?.postDelayed(Runnable {
                    configGateWayHotspotListener?.configState(1, false, false)
                }, 3000)
            }

            override fun onFail() {
                isOnlineListener = false
                gateWayHotsportConfig = null
                configGateWayHotspotListener?.configState(1, false, false)
            }

        })
    }

    /**
     * 检测到在线,继续完成下一步操作
     */
    fun continueConfig() {
        // Does the same as the matching-MAC branch of initListener, except that it leaves
        // Tool_Utlis.isAgainConnect unchanged.
        isOnlineListener = false
        clear()
        configGateWayHotspotListener?.configState(1, false, true)
        isAddDevice = true
        PublicServer.getInstance().connect(Tool_SharePreference.getHost(), Tool_SharePreference.getPort().toInt(), "")
    }

    fun addWIFIDevice() {
        // An empty mac means startConfig never stored a BSSID, so stage 2 fails immediately.
        if (TextUtils.isEmpty(mac)) {
            configGateWayHotspotListener?.configState(2, false, false)
        } else {
            configGateWayHotspotListener?.configState(2, false, true)
            var defaultName = context.resources?.getString(R.string.o_type_09)
            when (configType) {
                "GateWay" -> {
                    // The suffix is the last three characters of mac, e.g. "AABBCCDDEEFF" gives
                    // the name prefix plus "-EFF".
                    defaultName = context.resources?.getString(R.string.o_type_09) + "-" + mac.toUpperCase().substring(mac.length - 3)
                }
                "SafeGateWay"->{
                    defaultName=context.resources?.getString(R.string.o_type_1D)+"-"+mac.toUpperCase().substring(mac.length-3)
                }
            }
            PublicCmd.getInstance().receiveDeviceAddCenter(mac, defaultName, roomName, roomId)
            // The 15-second fallback reports stage 3 failure unless a result or error event calls
            // clear() first.
            handler?.postDelayed(Runnable { configGateWayHotspotListener?.configState(3, false, false) }, 15000)
        }
    }

    private fun addWIFIResult(baseBean: BaseBean) {
        // Cancels the pending 15-second failure timeout from addWIFIDevice before reporting
        // success.
        clear()
        // Only device types 1 and 32 are renamed with a type label plus the last three characters
        // of sn; any other type is reported as added without renaming.
        if (baseBean.type == 1) {
            baseBean.name = context.resources?.getString(R.string.o_type_01_1) + '-' + baseBean.sn.toUpperCase().substring(baseBean.sn.length - 3)
            PublicCmd.getInstance().receiveDeviceModify(baseBean)
        }else if (baseBean.type == 32) {
            baseBean.name = context.resources?.getString(R.string.o_type_20) + '-' + baseBean.sn.toUpperCase().substring(baseBean.sn.length - 3)
            PublicCmd.getInstance().receiveDeviceModify(baseBean)
        }
        configGateWayHotspotListener?.configState(3, false, true)
        configGateWayHotspotListener?.resultAdd()
    }

    /**
     * 把WIFI的SSID、密码和服务器地址、端口转换为byte数组
     * byte[0~1] 消息头数据
     * byte[2~3] 数据长度
     * byte[4~9] 固定数据
     * byte[10~11] SSID长度
     * byte[] SSID内容
     * byte 密码长度
     * byte[] 密码内容
     * byte 服务器地址长度
     * byte[] 服务器地址内容
     * byte[] 服务器端口
     * @return
     */
    private fun dataWifiandServer(SSID: String, PWD: String, ServerIp: String, ServerPort: Int): ByteArray {
        val DATA_head = byteArrayOf(238.toByte(), 238.toByte())
        val SUB_DATA1 = byteArrayOf(0x00, 0x01)
        val SUB_DATA2 = byteArrayOf(0x00, 0x00, 0x00, 0x00)//0~3
        // All lengths are UTF-8 byte counts, not character counts, so a multi-byte SSID takes more
        // slots than it has characters.
        val ssid = SSID.toByteArray(charset("utf-8"))
        val ssidlength = ssid.size
        val ssidpwd = PWD.toByteArray(charset("utf-8"))
        val ssidpwdlength = ssidpwd.size
        val ServerIpbytes = ServerIp.toByteArray(charset("utf-8"))
        val Serverlength = ServerIpbytes.size
        val Portbytes = Tool_Utlis.int2byte(ServerPort.toShort())
        val result = ByteArray(ssid.size + 12 + 1 + ssidpwd.size + 1 + ServerIpbytes.size + 2)
        result[0] = DATA_head[0]
        result[1] = DATA_head[1]
        result[2] = 0x00
        // Byte 2 is always zero and only the low eight bits of the total size are kept, so a
        // 300-byte packet stores 44 here.
        result[3] = (result.size and 0xff).toByte()//数据长度
        result[4] = SUB_DATA1[0]
        result[5] = SUB_DATA1[1]
        result[6] = SUB_DATA2[0]
        result[7] = SUB_DATA2[1]
        result[8] = SUB_DATA2[2]
        result[9] = SUB_DATA2[3]
        result[10] = 0x00
        result[11] = (ssidlength and 0xff).toByte()//SSID数据长度
        for (i in 0..ssidlength - 1) {
            result[i + 12] = ssid[i]
        }
        // Each length is masked to one byte, so fields of more than 255 bytes keep only the low
        // eight bits of their length while still being copied in full.
        result[ssidlength + 12] = (ssidpwdlength and 0xff).toByte()//密码数据长度
        for ((i, b) in (0..ssidpwdlength - 1).withIndex()) {
            result[ssidlength + 13 + i] = ssidpwd[b]
        }
        result[ssid.size + 13 + ssidpwd.size] = (Serverlength and 0xff).toByte()
        for (i in 0..Serverlength - 1) {
            result[ssid.size + 14 + ssidpwd.size + i] = ServerIpbytes[i]
        }
        // The final two slots reserved in the size calculation take the bytes from
        // Tool_Utlis.int2byte for the port truncated to a Short.
        for (i in Portbytes.indices) {
            result[ssid.size + 14 + ssidpwd.size + ServerIpbytes.size + i] = Portbytes[i]
        }
        return result
    }

    fun clear() {

        isAddDevice = false
        // Passing null removes every pending callback on this handler, which cancels both the
        // online-check timeout and the add-request timeout.
        handler?.removeCallbacksAndMessages(null)
        gateWayHotsportConfig?.clear()
        gateWayHotsportConfig=null
    }

    /**
     * 添加WIFI设备,失败
     */
    private fun errerResult(errorBean: ErrorBean) {
        // Cancels pending timeouts before reporting stage 3 failure.
        clear()
        configGateWayHotspotListener?.configState(3, false, false)
        when (errorBean.code) {
            // Codes 110, 808 and 806 lead to resultAdded, code 108 leads to resultNoRecord, and
            // any other code gets only the stage 3 failure report.
            110, 808, 806 -> {
                configGateWayHotspotListener?.resultAdded()
            }

            108 -> {
                configGateWayHotspotListener?.resultNoRecord()
            }
        }
    }
}
