/*
 * Configures a camera onto Wi-Fi through CameraWSDKConfig and then registers it with PublicCmd.
 * setConfigCameraListener must run before startConfig, because it stores the context and installs
 * the search callback through initWSDK. startConfig sends the credentials, starts searching and
 * starts a 60-second countdown. A search result whose device id equals uid stops sending and
 * searching, and addCamera then submits the normalized MAC. Result events reach initListener: type
 * 13 saves the uid against the added device and reports success, while type 255 maps error codes
 * to listener callbacks, and the timer reports a timeout if neither arrives.
 */
package com.prirolia.ui.activity.set.add.model

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import com.prirolia.BaseDeviceModel
import com.prirolia.config.CameraWSDKConfig
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.ConfigListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.device.DeviceFF
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_Utlis
import java.util.HashMap

class ConfigWSDKCameraModel : BaseDeviceModel() {

    /**
     * Nullable until setConfigCameraListener runs, so each use falls back to Tool_Utlis.context
     * when it is null.
     */
    private var context: Context? = null
    private var cameraWSDKConfig: CameraWSDKConfig? = null
    private var timecount: TimeCount? = null
    private var configCameraListener: ConfigListener? = null
    /**
     * Device id of the camera being configured; set only by startConfig, used to filter search
     * results and attached to the added device.
     */
    private var uid: String? = null
    private var roomId = ""
    private var roomName = ""

    fun setConfigCameraListener(context: Context, listener: ConfigListener) {
        this.context = context
        this.configCameraListener = listener
        initWSDK()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            13 -> {
                addCameraResult(event.obj as BaseBean)
            }
            255 -> {
                errerResult(event.obj as ErrorBean)
            }
        }
    }

    /**
     * Lazily creates a single instance and reuses it, so stop and clear calls act on the same
     * object that startConfig started.
     */
    private fun getCameraWSDKConfig(): CameraWSDKConfig? {
        if (cameraWSDKConfig == null) {
            cameraWSDKConfig = CameraWSDKConfig()
        }
        return cameraWSDKConfig
    }

    private fun initWSDK() {
        getCameraWSDKConfig()?.init(if (context == null) Tool_Utlis.context else context!!)

        getCameraWSDKConfig()?.setOnConfigListener(object : CameraWSDKConfig.ConfigListener {
            override fun resultData(cameraType: Int, strMac: String, strName: String, strDeviceID: String, strIpAddr: String, port: Int) {
                // Results for other devices are dropped, and while uid is still null no result can
                // match.
                if (strDeviceID != uid) {
                    return
                }
                getCameraWSDKConfig()?.stopSend()
                getCameraWSDKConfig()?.stopSearch()

                Tool_Log4Trace.showInformation("找到了:$strMac    uid:$strDeviceID")
                addCamera(strMac)
            }
        })
    }

    fun startConfig(uid: String, ssid: String, bssid: String, pwd: String, networkId: Int, roomId: String, roomName: String) {
        val isWifi = Tool_Utlis.isWifi(if (context == null) Tool_Utlis.context else context!!)
        if (!isWifi) {
            return
        }
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(roomName)) {
            return
        }
        this.uid = uid
        this.roomId = roomId
        this.roomName = roomName
        // The timer is created once and reused, so each startConfig restarts the same 60000 ms
        // countdown that ticks every 1000 ms.
        if (timecount == null) {
            timecount = TimeCount(60000, 1000)
        }
        timecount?.start()
        getCameraWSDKConfig()?.startConfig(bssid, pwd)
        getCameraWSDKConfig()?.startSearch()
    }

    /**
     * Does what clear does, then also calls CameraWSDKConfig.clear with a context; clear alone
     * only stops the timer, sending and searching.
     */
    fun clearConfig() {
        timecount?.cancel()
        clear()
        getCameraWSDKConfig()?.clear(if (context == null) Tool_Utlis.context else context!!)
    }

    private fun clear() {
        timecount?.cancel()
        getCameraWSDKConfig()?.stopSend()
        getCameraWSDKConfig()?.stopSearch()
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Runs only if the 60 seconds pass without a success or a handled error cancelling the
         * timer first.
         */
        override fun onFinish() {
            clear()
            if (configCameraListener != null) {
                configCameraListener!!.configTimeOut()
            }
        }

        override fun onTick(l: Long) {

        }
    }

    /**
     * Pads single-digit segments and drops empty ones, so "a:1b:c:d4:e5:f" becomes "0A1B0CD4E50F",
     * and the device name ends in "-50F".
     */
    private fun addCamera(strMac: String) {
        //将mac地址中第一位为零情况加上0
        var mac = ""
        val macs = strMac.split(":").toTypedArray()
        macs
                .asSequence()
                .filter { it.isNotEmpty() }
                .forEach {
                    mac +=
                            if (it.length == 1) {
                                "0$it"
                            } else {
                                it
                            }
                }
        mac = mac.toUpperCase()
        PublicCmd.getInstance().receiveDeviceAddCenter(mac,
                context?.resources?.getString(R.string.o_type_22) + "-"
                        + mac.substring(mac.length - 3), roomName, roomId)

    }

    /**
     * The bean must be a DeviceFF, or the cast throws.
     */
    private fun addCameraResult(deviceFF: BaseBean) {
        val device = deviceFF as DeviceFF
        device.setUid(uid)
        PublicCmd.getInstance().receiveDeviceModify(device)

        // Saves uid as "CameraSn" extra info under the device sn and stores the sn-to-uid mapping
        // in the database.
        if (uid != null) {
            val map = HashMap<String, String>()
            map.put("CameraSn", uid ?: "")
            PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(device.sn, map)
            // The database write runs on the cached thread pool, not on the calling thread.
            Tool_ThreadPool.getCachedThreadPool().execute { PriroliaDBOperation.getInstance().insertOrupdateCamera(device.sn, uid) }
        }
        timecount?.cancel()
        if (configCameraListener != null) {
            configCameraListener!!.resultAddSuccess()
        }
    }

    /**
     * Codes other than 110 and 108 are ignored, leaving the timer running so that the timeout ends
     * the attempt.
     */
    private fun errerResult(errorBean: ErrorBean) {
        when (errorBean.code) {
            110 -> {
                clear()
                if (configCameraListener != null) {
                    configCameraListener!!.resultAdded()
                }
            }
            108 -> {
                clear()
                if (configCameraListener != null) {
                    configCameraListener!!.resultNoRecord()
                }
            }
        }
    }
}
