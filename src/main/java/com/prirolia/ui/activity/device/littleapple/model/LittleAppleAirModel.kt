/*
 * Drives an air conditioner through the IR hub. setCurrentStateListener shows the state held in
 * the bean at once; 300 ms later it sets up the hub connection and loads the remote's code
 * library. Codes come from the database on a pool thread and again from the server's additional
 * info (event 103), which is also saved to the database. setCodes fills codesMap and picks the key
 * builder by library version. control turns a state into a library key and sends it; event 19
 * redraws the state from a refreshed bean.
 */
package com.prirolia.ui.activity.device.littleapple.model

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.prirolia.BaseDeviceModel
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFC
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.littleapple.command.AirEvent_v2
import com.prirolia.ui.activity.device.littleapple.command.AirV3Command_v2
import com.prirolia.ui.activity.device.littleapple.command.AirV6Command_v2
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager
import com.prirolia.utils.DeviceAdditionalUtil
import com.yaokan.sdk.model.KeyCode
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV

/**
 * Air conditioner behind the IR hub: loads the remote's code library (database first, then the
 * server's additional info), turns a state into its library key and sends it, and reports the
 * state the device bean holds (its data is the hex text of the last key sent).
 */
class LittleAppleAirModel : BaseDeviceModel() {

    interface OnPagerListener {
        fun showLoading()
        fun hideLoading()
        /**
         * switch is false only when the bean's data decodes to the text off, and the other values
         * are then the defaults.
         */
        fun onState(switch: Boolean, mode: Mode, speed: Speed, windV: WindV, windH: WindH, temp: Temp)
    }

    private var listener: OnPagerListener? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Maps a key name to its code. It is written by setCodes from pool or event threads and read
     * by control, so every access holds the model's lock. Later loads add or overwrite keys but
     * never remove any.
     */
    private val codesMap = HashMap<String, KeyCode>()
    /**
     * Null when the library version is not 3, 5 or 6; control then builds the whole-state key
     * itself.
     */
    private var airEvent: AirEvent_v2? = null
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    fun setCurrentStateListener(base: BaseBean, listener: OnPagerListener) {
        setBaseBean(base)
        this.listener = listener
        showState(base)
        handler.postDelayed({ init() }, 300)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            103 -> {
                if (deviceAdditionalUtil == null) deviceAdditionalUtil = DeviceAdditionalUtil()
                val bean = deviceAdditionalUtil?.analysisLittleApple(event.obj as AdditionalInfoBean)
                // An answer without codes changes nothing, but it still hides the loading view.
                if (bean?.codes != null && bean.codes.isNotEmpty()) {
                    // The database write runs on a pool thread, while the in-memory map is filled
                    // right away without waiting for it.
                    Tool_ThreadPool.getCachedThreadPool().execute {
                        bean.id = baseBean?.sn
                        bean.type = baseBean?.subtype ?: 0
                        PriroliaDBOperation.getInstance().replaceLitteApple(bean)
                    }
                    // Entries with a null key are dropped; srcCode may be null.
                    setCodes(bean.version, bean.codes.mapNotNull { if (it?.key == null) null else it.key to it.srcCode })
                }
                handler.post { listener?.hideLoading() }
            }
            // A state report; beans of other devices are ignored.
            19 -> {
                val bean = event.obj as BaseBean
                if (bean.sn == baseBean?.sn) {
                    setBaseBean(bean)
                    handler.post { showState(bean) }
                }
            }
        }
    }

    private fun init() {
        if (LittleAppleManager.isInitSuccess) {
            checkDevice()
        } else {
            // Only a success callback is given, so checkDevice runs only after the hub init
            // succeeds.
            LittleAppleManager.initControl(object : LittleAppleManager.OnInitControlListener {
                override fun onInitSuccess() {
                    checkDevice()
                }
            })
        }
        Tool_ThreadPool.getCachedThreadPool().execute {
            val bean = PriroliaDBOperation.getInstance().queryLitteApple(baseBean?.sn)
            // Stored codes let control send raw codes before the server answers. Without them,
            // loading stays shown until event 103 hides it.
            if (bean?.codes != null && bean.codes.isNotEmpty()) {
                setCodes(bean.version, bean.codes.mapNotNull { if (it?.key == null) null else it.key to it.srcCode })
            } else {
                handler.post { listener?.showLoading() }
            }
            // The server is asked even when stored codes exist, so a newer library overwrites the
            // stored entries.
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
        }
    }

    @Synchronized
    private fun setCodes(version: Int, codes: List<Pair<String, String?>>) {
        for ((key, srcCode) in codes) {
            val code = KeyCode()
            code.kn = key
            code.srcCode = srcCode
            codesMap[key] = code
        }
        airEvent = when (version) {
            3, 5 -> AirV3Command_v2(codesMap)
            6 -> AirV6Command_v2(codesMap)
            else -> null
        }
    }

    private fun checkDevice() {
        val devices = LittleAppleManager.getDeviecList()
        // Only the first hub in the list is controlled; with no hubs, no device is set.
        if (devices.isNotEmpty()) LittleAppleManager.setContolDevice(devices[0], DeviceControllerCallback())
    }

    fun control(mode: Mode, speed: Speed, windV: WindV, windH: WindH, temp: Temp) {
        val key = synchronized(this) {
            // Without a library, the key is built in the order mode_speed_temp_windV_windH_p0 and
            // sent by name, without checking whether it exists.
            if (airEvent == null || codesMap.isEmpty()) {
                mode.key + "_" + speed.key + "_" + temp.key + "_" + windV.key + "_" + windH.key + "_p0"
            } else {
                airEvent?.getAirKey(mode, speed, windV, windH, temp) ?: ""
            }
        }
        // An empty key means the library has no code for the state, even after the no-swing
        // fallback, so nothing is sent.
        if (TextUtils.isEmpty(key)) {
            Tool_Log4Trace.showError("该状态不存在码值")
            return
        }
        control(key)
    }

    /**
     * Sends through the hub's SDK connection when there is one and the code is known, otherwise
     * through the cloud by key name.
     */
    fun control(key: String) {
        val code = synchronized(this) { codesMap[key]?.srcCode }
        // A known code goes out raw over the hub connection. A key missing from codesMap, or any
        // key while driverControl is null, goes to the cloud by its name.
        if (LittleAppleManager.driverControl != null && !TextUtils.isEmpty(code)) {
            LittleAppleManager.sendCmd(code!!)
        } else {
            PublicControl.getInstance().conFC_control(baseBean, key)
        }
    }

    private fun showState(bean: BaseBean) {
        val data = (bean as? DeviceFC)?.data ?: return
        val text = StringBuilder()
        try {
            // data is hex text with two digits per character, so 6f6666 decodes to off. An odd
            // trailing digit is ignored, and a non-hex pair returns without calling onState.
            for (i in 0 until data.length / 2) text.append(data.substring(i * 2, i * 2 + 2).toInt(16).toChar())
        } catch (e: NumberFormatException) {
            return
        }
        val parts = text.toString().split("_")
        // Fewer than five parts is not a full state: only the text off is reported, as switched
        // off, and anything else is ignored.
        if (parts.size < 5) {
            if (text.toString() == "off") listener?.onState(false, Mode.COOL, Speed.S1, WindV.OFF, WindH.OFF, Temp.T26)
            return
        }
        // The parts follow the key order, so temp is parts[2] while windV and windH are parts[3]
        // and parts[4]. A part that matches no enum key falls back to the default.
        listener?.onState(true,
            Mode.values().firstOrNull { it.key == parts[0] } ?: Mode.COOL,
            Speed.values().firstOrNull { it.key == parts[1] } ?: Speed.S1,
            WindV.values().firstOrNull { it.key == parts[3] } ?: WindV.OFF,
            WindH.values().firstOrNull { it.key == parts[4] } ?: WindH.OFF,
            Temp.values().firstOrNull { it.key == parts[2] } ?: Temp.T26)
    }
}
