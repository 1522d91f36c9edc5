/*
 * Holds the state behind the curtain control page: the device bean, a way type derived from its
 * power list, and the last two-way action. Device events arrive through initListener; beans with a
 * matching sn replace the stored one and are re-read into button states. Commands set the on flags
 * of the bean's power entries and send the bean over PublicControl, or over PublicControl_Ble for
 * the BLE variants. Results go to one OnCurtainStateListener. setPageStateListener must run first:
 * until it does, wayType is 0 and the handlers do nothing.
 */
package com.prirolia.ui.activity.device.curtain.model

import android.os.Handler
import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.tool.DBTool
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil

/**
 * 控制页数据模型
 */
class CurtainModel : BaseDeviceModel() {

    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    /**
     * Receives state, password and pairing callbacks; it is null until setPageStateListener.
     */
    var listener: OnCurtainStateListener? = null
    /**
     * 路数:WAY_2 或 WAY_3,其他为0
     */
    var wayType: Int = 0
    /**
     * 用户操作的动作:1开启 2关闭 3暂停
     */
    var action: Int = 0

    /**
     * These are listener state codes. They differ from the numbering of action, where close is 2
     * and pause is 3.
     */
    val OPERATION_MODE_OPEN = 1
    val OPERATION_MODE_PAUSE = 2
    val OPERATION_MODE_COLSE = 3

    val WAY_2 = 2
    val WAY_3 = 3

    /**
     * Passed to onSaveData to show whether the password came from the local database or from a
     * network event.
     */
    val FALG_LOCAL = 10
    val FALG_NETWORK = 11

    fun setPageStateListener(base: BaseBean, ocl: OnCurtainStateListener) {
        baseBean = base
        listener = ocl
        refresh()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            // Event types 9 and 252 carry device beans, which result filters by sn.
            9, 252 -> result(obj)
            103 -> {
                if (deviceAdditionalUtil == null)
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                if (baseBean != null) {
                    // Event type 103 carries an AdditionalInfoBean, from which the password for
                    // this sn is extracted.
                    val str = deviceAdditionalUtil?.analysisManagementPsw(baseBean!!.sn, obj as AdditionalInfoBean)
                    listener?.onSaveData(str, FALG_NETWORK)
                }
            }
            97 -> listener?.mathSendSuccess()
        }
    }

    private fun result(obj: Any?) {
        // Beans for other devices are dropped, so the page only tracks its own device.
        if (obj !is BaseBean)
            return
        if (obj.sn != baseBean?.sn)
            return
        baseBean = obj
        refresh()
    }

    private fun refresh() {
        // Worked example: a power list of 2 gives WAY_2 and a list of 3 gives WAY_3. A list of 1,
        // or a null bean, gives 0, which makes every handler a no-op.
        when (baseBean?.power?.size ?: 0) {
            2 -> {
                wayType = WAY_2
                way_2_or_3(baseBean?.power)
            }
            3 -> {
                wayType = WAY_3
                way_2_or_3(baseBean?.power)
            }
            else -> {
                wayType = 0
            }
        }
    }


    private fun way_2_or_3(powers: MutableList<PowerBean>?) {
        // Entry 0 means open and entry 1 means close. These are only reported while action is 0,
        // meaning no two-way command has yet been sent from this model. If both are on, close is
        // reported last and so wins.
        if (powers?.get(0)?.isOn == true && action == 0) {
            listener?.onCurrentCurtainState(OPERATION_MODE_OPEN)
        }
        if (powers?.get(1)?.isOn == true && action == 0) {
            listener?.onCurrentCurtainState(OPERATION_MODE_COLSE)
        }
        if (wayType == WAY_2)
            return
        // Only three-way devices have entry 2 (pause). It is reported regardless of action and
        // comes last, so it overrides open or close.
        if (powers?.get(2)?.isOn == true) {
            listener?.onCurrentCurtainState(OPERATION_MODE_PAUSE)
        }
    }

    /**
     * 开
     */
    fun open() {
        clickHandler {
            open_handler()
        }
    }

    /**
     * 停
     */
    fun pause() {
        clickHandler {
            pause_handler()
        }
    }

    /**
     * 关
     */
    fun close() {
        clickHandler {
            close_handler()
        }
    }

    /**
     * 配对
     */
    fun math() {
        // Sends the pairing request. The reply arrives later as event 97.
        PublicCmd.getInstance().receiveDeviceMatch(baseBean, 128)
    }

    fun readSaveData() {
        // When connected, the server is asked and the answer returns as event 103 with
        // FALG_NETWORK. Otherwise the database is read on the thread pool, and onSaveData is
        // called from that pool thread.
        if (PublicServer.getInstance().isConnected) {
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
        } else {
            Tool_ThreadPool.executors.execute(Runnable {
                var info = DBTool.instance.queryDeviceAdditionalInfo(baseBean?.sn!!)
                if (info == null) {
                    // If no row is stored, an empty bean is parsed instead, so the listener still
                    // gets a callback.
                    info = AdditionalInfoBean()
                }
                if (deviceAdditionalUtil == null)
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                if (baseBean != null) {
                    val str = deviceAdditionalUtil?.analysisManagementPsw(baseBean!!.sn, info)
                    listener?.onSaveData(str, FALG_LOCAL)
                }
            })
        }
    }

    fun open_handler() {
        // The state is shown to the listener before the command is sent. When wayType is 0,
        // nothing happens.
        if (wayType == WAY_2) {
            listener?.onCurrentCurtainState(OPERATION_MODE_OPEN)
            way_2_control(isOpen = true)
        } else if (wayType == WAY_3) {
            listener?.onCurrentCurtainState(OPERATION_MODE_OPEN)
            way_3_control(isOpen = true)
        }
    }

    fun pause_handler() {
        if (wayType == WAY_2) {
            listener?.onCurrentCurtainState(OPERATION_MODE_PAUSE)
            way_2_control(isPause = true)
        } else if (wayType == WAY_3) {
            listener?.onCurrentCurtainState(OPERATION_MODE_PAUSE)
            way_3_control(isPause = true)
        }
    }

    fun close_handler() {
        if (wayType == WAY_2) {
            listener?.onCurrentCurtainState(OPERATION_MODE_COLSE)
            way_2_control(isClose = true)
        } else if (wayType == WAY_3) {
            listener?.onCurrentCurtainState(OPERATION_MODE_COLSE)
            way_3_control(isClose = true)
        }
    }

    val handler = Handler()
    val clickRane = 800L
    fun clickHandler(click: () -> Unit) {
        // Clearing all pending posts means that only the last click within 800 ms runs. For
        // example, open followed by close 500 ms later sends only close.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(Runnable { click() }, clickRane)
    }

    /**
     * Exactly one of the three entries ends up on: 0 for open, 1 for close, 2 for pause.
     */
    private fun way_3_control(isOpen: Boolean = false, isPause: Boolean = false, isClose: Boolean = false) {
        baseBean?.power?.get(0)?.isOn = isOpen
        baseBean?.power?.get(1)?.isOn = isClose
        baseBean?.power?.get(2)?.isOn = isPause
        PublicControl.getInstance().control(baseBean)
    }

    private fun way_2_control(isOpen: Boolean = false, isPause: Boolean = false, isClose: Boolean = false) {
        var isOne: Boolean
        var isTwo: Boolean
        when {
            isOpen -> {
                action = 1
                isOne = true
                isTwo = false
            }
            // Pause depends on the last action. After open (1) it resends [on, off]; after close
            // (2) it resends [off, on]. With no action yet (0) it sends both off. If already
            // paused (3) it sends nothing. For example, open then pause sends [on, off] and sets
            // action to 3, and a second pause returns early.
            isPause -> when (action) {
                1 -> {
                    isOne = true
                    isTwo = false
                    action = 3
                }
                2 -> {
                    isOne = false
                    isTwo = true
                    action = 3
                }
                3 -> {
                    return
                }
                else -> {
                    isOne = false
                    isTwo = false
                    action = 3
                }
            }
            isClose -> {
                action = 2
                isOne = false
                isTwo = true
            }
            else -> return
        }
        baseBean?.power?.get(0)?.isOn = isOne
        baseBean?.power?.get(1)?.isOn = isTwo
        PublicControl.getInstance().control(baseBean)
    }


    fun open_ble() {
        way_3_control_ble(isOpen = true)
    }

    fun pause_ble() {
        way_3_control_ble(isPause = true)
    }

    fun close_ble() {
        way_3_control_ble(isClose = true)
    }

    /**
     * Uses the same three-entry layout as way_3_control but sends over BLE, with no wayType check
     * and no listener callback.
     */
    private fun way_3_control_ble(isOpen: Boolean = false, isPause: Boolean = false, isClose: Boolean = false) {
        baseBean?.power?.get(0)?.isOn = isOpen
        baseBean?.power?.get(1)?.isOn = isClose
        baseBean?.power?.get(2)?.isOn = isPause
        PublicControl_Ble.getInstance().con10_control(baseBean)
    }


    fun pair() {
        val base = baseBean ?: return
        // The gateway is looked up by the bean's pid. If the bean or the gateway is missing, the
        // method returns without sending.
        val bean = MemoryUtil.getGatewayMap()[base.pid] ?: return
        PublicControl.getInstance().con32_pair(bean, baseBean?.sn)
    }

    fun pair_ble() {
        PublicControl_Ble.getInstance().con_pair(baseBean)
    }

    interface OnCurtainStateListener {
        fun onSaveData(data: String?, flag: Int)
        fun onCurrentCurtainState(state: Int)
        fun mathSendSuccess()
    }
}
