/*
 * Serves a camera settings screen through a lazily created CameraWSDKManager, covering SD-card
 * status and formatting, Wi-Fi parameters and scanning, and firmware version and upgrade. Each
 * listener setter stores its listener and the camera UID, initialises the matching manager
 * interface where there is one and issues the first query. Replies arrive as ResultEvents that
 * initListener routes by type to the registered listener, doing nothing when that listener is
 * unset. clear releases the three interfaces.
 */
package com.prirolia.ui.activity.device.camerawsdk.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.WSDKCameraFirmwareVersionBean
import com.prirolia.bean.WSDKCameraSDCardBean
import com.prirolia.bean.WSDKCameraSetParamResultBean
import com.prirolia.bean.WSDKCameraWifiBean
import com.prirolia.bean.WSDKCameraWifiParamsBean
import com.prirolia.config.wsdk.CameraWSDKManager
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.ui.activity.device.camerawsdk.param.ParamCameraType

class WSDKSetModel : BaseDeviceModel() {

    /**
     * Shared by all requests; the most recent listener setter decides which camera format, setWifi
     * and upgradeFirmware address.
     */
    private var UID = ""
    private var cameraWSDKManager: CameraWSDKManager? = null
    private var currentSDCardListener: OnCurrentSDCardListener? = null
    private var currentWifiListener: OnCurrentWifiListener? = null
    private var currentFirmwareListener: OnCurrentFirmwareListener? = null

    private fun getCameraWSDKManager(): CameraWSDKManager {
        var manager = cameraWSDKManager
        if (manager == null) manager = CameraWSDKManager()
        cameraWSDKManager = manager
        return manager
    }

    fun setCurrentSDCardListener(uid: String, listener: OnCurrentSDCardListener) {
        this.currentSDCardListener = listener
        UID = uid
        getSDCardState()
    }

    fun setCurrentWifiListener(uid: String, listener: OnCurrentWifiListener) {
        this.currentWifiListener = listener
        UID = uid
        // Requests the current Wi-Fi parameters before the scan; each answer comes back as its own
        // event, reaching onSsid and onWifiScan respectively.
        getSystemParams()
        scanWifi()
    }

    fun setCurrentFirmwareListener(uid: String, listener: OnCurrentFirmwareListener) {
        this.currentFirmwareListener = listener
        UID = uid
        getFirmwareVersion()
    }

    /**
     * Calls the base handler first. An event whose type is not listed is ignored, and an obj of a
     * class other than the one its type expects throws ClassCastException.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            ParamCameraType.cameraTypeSDCardState -> resolutionSDCard(obj as WSDKCameraSDCardBean)
            ParamCameraType.cameraTypeWifiParams -> resolutionWifiParams(obj as WSDKCameraWifiParamsBean)
            ParamCameraType.cameraTypeWifiScanResult -> resolutionWifiScan(obj as WSDKCameraWifiBean)
            ParamCameraType.cameraTypeFirmwareVersion -> resolutionFirmwareVersion(obj as WSDKCameraFirmwareVersionBean)
            ParamCameraType.cameraTypeSetSystemParamsResult -> resolutionSetSystemParamsResult(obj as WSDKCameraSetParamResultBean)
        }
    }

    /**
     * One SD-card event produces three callbacks in a fixed order: total, then free space, then
     * state.
     */
    private fun resolutionSDCard(sdcardBean: WSDKCameraSDCardBean) {
        currentSDCardListener?.onTotal(sdcardBean.sdtotal)
        currentSDCardListener?.onRemain(sdcardBean.sdfree)
        currentSDCardListener?.onState(sdcardBean.record_sd_status)
    }

    private fun resolutionWifiParams(wifiBean: WSDKCameraWifiParamsBean) {
        currentWifiListener?.onSsid(wifiBean)
    }

    private fun resolutionWifiScan(wifiBean: WSDKCameraWifiBean) {
        currentWifiListener?.onWifiScan(wifiBean)
    }

    private fun resolutionFirmwareVersion(versionBean: WSDKCameraFirmwareVersionBean) {
        currentFirmwareListener?.onLocalVersion(versionBean)
    }

    private fun resolutionSetSystemParamsResult(resultBean: WSDKCameraSetParamResultBean) {
        // A set-system-params result is reported only to the SD-card listener: result 0 becomes
        // onFormatSuccess, and any other value becomes onFormatFail.
        if (resultBean.result == 0) currentSDCardListener?.onFormatSuccess() else currentSDCardListener?.onFormatFail()
    }

    private fun getSDCardState() {
        getCameraWSDKManager().initSDCardInterface()
        getCameraWSDKManager().getSDCardState(UID)
    }

    fun format() {
        getCameraWSDKManager().format(UID)
    }

    private fun getSystemParams() {
        getCameraWSDKManager().getSystemParams(UID)
    }

    private fun scanWifi() {
        getCameraWSDKManager().initWIFIInterface()
        getCameraWSDKManager().scanWifi(UID)
    }

    /**
     * Copies the chosen network's ssid, security, channel and dbm0 into the existing parameter
     * bean, modifying the caller's object, then sends it for the current UID.
     */
    fun setWifi(wifiParamsBean: WSDKCameraWifiParamsBean, wifiBean: WSDKCameraWifiBean, pwd: String) {

        wifiParamsBean.ssid = wifiBean.ssid
        wifiParamsBean.authtype = wifiBean.security
        wifiParamsBean.channel = wifiBean.channel
        wifiParamsBean.dbm0 = wifiBean.dbm0
        // With security 1 the password goes into key1, and any other value puts it into wpa_psk;
        // the other field keeps whatever the bean already held. For example, security 1 with
        // password p sets key1 to p.
        if (wifiBean.security == 1) {
            wifiParamsBean.key1 = pwd
        } else {
            wifiParamsBean.wpa_psk = pwd
        }
        getCameraWSDKManager().setWifi(UID, wifiParamsBean)
    }

    private fun getFirmwareVersion() {
        getCameraWSDKManager().initFirmwareInterface()
        getCameraWSDKManager().getFirmwareVersion(UID)
    }


    fun upgradeFirmware(server: String, sys: String) {
        getCameraWSDKManager().upgradeFirmware(UID, server, sys)
    }

    fun clear() {
        getCameraWSDKManager().clearSDCardInterface()
        getCameraWSDKManager().clearWIFIInterface()
        getCameraWSDKManager().clearFirmwareInterface()
    }

    interface OnCurrentSDCardListener {

        fun onTotal(sdtotal: Int)

        fun onRemain(sdfree: Int)

        fun onState(state: Int)

        fun onFormatSuccess()

        fun onFormatFail()
    }

    interface OnCurrentWifiListener {

        fun onWifiScan(wifi: WSDKCameraWifiBean)

        fun onSsid(wifiBean: WSDKCameraWifiParamsBean)
    }

    interface OnCurrentFirmwareListener {

        fun onLocalVersion(versionBean: WSDKCameraFirmwareVersionBean)
    }
}
