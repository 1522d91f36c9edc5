/*
 * Holds the commands for one light-sense device kept in the inherited baseBean: reading state,
 * switching power, setting lumen bounds, and pairing or unpairing other devices. Each command has
 * a gateway form through PublicControl and a _ble form through PublicControl_Ble. Gateway forms
 * look up the gateway bean by the device's pid in MemoryUtil's map and send nothing if it is
 * absent. Results return through initListener. Types 9 and 252 refresh the bean when the sn
 * matches and push its state to the listener. Type 103 decodes the stored partner sn. Until
 * setStateListener is called, these updates reach no one.
 */
package com.prirolia.ui.activity.device.lightsense.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device33_s10003
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.utils.DeviceAdditionalUtil

class LightSenseModel : BaseDeviceModel() {
    private var listener: OnStateListener? = null
    private var gateWayBean: BaseBean? = null
    /**
     * Created on the first type 103 result and reused after that.
     */
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    fun setbase(base: BaseBean) {
        setBaseBean(base)
    }

    /**
     * Reports the given bean's state at once, so the listener starts filled in when the bean is a
     * Device33_s10003.
     */
    fun setStateListener(base: BaseBean, li: OnStateListener) {
        setBaseBean(base)
        this.listener = li
        resolution()
    }

    fun readState() {
        // A null pid or a missing gateway leaves gateWayBean null and sends nothing; each call
        // overwrites the earlier lookup.
        gateWayBean = MemoryUtil.getGatewayMap()[baseBean?.pid]
        gateWayBean?.let { bean ->
            PublicControl.getInstance().con32_readState(bean, baseBean?.sn)
        }
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9 -> result(obj)
            252 -> result(obj)
            103 -> {
                if (deviceAdditionalUtil == null) {
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                }
                // A null result from the analysis is passed on as an empty string, so the listener
                // never gets null.
                val sn = deviceAdditionalUtil?.analysisLightSense(obj as AdditionalInfoBean) ?: ""
                listener?.pairDeviceId(sn)
            }
        }
    }

    private fun result(obj: Any?) {
        // Results for other devices are ignored. A match replaces the held bean with the newer one
        // before reporting.
        if (obj is BaseBean && obj.sn == baseBean?.sn) {
            setBaseBean(obj)
            resolution()
        }
    }

    private fun resolution() {
        // Copied to a local so the type check below can smart-cast a mutable property.
        val base = baseBean
        if (base is Device33_s10003) {
            // Only a Device33_s10003 carries these fields; other bean types report nothing.
            listener?.onState(base.isOn, base.currentLumen, base.lumenUpper, base.lumenLower)
        }
    }

    fun obtainPairDeviceId(){
        // The reply comes back as a type 103 event in initListener.
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
    }
    fun delPairDeviceId(){
        // Removes the same "pair" key that the selection screen saves.
        PublicCmd.getInstance().receiveDeviceAdditionalInfoDelete(baseBean?.sn, mutableMapOf("pair" to ""))
    }

    fun power(isOn: Boolean = true) {
        baseBean?.let {
            // The held bean is changed first and then sent whole; for any other bean type nothing
            // is changed or sent.
            if (it is Device33_s10003) {
                it.controlPower(isOn)
                PublicControl.getInstance().control(it)
            }
        }
    }

    fun setUpperLower(upper: Int, lower: Int) {
        baseBean?.let {
            if (it is Device33_s10003) {
                // The requested bounds are written into the held bean before sending, so it shows
                // them even before a reply refreshes it.
                it.controlUpperLower(upper, lower)
                PublicControl.getInstance().control(it)
            }
        }
    }

    fun pair() {
        baseBean?.let {
            // With no gateway in memory for the pid, the request is silently dropped.
            val bean = MemoryUtil.getGatewayMap()[it.pid]
            bean?.let { base -> PublicControl.getInstance().con32_pair(base, baseBean?.sn) }
        }
    }

    fun devicePair(pairSn: String) {
        baseBean?.let {
            val bean = MemoryUtil.getGatewayMap()[it.pid]
            bean?.let { base ->
                if (pairSn.startsWith("FA", true)) {
                    PublicControl.getInstance().con32_remotePairNew(base, baseBean?.sn, pairSn)
                } else {
                    PublicControl.getInstance().con32_devicePairNew(base, baseBean?.sn, pairSn)
                }
            }
        }
    }

    fun clearDevicePair(pairSn: String) {
        baseBean?.let {
            val bean = MemoryUtil.getGatewayMap()[it.pid]
            bean?.let { base ->
                if (pairSn.startsWith("FA", true)) {
                    PublicControl.getInstance().con32_clearRemotePairNew(base, baseBean?.sn, pairSn)
                } else {
                    PublicControl.getInstance().con32_clearDevicePairNew(base, baseBean?.sn, pairSn)
                }
            }
        }
    }

    fun power_ble(isOn: Boolean = true) {
        baseBean?.let {
            if (it is Device33_s10003) {
                it.controlPower(isOn)
                // The BLE form updates the bean the same way but sends it directly, with no
                // gateway lookup.
                PublicControl_Ble.getInstance().con33_control(it)
            }
        }
    }

    fun setUpperLower_ble(upper: Int, lower: Int) {
        baseBean?.let {
            if (it is Device33_s10003) {
                it.controlUpperLower(upper, lower)
                PublicControl_Ble.getInstance().con33_control(it)
            }
        }
    }

    fun pair_ble() {
        // No gateway or type check happens here; baseBean is passed as it is, even when null.
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }

    fun devicePair_ble(pairSn: String) {
        // Same "FA" prefix split as the gateway form, sent directly over BLE.
        if (pairSn.startsWith("FA", true)) {
            PublicControl_Ble.getInstance().con_remotePairNew(baseBean, pairSn)
        } else {
            PublicControl_Ble.getInstance().con_devicePairNew(baseBean, pairSn)
        }
    }

    fun clearDevicePair_ble(pairSn: String) {
        if (pairSn.startsWith("FA", true)) {
            PublicControl_Ble.getInstance().con_clearRemotePairNew(baseBean, pairSn)
        } else {
            PublicControl_Ble.getInstance().con_clearDevicePairNew(baseBean, pairSn)
        }
    }

    /**
     * onState carries power and the current, upper and lower lumen values; pairDeviceId carries
     * the decoded partner sn, which may be empty.
     */
    interface OnStateListener {
        fun onState(isOn: Boolean, lumenValue: Int, lumenUpper: Int, lumenLower: Int)
        fun pairDeviceId(sn: String)
    }
}
