/*
 * Wraps the camera cloud SDK (EZOpenSDK), its REST endpoints and the LAN discovery SDKs so callers
 * can fetch an access token, probe, add and delete devices, push Wi-Fi credentials to a camera,
 * find cameras on the local network and change a device's encryption status. Every REST call first
 * goes through currentAccessToken, which reuses the token cached in EZOpenSDK or fetches and
 * caches a new one, and then posts to the host read from Tool_SharePreference. The configuration
 * methods share one handler: each clears its queue, posts a start task and a delayed timeout task,
 * and the first SDK result cancels the timeout. The Wi-Fi flow then continues into addDevice, so
 * its success means the device was both configured and added.
 */
package com.prirolia.config.camerays

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.hikvision.netsdk.ExceptionCallBack
import com.hikvision.netsdk.HCNetSDK
import com.hikvision.netsdk.NET_DVR_SDKLOCAL_CFG
import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.SADP_DEVICE_INFO
import com.hikvision.sadp.Sadp
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import com.videogo.exception.BaseException
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZConstants.EZWifiConfigStatus
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZOpenSDKListener
import com.videogo.util.ConnectionDetector
import com.videogo.util.LocalValidate
import com.videogo.wificonfig.APWifiConfig
import com.videogo.wificonfig.ConfigWifiErrorEnum
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import org.json.JSONObject

class YSconfig {
    /**
     * Handler() with no arguments binds to the Looper of the thread that builds this object, so
     * YSconfig must be created on a Looper thread. Listener calls posted below run on that thread,
     * and the config methods and stopWIFI clear this handler's whole queue.
     */
    val handler = Handler()
    /**
     * Sent as appKey and appSecret only when currentAccessToken has to request a fresh token.
     */
    val AppKey = "YOUR_APP_KEY"
    val Secret = "YOUR_APP_SECRET"

    /**
     * Config method ids reported through DevcieQureyListener.onConfig; queryDevice adds them in
     * the order AP, smart, wave.
     */
    companion object {
        val WAVE_CONFIG = 1
        val AP_CONFIG = 2
        val SMART_CONFIG = 3
    }
    /**
     * Outcome of currentAccessToken; fail receives the platform code, -2 for an empty body, or the
     * OkHttp request id on a transport error.
     */
    interface AccessTokenStateListener {
        fun success(accessToken: String)
        fun fail(code: Int, msg: String)
    }

    /**
     * Uses the token already held by EZOpenSDK when it is non-null and non-empty, with no network
     * call. Otherwise it posts the app key and secret to token/get. On code 200 the new token is
     * also stored in the SDK, so the next call to this method, and SDK calls that need a token,
     * take the cached path.
     */
    fun currentAccessToken(listener: AccessTokenStateListener) {
        var currentToken = EZOpenSDK.getInstance().ezAccessToken?.accessToken
        if (currentToken != null && "" != currentToken) {
            listener.success(currentToken)
        } else {
            OkHttpUtils.post().url(Tool_SharePreference.getYSHost() + "/api/lapp/token/get").addParams("appKey", AppKey)
                    .addParams("appSecret", Secret)
                    .build().execute(object : StringCallback() {
                override fun onResponse(response: String?, id: Int) {
                    // Null or empty bodies stop here with code -2 before any JSON parsing is
                    // attempted.
                    if (TextUtils.isEmpty(response)) {
                        listener.fail(-2, "平台数据为空")
                        return
                    }
                    val jsonObject = JSONObject(response)
                    val code = jsonObject.getInt("code")
                    if (code == 200) {
                        val data = jsonObject.getJSONObject("data")
                        val accessToken = data.getString("accessToken")
                        //将accessToken带入萤石sdk方便其他api
                        EZOpenSDK.getInstance().setAccessToken(accessToken)
                        listener.success(accessToken)
                    } else {
                        val msg = jsonObject.getString("msg")
                        listener.fail(code, msg)
                    }
                }

                // Transport failure: the code passed on is the OkHttp request id, and the message
                // is the exception's message or an empty string.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    val msg: String
                    if (e != null)
                        msg = e.message ?: ""
                    else
                        msg = ""
                    listener.fail(id, msg)
                }

            })
        }
    }

    /**
     * 查询设备是否在线或能否被添加
     */
    interface DevcieQureyListener {
        fun fail(msg: String)
        fun onConfig(list: MutableList<Int>)
        /**
         * Pair chosen by queryDevice, for example (true, true) after a successful add and (true,
         * false) when the platform rejects the add.
         */
        fun callback(isOnline: Boolean, isAdd: Boolean)
    }

    /**
     * Validates the serial locally and checks connectivity on the calling thread; either failure
     * goes to fail and onConfig is never called. Otherwise probeDeviceInfo blocks, so it runs on a
     * new thread. The supported config methods are posted to the handler. Then the device is
     * either added right away when the probe raised no exception, or the SDK error code is mapped
     * to an online/addable pair or a failure message.
     */
    fun queryDevice(context: Context, deviceSerial: String, verifyCode: String, listener: DevcieQureyListener) {
        try {
            LocalValidate().localValidatSerialNo(deviceSerial)
        } catch (e: BaseException) {
            e.printStackTrace()
            listener.fail("序列号错误")
            return
        }
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            listener.fail("查询失败，网络不给力")
            return
        }
        Thread(object : Runnable {
            override fun run() {
                var result = EZOpenSDK.getInstance().probeDeviceInfo(deviceSerial,"")
                // Posted from this thread before any other result of this query, so onConfig
                // always reaches the listener ahead of callback or fail.
                handler.post(object : Runnable {
                    override fun run() {
                        var info = result.ezProbeDeviceInfo
                        //配置方式列表
                        var list = mutableListOf<Int>()
                        // A probe without device info still calls onConfig, with an empty list.
                        if (result.ezProbeDeviceInfo != null) {
                            // Example: supportAP 2, supportWifi 3 and supportSoundWave 1 give
                            // [AP_CONFIG, SMART_CONFIG, WAVE_CONFIG], that is [2, 3, 1].
                            if (info.supportAP == 2) list.add(AP_CONFIG)//ap配置放在最前
                            if (info.supportWifi == 3) list.add(SMART_CONFIG)
                            if (info.supportSoundWave == 1) list.add(WAVE_CONFIG)
                        }
                        listener.onConfig(list)
                    }
                })
                // No probe error: the device is added right away. On success the result is (true,
                // true). On failure the platform message is shown as a toast and the result is
                // (true, false).
                if (result.baseException == null) {
                    addDevice(context, deviceSerial, verifyCode, object : YSAddDeviceListener {
                        override fun success() {
                            handler.post(object : Runnable {
                                override fun run() {
                                    listener.callback(true, true)
                                }
                            })
                        }

                        override fun fail(code: Int, msg: String) {
                            handler.post(object : Runnable {
                                override fun run() {
                                    Tool_Utlis.showToast(msg)
                                    listener.callback(true, false)
                                }
                            })
                        }
                    })
                } else {
                    handler.post(object : Runnable {
                        override fun run() {
                            Log.e("zl", "emmm:" + result.baseException?.message)
                            // Mapping: 120020 gives (true, true), the same as a successful add.
                            // 120002 and 120023 give (false, false). 120029 and any unlisted code
                            // give (false, true). 120024 and 120022 go to fail with a message
                            // instead of callback.
                            when (result.baseException.errorCode) {
                                120020 -> {
                                    listener.callback(true, true)
                                }
                                120002, 120023 -> {
                                    listener.callback(false, false)
                                }
                                120029 -> {
                                    listener.callback(false, true)
                                }
                                120024 -> {
                                    listener.fail("请求异常")
                                }
                                120022 -> {
                                    listener.fail("设备已被其他应用添加")
                                }
                                else -> {
                                    listener.callback(false, true)
                                }
                            }
                        }
                    })

                }
            }
        }).start()
    }

    /**
     * 添加设备到萤石账号
     */
    interface YSAddDeviceListener {
        fun fail(code: Int, msg: String)
        fun success()
    }

    /**
     * Token failures are forwarded unchanged. With a token, the serial and verification code (sent
     * as validateCode) are posted to device/add. Codes 200 and 20017 are both reported as success,
     * and any other code forwards the platform msg. Nothing here posts to the handler, so the two
     * callers, queryDevice and wifiConfig, do that themselves.
     */
    fun addDevice(context: Context, deviceSerial: String, verifyCode: String, listener: YSAddDeviceListener) {
        currentAccessToken(object : AccessTokenStateListener {
            override fun fail(code: Int, msg: String) {
                listener.fail(code, msg)
            }

            override fun success(accessToken: String) {
                OkHttpUtils.post().url(Tool_SharePreference.getYSHost() + "/api/lapp/device/add").addParams("accessToken", accessToken)
                        .addParams("deviceSerial", deviceSerial)
                        .addParams("validateCode", verifyCode).build()
                        .execute(object : StringCallback() {
                            override fun onResponse(response: String?, id: Int) {
                                Log.e("zl", "ccc" + response)
                                if (TextUtils.isEmpty(response)) {
                                    listener.fail(-2, "平台数据为空")
                                    return
                                }
                                val jsonObject = JSONObject(response)
                                val code = jsonObject.getInt("code")
                                when (code) {
                                    200 -> {
                                        listener.success()
                                    }
                                    20017 -> {
                                        listener.success()
                                    }
                                    else -> {
                                        val msg = jsonObject.getString("msg")
                                        listener.fail(code, msg)
                                    }
                                }
                            }

                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                val msg: String
                                if (e != null)
                                    msg = e.message ?: ""
                                else
                                    msg = ""
                                listener.fail(id, msg)
                            }

                        })

            }
        })
    }


    /**
     * 删除设备
     */
    interface YSDeleteDeviceListener {
        fun fail(code: Int, msg: String)
        fun success()
    }

    /**
     * Same token step as addDevice, then posts the serial to device/delete; only code 200 counts
     * as success, and every other code forwards the platform msg.
     */
    fun deleteDevice(deviceSerial: String, listener: YSDeleteDeviceListener) {
        currentAccessToken(object : AccessTokenStateListener {
            override fun fail(code: Int, msg: String) {
                listener.fail(code, msg)
            }

            override fun success(accessToken: String) {
                OkHttpUtils.post().url(Tool_SharePreference.getYSHost() + "/api/lapp/device/delete").addParams("accessToken", accessToken)
                        .addParams("deviceSerial", deviceSerial)
                        .build()
                        .execute(object : StringCallback() {
                            override fun onResponse(response: String?, id: Int) {

                                if (TextUtils.isEmpty(response)) {
                                    listener.fail(-2, "平台数据为空")
                                    return
                                }
                                val jsonObject = JSONObject(response)
                                val code = jsonObject.getInt("code")
                                if (code == 200) {
                                    listener.success()
                                } else {
                                    val msg = jsonObject.getString("msg")
                                    listener.fail(code, msg)
                                }
                            }

                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                val msg: String
                                if (e != null)
                                    msg = e.message ?: ""
                                else
                                    msg = ""
                                listener.fail(id, msg)
                            }

                        })

            }
        })
    }


    /**
     * 设备配置
     */
    interface ConfigListener {
        fun success()
        fun fail(code: Int, msg: String)
        /**
         * Called only by the timeout task, after it has already stopped the SDK's configuration
         * session.
         */
        fun configTiemOut()
    }


    /**
     * Clears everything queued on the handler, including an earlier attempt's start and timeout
     * tasks. It then posts a start task and a timeout task delayed by timeOut milliseconds. The
     * hotspot name and password are built by prefixing "SoftAP_": serial ABC123 with code XYZ
     * gives "SoftAP_ABC123" and "SoftAP_XYZ". Each SDK result removes the timeout, so
     * configTiemOut is not reported on top of success or fail.
     */
    fun aPConfig(context: Context, ssid: String, password: String, deviceSerial: String, verifyCode: String, timeOut: Long, listener: ConfigListener) {
        handler.removeCallbacksAndMessages(null)
        // Declared before runnable and assigned after it. Kotlin captures the local var by
        // reference, so callbacks that run later see the assigned timeout task rather than null.
        var timeOutRun: Runnable? = null
        var runnable = object : Runnable {
            override fun run() {
                try{
                // 开始配网
                EZOpenSDK.getInstance().startAPConfigWifiWithSsid(ssid, password, deviceSerial, verifyCode, "SoftAP_" + deviceSerial, "SoftAP_" + verifyCode, true, object : APWifiConfig.APConfigCallback() {
                    // Error reported as an enum: its code and description are forwarded, with -1
                    // and an empty string when the enum is null.
                    override fun onErrorNew(error: ConfigWifiErrorEnum?) {
                        handler.removeCallbacks(timeOutRun)
                        handler.post(object : Runnable {
                            override fun run() {
                                listener.fail(error?.code ?: -1, error?.description ?: "")
                            }

                        })
                    }

                    override fun onSuccess() {
                        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();//停止配网事件
                        handler.removeCallbacks(timeOutRun)
                        handler.post(object : Runnable {
                            override fun run() {
                                listener.success()
                            }

                        })
                    }

                    // Integer error path: codes 1, 2, 3, 4 and 15 get fixed messages and any other
                    // code gets a generic one. Unlike onErrorNew and onSuccess, the listener is
                    // called directly from this callback rather than through the handler.
                    override fun OnError(i: Int) {
                        handler.removeCallbacks(timeOutRun)
                        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();//停止配网事件
                        when (i) {
                            1 -> {
                                listener.fail(i, "参数错误")
                            }
                            2 -> {
                                listener.fail(i, "设备ap热点密码错误")
                            }
                            3 -> {
                                listener.fail(i, "连接ap热点异常")
                            }
                            4 -> {
                                listener.fail(i, "搜索WiFi热点错误")
                            }
                            15 -> {
                                listener.fail(i, "超时")
                            }
                            else -> {
                                listener.fail(i, "未知错误")
                            }
                        }
                    }
                })
                }catch (e:Exception){
                    // Starting the SDK threw: the timeout is cancelled and fail gets -1 with the
                    // exception message.
                    Log.e("zl","aaa:"+e.message)
                    handler.removeCallbacks(timeOutRun)
                    listener.fail(-1, e.message ?: "")
                }
            }

        }
        // Fires only if no SDK result removed it in time. It drops the start task if that is still
        // queued.
        timeOutRun = object : Runnable {
            override fun run() {
                EZOpenSDK.getInstance().stopAPConfigWifiWithSsid();//停止配网事件
                listener.configTiemOut()
                handler.removeCallbacks(runnable)
            }
        }
        handler.post(runnable)
        handler.postDelayed(timeOutRun, timeOut)
    }

    /**
     * smartConfig, waveConfig and smartAndwaveConfig differ only in the mode value handed to
     * wifiConfig.
     */
    fun smartConfig(context: Context, deviceSerial: String, verifyCode: String, ssid: String, password: String, timeOut: Long, listener: ConfigListener) {
        wifiConfig(context, deviceSerial, verifyCode, ssid, password, EZConstants.EZWiFiConfigMode.EZWiFiConfigSmart, timeOut, listener)
    }

    fun waveConfig(context: Context, deviceSerial: String, verifyCode: String, ssid: String, password: String, timeOut: Long, listener: ConfigListener) {
        wifiConfig(context, deviceSerial, verifyCode, ssid, password, EZConstants.EZWiFiConfigMode.EZWiFiConfigWave, timeOut, listener)
    }

    fun smartAndwaveConfig(context: Context, deviceSerial: String, verifyCode: String, ssid: String, password: String, timeOut: Long, listener: ConfigListener) {
        // Combines the two mode flags with a bitwise or into one mode value for a single call.
        wifiConfig(context, deviceSerial, verifyCode, ssid, password, EZConstants.EZWiFiConfigMode.EZWiFiConfigSmart or EZConstants.EZWiFiConfigMode.EZWiFiConfigWave, timeOut, listener)
    }

    /**
     * Clears the handler and stops any Wi-Fi configuration the SDK is running, then uses the same
     * start/timeout pair as aPConfig. Only DEVICE_PLATFORM_REGISTED moves the flow on:
     * configuration stops, the timeout is cancelled and the device is added to the account. The
     * add result is then posted as success or fail.
     */
    fun wifiConfig(context: Context, deviceSerial: String, verifyCode: String, ssid: String, password: String, mode: Int, timeOut: Long, listener: ConfigListener) {
        handler.removeCallbacksAndMessages(null)
        EZOpenSDK.getInstance().stopConfigWiFi()
        var timeOutRun: Runnable? = null
        var runnable = object : Runnable {
            override fun run() {
                EZOpenSDK.getInstance().startConfigWifi(context, deviceSerial, ssid, password, mode,
                        object : EZOpenSDKListener.EZStartConfigWifiCallback() {
                            override fun onStartConfigWifiCallback(deviceSerial: String, status: EZWifiConfigStatus?) {
                                // DEVICE_WIFI_CONNECTED is only logged; a null status or any other
                                // value matches no branch and does nothing.
                                when (status) {
                                    EZWifiConfigStatus.DEVICE_WIFI_CONNECTED -> {
                                        Log.e("zl","设备wifi连接成功")
                                    }
                                    EZWifiConfigStatus.DEVICE_PLATFORM_REGISTED -> {
                                        Log.e("zl","设备注册到平台成功")
                                        //设备注册到平台成功，停止配网，调用添加设备接口，将设备添加到手机端。

                                        EZOpenSDK.getInstance().stopConfigWiFi()
                                        // Cancelled before addDevice starts, so a slow add request
                                        // cannot end in configTiemOut; the removals in the
                                        // listener below repeat this.
                                        handler.removeCallbacks(timeOutRun)
                                        addDevice(context, deviceSerial, verifyCode, object : YSAddDeviceListener {
                                            override fun success() {
                                                handler.removeCallbacks(timeOutRun)
                                                handler.post(object : Runnable {
                                                    override fun run() {
                                                        listener.success()
                                                    }

                                                })
                                            }

                                            override fun fail(code: Int, msg: String) {
                                                handler.removeCallbacks(timeOutRun)
                                                handler.post(object : Runnable {
                                                    override fun run() {
                                                        listener.fail(code, msg)
                                                    }

                                                })
                                            }
                                        })
                                    }
                                }
                            }
                        })
            }

        }
        // Same as the AP timeout, but it stops the Wi-Fi configuration session instead.
        timeOutRun = object : Runnable {
            override fun run() {
                EZOpenSDK.getInstance().stopConfigWiFi()
                listener.configTiemOut()
                handler.removeCallbacks(runnable)
            }
        }
        handler.post(runnable)
        handler.postDelayed(timeOutRun, timeOut)
    }

    /**
     * Clearing the handler last means a pending timeout can no longer report configTiemOut, and
     * results already posted but not yet run are discarded too.
     */
    fun stopWIFI() {
        EZOpenSDK.getInstance().stopAPConfigWifiWithSsid()//停止萤石云ap配网
        EZOpenSDK.getInstance().stopConfigWiFi()//停止萤石云wifi配网
        handler.removeCallbacksAndMessages(null);//清除所有回调和消息
    }


    /*******局域网搜索**********/
    interface LanListener {
        fun onInfo(info: String,mac:String)
    }

    /**
     * On a pool thread it initialises HCNetSDK, turns on ability parsing in its local config, sets
     * the connect time and installs an exception callback that only logs. It then starts SADP
     * discovery. Each found device is passed to onInfo as serial and MAC, straight from the
     * discovery callback rather than through the handler. lanClose undoes both SDK setups.
     */
    fun lanSearch(listener: LanListener) {
        Tool_ThreadPool.executors.execute(object : Runnable {
            override fun run() {
                HCNetSDK.getInstance().NET_DVR_Init();
                var config = NET_DVR_SDKLOCAL_CFG();
                // Reads the current local config first so that writing it back changes only
                // byEnableAbilityParse.
                HCNetSDK.getInstance().NET_DVR_GetSDKLocalConfig(config);
                config.byEnableAbilityParse = 1;
                HCNetSDK.getInstance().NET_DVR_SetSDKLocalConfig(config);
                HCNetSDK.getInstance().NET_DVR_SetConnectTime(100000);
                HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(object : ExceptionCallBack {
                    override fun fExceptionCallBack(i: Int, i1: Int, i2: Int) {
                        Log.e("zl", "i:" + i + ",i1:" + i1 + ",i2:" + i2)
                    }
                })

                Sadp.getInstance().SADP_Start_V30(object : DeviceFindCallBack {
                    override fun fDeviceFindCallBack(sadp_device_info: SADP_DEVICE_INFO) {
                        var deviceSerial = String(sadp_device_info.szSerialNO).trim { it <= ' ' }

                        var mac = String(sadp_device_info.szMAC).trim { it <= ' ' }
                        Log.e("zl", "deviceSerial:" + deviceSerial+", mac:"+mac)
                        listener.onInfo(deviceSerial,mac)
                    }
                })
            }
        })
    }

    /**
     * Cleans up HCNetSDK and stops SADP discovery, the two things lanSearch started.
     */
    fun lanClose() {
        HCNetSDK.getInstance().NET_DVR_Cleanup()
        Sadp.getInstance().SADP_Stop()
    }


    /***解码***/
    interface DecryptListener {
        fun success()
        fun fail()
    }

    /**
     * The SDK call runs on a pool thread, and the listener is called on that worker thread rather
     * than posted to the handler, so UI work must be moved by the caller.
     */
    fun decrypt(deviceSerial: String, verifyCode: String, listener: DecryptListener) {
        Tool_ThreadPool.executors.execute(object : Runnable {
            override fun run() {
                try {
                    var success = EZOpenSDK.getInstance().setDeviceEncryptStatus(deviceSerial, verifyCode, false);
                    if(success){
                        listener.success()
                    }else{
                        listener.fail()
                    }
                } catch (e: BaseException) {
                    e.printStackTrace()
                    listener.success()
                }
            }
        })
    }

}
