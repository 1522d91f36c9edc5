/*
 * Sends remote-mode device commands to a gateway and passes the gateway's device-list replies back
 * to a listener. Requests made through PublicCmd take the pid of the stored baseBean. Pairing,
 * clearing and location requests look up the gateway bean in MemoryUtil.gatewayMap before calling
 * PublicControl. Replies come back as ResultEvents in initListener and go to the registered
 * OnDeviceListListener. Call setDeviceListener first, because it sets both baseBean and the
 * listener.
 */
package com.prirolia.ui.activity.device.gateway.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.RemoteGatewayBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.utils.Tool_Utlis

class GateWayRemoteDevEdit : BaseDeviceModel() {

    /**
     * Until a listener is set, device-list replies are received but dropped.
     */
    private var deviceListener: OnDeviceListListener? = null

    /**
     * The bean stored here supplies the pid for every request that relies on baseBean below.
     */
    fun setDeviceListener(base: BaseBean, listener: OnDeviceListListener) {
        this.baseBean = base
        this.deviceListener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            129//远程模式-设备列表
            -> if (obj is RemoteGatewayBean) {
                // Add, delete and list replies are handled alike: each passes obj.devices to the
                // listener, and any other act value is ignored.
                when (obj.act) {
                    "adddev"// 添加设备
                    -> if (deviceListener != null) {
                        deviceListener!!.onDeviceList(obj.devices)
                    }
                    "deldev"// 删除设备
                    -> if (deviceListener != null) {
                        deviceListener!!.onDeviceList(obj.devices)
                    }
                    "listdev"// 设备列表
                    -> if (deviceListener != null) {
                        deviceListener!!.onDeviceList(obj.devices)
                    }
                    else -> {
                    }
                }
            }

            // Events of type 255 are read as an ErrorBean.
            255 -> errerResult(event.obj as ErrorBean)
        }
    }

    /**
     * 异常情况处理<br></br>
     */
    private fun errerResult(errorBean: ErrorBean) {
        // No code gets its own handling, so every error, including code 0, ends in the same
        // unknown-error toast.
        when (errorBean.code) {
            0 -> {
            }
        }
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_unknown_error))
    }

    /**
     * 网关-远程模式-设备列表<br></br>
     *
     * @param channelid 默认1
     * @param modeId    模式ID
     */
    fun getModeDeviceList(modeId: String, channelid: String = "1") {
        // The pid comes from baseBean, so null is passed if setDeviceListener was never called.
        PublicCmd.getInstance().receiveRemoteGatewayModeDeviceList(baseBean?.pid, modeId, channelid)
    }

    /**
     * 网关-远程模式-批量添加设备<br></br>
     *
     * @param channelid 默认1
     * @param modeId    模式ID
     */
    fun addAllModeDevice(modeId: String, channelid: String = "1", list: List<BaseBean>) {
        PublicCmd.getInstance().receiveRemoteGatewayModeDeviceBatchAdd(baseBean?.pid, modeId, channelid, list)
    }

    /**
     * 网关-远程模式-删除模式设备<br></br>
     *
     * @param channelid 默认1
     * @param modeId    模式ID
     * @param deviceId  设备ID
     */
    fun deleteModeDevice(modeId: String, deviceId: String, channelid: String = "1") {
        PublicCmd.getInstance().receiveRemoteGatewayModeDeviceDelete(baseBean?.pid, modeId, deviceId, channelid)
    }

    /**
     * 网关-远程模式-批量删除模式设备<br></br>
     *
     * @param channelid 默认1
     * @param modeId    模式ID
     */
    fun deleteAllModeDevice(modeId: String, channelid: String = "1", list: List<BaseBean>) {
        PublicCmd.getInstance().receiveRemoteGatewayModeDeviceBatchDelete(baseBean?.pid, modeId, channelid, list)
    }

    /**
     * Uses the mode's own pid and sn rather than baseBean, and does nothing if mode is null or its
     * pid has no gateway in the map.
     */
    fun location(mode: BaseBean?) {
        if (mode != null) {
            val bean = MemoryUtil.gatewayMap[mode.pid]
            if (bean != null) {
                PublicControl.getInstance().con32_locationSn(bean, mode.sn)
            }
        }
    }

    /**
     * Finds the gateway through baseBean's pid and returns quietly if either is missing.
     */
    fun devicePair(modeId: String, sn: String, channelid: String = "1") {
        val current = baseBean
        if (current != null) {
            val bean = MemoryUtil.gatewayMap[current.pid]
            if (bean != null) {
                PublicControl.getInstance().con32_devicePair(bean, modeId, sn, channelid)
            }
        }
    }

    /**
     * Takes both the gateway lookup key and the sn from base, so it does not depend on baseBean.
     */
    fun devicePair(modeId: String, base: BaseBean, channelid: String = "1") {
        val bean = MemoryUtil.gatewayMap[base.pid]
        if (bean != null) {
            PublicControl.getInstance().con32_devicePair(bean, modeId, base.sn, channelid)
        }
    }

    /**
     * Mirrors devicePair: finds the gateway through baseBean's pid and does nothing if there is no
     * match.
     */
    fun clearDevicePair(modeId: String, sn: String, channelid: String = "1") {
        val current = baseBean
        if (current != null) {
            val bean = MemoryUtil.gatewayMap[current.pid]
            if (bean != null) {
                PublicControl.getInstance().con32_clearDevicePair(bean, modeId, sn, channelid)
            }
        }
    }

    /**
     * Like the base-taking devicePair overload, it reads both pid and sn from base.
     */
    fun clearDevicePair(modeId: String, base: BaseBean, channelid: String = "1") {
        val bean = MemoryUtil.gatewayMap[base.pid]
        if (bean != null) {
            PublicControl.getInstance().con32_clearDevicePair(bean, modeId, base.sn, channelid)
        }
    }

    /**
     * Gets the devices list from add, delete and list replies alike, so the receiver cannot tell
     * which act produced it.
     */
    interface OnDeviceListListener {
        fun onDeviceList(deviceList: List<BaseBean>)
    }
}
