/*
 * Controls a Device1E curtain over two paths: PublicControl commands and Bluetooth low energy
 * commands through PublicControl_Ble. It also sends state reads and pairing through the device's
 * gateway. That gateway is found by looking up the bean's pid in MemoryUtil's gateway map; without
 * a match, readState and pair send nothing. Type-252 reports with the same sn replace baseBean and
 * pass its raw state value to the listener. Outgoing percentages are turned into device levels 1,
 * 3, 5, 7 or 9.
 */
package com.prirolia.ui.activity.device.curtain.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device1E
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble

class CurtainPercentDirectModel : BaseDeviceModel() {

    var listener: OnCurrentCurtainStateListener? = null

    /**
     * Written only by readState, and overwritten on every call, so it holds the gateway found by
     * the latest read.
     */
    private var gateWayBean: BaseBean? = null

    fun setCurrentPageListener(base: BaseBean, ocsl: OnCurrentCurtainStateListener) {
        baseBean = base
        listener = ocsl
        this.refresh()
    }

    /**
     * 主动读状态
     */
    fun readState() {
        //先获取该设备所属的主机
        //通过gatewayMap
        val gatewayMap = MemoryUtil.getGatewayMap()
        gateWayBean = gatewayMap[baseBean?.pid]

        if (gateWayBean != null) {
            //向主机发送主动读取状态的命令
            PublicControl.getInstance().con32_readState(gateWayBean, baseBean?.sn)
        }
    }

    /**
     * 刷新控制的窗帘设备
     */
    private fun refresh() {
        val device1E = this.checkData()
        // Sends the state field as it is, not a percentage; nothing is reported when baseBean is
        // not a Device1E.
        device1E?.apply { this@CurtainPercentDirectModel.listener?.onCurtainState(state) }
    }

    //想要类型的bean
    fun checkData(): Device1E? {
        var device1E: Device1E? = null
        // Returns null both when no bean is set and when the bean is another device type.
        if (baseBean is Device1E) {
            device1E = baseBean as Device1E
        }
        return device1E
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {

            252 -> this.result(obj)
        }
    }

    private fun result(obj: Any?) {
        if (obj !is BaseBean) return
        // A report for another sn is ignored, so baseBean never switches to a different device
        // here.
        if (obj.sn == baseBean?.sn) {
            baseBean = obj
            this.refresh()
        }
    }

    fun open() {
        PublicControl.getInstance().con1E_Open(baseBean)
    }

    fun pause() {
        PublicControl.getInstance().con1E_Stop(baseBean)
    }

    fun close() {
        PublicControl.getInstance().con1E_Close(baseBean)
    }

    //窗帘控制百分比
    fun propotion(propotion: Int) {
        // Only 15, 30, 50, 70 and 85 have their own level; any other value, for example 40, sends
        // level 5 just as 50 does.
        when (propotion) {
            15 -> PublicControl.getInstance().con1E_Proportion(baseBean, 1)
            30 -> PublicControl.getInstance().con1E_Proportion(baseBean, 3)
            50 -> PublicControl.getInstance().con1E_Proportion(baseBean, 5)
            70 -> PublicControl.getInstance().con1E_Proportion(baseBean, 7)
            85 -> PublicControl.getInstance().con1E_Proportion(baseBean, 9)
            else -> PublicControl.getInstance().con1E_Proportion(baseBean, 5)
        }
    }

    fun math() {
        PublicCmd.getInstance().receiveDeviceMatch(baseBean, 128)
    }

    //配对
    fun pair() {
        // The gateway is looked up again on each call rather than taken from gateWayBean, so
        // pairing does not depend on readState having run first.
        if (baseBean != null) {
            val pid = baseBean!!.pid//所属的网关
            val map = MemoryUtil.getGatewayMap()
            val mysc = map[pid]
            if (mysc != null) {
                PublicControl.getInstance().con32_pair(mysc, baseBean?.sn)
            }
        }
    }


    //-------------------------------------------------low energy---------------------------------------------------
    fun open_ble() {
        // Each BLE method writes its command code into the bean's own state field before sending,
        // so baseBean keeps that value afterwards. The bean must be a Device1E, or the cast
        // throws.
        val e = baseBean ?: return
        (e as Device1E).state = 0
        PublicControl_Ble.getInstance().con1E_control(e)
    }

    fun pause_ble() {
        val e = baseBean ?: return
        (e as Device1E).state = 2
        PublicControl_Ble.getInstance().con1E_control(e)
    }

    fun close_ble() {
        val e = baseBean ?: return
        (e as Device1E).state = 1
        PublicControl_Ble.getInstance().con1E_control(e)
    }

    fun propotion_ble(propotion: Int) {
        // Code 3 is sent together with a level in proportion, mapped from the percentage the same
        // way as in propotion; for example 70 gives 7.
        val e = baseBean ?: return
        (e as Device1E).state = 3
        when (propotion) {
            15 -> e.proportion = 1
            30 -> e.proportion = 3
            50 -> e.proportion = 5
            70 -> e.proportion = 7
            85 -> e.proportion = 9
            else -> e.proportion = 5
        }
        PublicControl_Ble.getInstance().con1E_control(e)
    }

    fun pair_ble() {
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }


    interface OnCurrentCurtainStateListener {

        fun onCurtainState(state: Int)//返回窗帘的状态
    }
}
