/*
 * Keeps a map from key names to codes for the device in baseBean, filled from a stored database
 * record and from event type 103 payloads. It sends a chosen code either through
 * LittleAppleManager's SDK control or through the cloud. setCurrentStateListener must come first:
 * it stores the bean and the listener, then runs init 300 ms later on the main thread. init waits
 * for LittleAppleManager to initialise, picks the controlled device and loads the codes. control
 * switches between a key and its "_r" partner using temporaryMap.
 */
package com.prirolia.ui.activity.device.littleapple.model

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.gizwits.gizwifisdk.api.GizWifiDevice
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode
import com.prirolia.BaseDeviceModel
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager
import com.prirolia.utils.DeviceAdditionalUtil
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class LittleAppleCommonModel : BaseDeviceModel() {

    private var handler: Handler? = null

    /**
     * This map is synchronized because initCodes writes it on a pool thread, while event handling
     * and control use it from the calling thread.
     */
    private var codesMap: MutableMap<String, String> = Collections.synchronizedMap(HashMap<String, String>())
    /**
     * Only the presence of an entry matters here, since the values are always empty strings. It
     * records which of a key or its "_r" partner was marked last.
     */
    private var temporaryMap = HashMap<String, String>()
    private var version = 1
    private var zip = 1
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    /**
     * Creates the main-looper handler lazily and reuses it on later calls.
     */
    private fun getHandler(): Handler? {
        if (handler == null) handler = Handler(Looper.getMainLooper())
        return handler
    }


    interface OnPagerListener {
        fun showLoading()
        fun hideLoading()
    }

    private var listener: OnPagerListener? = null

    fun setCurrentStateListener(base: BaseBean, listener: OnPagerListener) {
        setBaseBean(base)
        this.listener = listener
        getHandler()?.postDelayed({ init() }, 300)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val o = event.obj
        when (event.type) {
            // A parsed payload with codes is stored in the database on a pool thread, tagged with
            // this sn and with subtype (0 if missing). Its codes are merged into codesMap on this
            // thread: codes with a null key are skipped, and a later code replaces an earlier one
            // with the same key. If the bean is non-null but has no codes, hideLoading is not
            // called.
            103 -> {
                if (deviceAdditionalUtil == null) deviceAdditionalUtil = DeviceAdditionalUtil()
                val bean = deviceAdditionalUtil?.analysisLittleApple(o as AdditionalInfoBean)
                if (bean != null) {
                    if (bean.codes.isNotEmpty()) {
                        Tool_ThreadPool.getCachedThreadPool().execute {
                            bean.id = baseBean?.sn
                            bean.type = baseBean?.subtype?:0
                            PriroliaDBOperation.getInstance().replaceLitteApple(bean)
                        }
                        zip = bean.zip
                        version = bean.version
                        bean.codes?.let {
                            it.forEach { code ->
                                code?.let {
                                    if (code.key != null) {
                                        codesMap[code.key] = code.srcCode
                                    }
                                }
                            }
                        }
                        listener?.hideLoading()
                    }
                } else listener?.hideLoading()
            }
            // The base bean is replaced only when the event's sn matches the current one.
            19 -> {
                val bean = event.obj as BaseBean
                if (bean.sn == baseBean?.sn) setBaseBean(bean)
            }
        }
    }

    /**
     * If the manager is not initialised yet, device selection and code loading wait for its
     * onInitSuccess callback.
     */
    private fun init() {
        if (LittleAppleManager.isInitSuccess) {
            isCheckDevice()
            initCodes()
        } else {
            LittleAppleManager.initControl(object : LittleAppleManager.OnInitControlListener {
                override fun onInitSuccess() {
                    isCheckDevice()
                    initCodes()
                }
            })
        }
    }

    /**
     * Runs on a pool thread. Stored codes are merged first, and in either case additional info for
     * the sn is requested, so a later type 103 event can add codes or replace them.
     */
    fun initCodes() {
        Tool_ThreadPool.getCachedThreadPool().execute {
            val bean = PriroliaDBOperation.getInstance().queryLitteApple(baseBean?.sn)
            if (bean != null) {
                zip = bean.zip
                version = bean.version
                bean.codes?.let {
                    it.forEach { code ->
                        code?.let {
                            if (code.key != null) {
                                codesMap[code.key] = code.srcCode
                            }
                        }
                    }
                }
            } else {
                // This runs on the pool thread, not the main thread.
                listener?.showLoading()
            }
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
        }
    }

    @Synchronized
    private fun isCheckDevice() {
        val deviecList = LittleAppleManager.getDeviecList()
        Tool_Log4Trace.showError("设备信息:$deviecList")
        // The sn without its first two characters is compared with macAddress. For example, sn
        // "01A1B2" matches a device whose macAddress is "A1B2". If nothing matches, including when
        // baseBean is null, the whole list is used.
        val filter = deviecList.filter { it.macAddress == baseBean?.sn?.substring(2) }.ifEmpty { deviecList }
        if (filter.isNotEmpty()) {
            // The first listed device matching this device's sn is the one controlled, else the
            // first listed device.
            LittleAppleManager.setContolDevice(filter[0], object : IDeviceControllerListener {
                // None of these callbacks act on the result.
                override fun didGetHardwareInfo(result: GizWifiErrorCode, device: GizWifiDevice, hardwareInfo: ConcurrentHashMap<String, String>) {
                }

                override fun didSetCustomInfo(result: GizWifiErrorCode, device: GizWifiDevice) {
                }

                override fun didUpdateNetStatus(device: GizWifiDevice, netStatus: GizWifiDeviceNetStatus) {
                }
            })
        }
    }

    /**
     * Example with key "power" where "power_r" also has a code. First call: nothing is marked, so
     * "power" is marked and sent. Second call: "power" is marked, so "power_r" replaces the mark
     * and is sent. Third call: "power" is marked and sent again. If both were marked, "power_r" is
     * dropped and "power" is sent. A key with no code logs and returns without sending anything.
     */
    fun control(k: String) {
        var key = k
        Tool_Log4Trace.showError("当前Key：$key")
        val code = codesMap[key]
        if (code == null) {
            Tool_Log4Trace.showError("该key不存在")
            return
        } else {
            val fakeKey = "${key}_r"
            val hasFakeKey = codesMap[fakeKey] != null

            if (hasFakeKey) {
                Tool_Log4Trace.showError("该key存在反码")
                if (temporaryMap[key] != null && temporaryMap[fakeKey] == null) {
                    // 发送反码值key
                    temporaryMap.remove(key)
                    temporaryMap[fakeKey] = ""
                    key = fakeKey
                } else if (temporaryMap[key] == null && temporaryMap[fakeKey] != null) {
                    temporaryMap.remove(fakeKey)
                    temporaryMap[key] = ""
                } else if (temporaryMap[key] != null && temporaryMap[fakeKey] != null) {
                    temporaryMap.remove(fakeKey)
                } else {
                    temporaryMap[key] = ""
                }
            } else {
                Tool_Log4Trace.showError("该key不存在反码")
            }
        }

        // The SDK path sends the code for the possibly switched key, and an empty code is only
        // logged. The cloud path sends the key name, which may be the "_r" name.
        if (LittleAppleManager.driverControl != null) {
            var code = codesMap[key]
            code = if (code == null) "" else code

            if (!TextUtils.isEmpty(code)) {
                Tool_Log4Trace.showError("SDK控制：$key   code:$code")
                LittleAppleManager.sendCmd(code)
            } else {
                Tool_Log4Trace.showError("SDK控制：$key   code:空")
            }

        } else {
            Tool_Log4Trace.showError("云端控制：$key")
            PublicControl.getInstance().conFC_control(baseBean, key)
            // Runs device selection again after the cloud command.
            isCheckDevice()
        }
    }
}
