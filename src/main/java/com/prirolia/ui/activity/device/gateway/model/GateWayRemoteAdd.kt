/*
 * Adds remotes and shunt devices through a gateway and reports results to listeners. A setter
 * stores the gateway BaseBean, whose sn every command here uses, along with an add or pair
 * listener. Events reaching initListener are then routed by type. Pairing needs startRemotePair
 * before a key press, after which the next DeviceFA key event is reported once. An add result
 * re-sends addMode with the returned device's data before signalling success.
 */
package com.prirolia.ui.activity.device.gateway.model

import com.prirolia.BaseDeviceModel
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.utils.Tool_Utlis

class GateWayRemoteAdd : BaseDeviceModel() {
    private var addListener: OnAddListener? = null
    private var pairListener: OnPairListener? = null
    /**
     * Set by startRemotePair and cleared by stopRemotePair or the first matching key event, so
     * each start gives at most one onPairData call.
     */
    private var isStartPair = false

    fun setBase(base: BaseBean) {
        this.baseBean = base
    }

    fun setAddListener(base: BaseBean, listener: OnAddListener) {
        this.baseBean = base
        this.addListener = listener
    }


    fun setPairListener(base: BaseBean, listener: OnPairListener) {
        this.baseBean = base
        this.pairListener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            15//添加主机返回
            -> addDeviceResult(event.obj as BaseBean)
            135//有遥控器按键事件
            -> resultRemoteState(event.obj as BaseBean)
            255 -> errerResult(event.obj as ErrorBean)
        }
    }

    /**
     * 错误返回
     */
    private fun errerResult(errorBean: ErrorBean) {
        if (errorBean.code == 110) {//设备已绑定
            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_device_is_binding))
        } else {
            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_unknown_error))
        }
        // Failure is reported for every error event, whichever toast was shown.
        addListener?.onFail()
    }

    /**
     * 添加设备返回
     */
    private fun addDeviceResult(base: BaseBean) {
        // The first two characters are dropped, so a 16-character sn becomes a 14-character rId.
        val sn = base.sn.substring(2)
        val name = base.name
        addMode(sn, name, base.subtype, "")
        addListener?.onSuccess()
    }

    /**
     * 按键时是返回
     */
    private fun resultRemoteState(base: BaseBean) {
        if (base !is DeviceFA || !isStartPair) return
        // Cleared before notifying, so a listener that calls startRemotePair again re-arms pairing
        // for the next press.
        isStartPair = false
        // Only a 16-character sn loses its first two characters; any other length passes
        // unchanged.
        val sn = if (base.sn.length == 16) {
            base.sn.substring(2)
        } else {
            base.sn
        }
        val remoteKeyState = base.channelid
        pairListener?.onPairData(sn, remoteKeyState)
    }

    interface OnAddListener{//设备 添加回调接口
        fun onSuccess()
        fun onFail()
    }

    interface OnPairListener{//设备 配对回调接口
        fun onPairData(rId:String,channelid:String)
    }

    /**
     * 添加遥控器
     * @param rId:rId
     * @param rName:rName
     * @param rType:rType
     * @param content:content
     */
    fun addMode(rId: String, rName: String, rType: Int, content: String) {
        // baseBean?.sn is null if no setter has run yet.
        PublicCmd.getInstance()
                .receiveRemoteGatewayModeAdd(baseBean?.sn, rId, rName, rType, 1, content)
    }

    /**
     * 启动检测遥控器
     */
    fun startRemotePair() {
        isStartPair = true
    }

    /**
     * 停止检测遥控器
     */
    fun stopRemotePair() {
        isStartPair = false
    }

    /**
     * 添加分流
     * @param rName:分流名字
     * @param rType:分流类型
     * @param room:分流房间
     */
    fun addShunt(rName: String, rType: Int, room: RoomBean) {
        // Inside apply, sn is the stored gateway's sn; with no stored bean nothing is sent.
        baseBean?.apply {
            PublicCmd.getInstance().receiveDeviceAddShunt("FA00000000000000","123",sn, rName, room.id, room.roomName, rType)
        }
    }

    /**
     * 添加分流
     * @param rId:分流设备ID
     * @param rName:分流名字
     * @param rType:分流类型
     * @param room:分流房间
     */
    fun addShunt(rId: String, rName: String, rType: Int, room: RoomBean) {
        baseBean?.apply {
            // Prefixing FA makes a 14-character rId a 16-character id.
            PublicCmd.getInstance().receiveDeviceAddShunt("FA"+rId,"123",sn, rName, room.id, room.roomName, rType)
        }
    }

}
