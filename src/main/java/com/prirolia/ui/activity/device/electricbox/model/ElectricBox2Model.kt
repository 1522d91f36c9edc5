/*
 * Drives a page for a Device2Es10001 device by keeping the device bean in baseBean, turning page
 * actions into commands and passing device replies to an OnPageStateListener. setPageStateListener
 * must run first, because every other method reads baseBean and listener. Control methods change
 * the bean through its own setters and then send the whole bean with PublicControl. Reply events
 * of types 9 and 252 replace baseBean when the serial number matches, and refresh then picks a
 * callback by codeType. Road names come from the local database and from additional-info events of
 * type 103.
 */
package com.prirolia.ui.activity.device.electricbox.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.RoadNameBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2Es10001
import com.prirolia.sdk.bean.device.ExtraDevice2E_EelectricBean
import com.prirolia.sdk.bean.device.ExtraDevice2Es10001_AlertBean
import com.prirolia.sdk.bean.device.ExtraDevice2Es10001_ChildBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_Utlis

class ElectricBox2Model : BaseDeviceModel() {
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    internal var listener: OnPageStateListener? = null

    fun setPageStateListener(base: BaseBean, listener: OnPageStateListener) {
        baseBean = base
        this.listener = listener
        // Pushes the cached state to the new listener straight away, so the page shows data before
        // any reply arrives.
        refresh()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9, 252 -> result(obj)
            // additional info holding the road names
            103 -> {
                if (deviceAdditionalUtil == null) {
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                }
                baseBean?.run {
                    // The hard cast throws if a type-103 event carries anything but an
                    // AdditionalInfoBean; a null parse result becomes an empty list, so the
                    // listener always gets a list.
                    val list = deviceAdditionalUtil?.analysisManyRoad(sn, obj as AdditionalInfoBean)
                            ?: mutableListOf()
                    Tool_Utlis.runOnUIThread(Runnable { listener?.onNameData(list) })
                }

            }
        }
    }

    private fun result(obj: Any?) {
        val bean2E = obj as? BaseBean ?: return
        // Replies for other devices are dropped, and a matching reply replaces the whole cached
        // bean rather than merging its fields.
        if (bean2E.sn == baseBean?.sn) {
            baseBean = bean2E
            refresh()
        }
    }

    private fun refresh() {
        (baseBean as? Device2Es10001)?.run {
            // Only codeTypes 51 and 53 reach the listener; any other reply updates baseBean
            // without a callback.
            when (codeType) {
                51 -> {
                    listener?.onHomeData(childDatas)
                }
                53 -> {
                    // The !! operators throw if a 53 reply lacks electric or alert data, and this
                    // branch is the only place hideLoading runs, closing the spinner opened by
                    // readChildArgs.
                    listener?.onChildData(currentChild, electricData!!, alertData!!)
                    listener?.hideLoading()
                }
                else -> {}
            }
        }
    }

    fun readArgs() {
        //读取边路状态
        (baseBean as? Device2Es10001)?.run {
            readList()
            PublicControl.getInstance().control(this)
        }
    }

    fun readChildArgs(childId: Int) {
        (baseBean as? Device2Es10001)?.run {
            readChildInfo(childId)
            PublicControl.getInstance().control(this)
        }
        // The spinner is shown even when baseBean is not a Device2Es10001, in which case no
        // command goes out and nothing will hide it.
        listener?.showLoading()
    }

    fun setAlert(childId: Int, extraDevice2Es10001_AlertBean_flag: String, value: Int) {
        (baseBean as? Device2Es10001)?.run {
            setAlert(childId, extraDevice2Es10001_AlertBean_flag, value)
            PublicControl.getInstance().control(this)
        }
    }

    //总电源及边路电源
    fun setPower(childId: Int, isOn: Boolean) {
        (baseBean as? Device2Es10001)?.run {
            controlChild(childId, isOn)
            PublicControl.getInstance().control(this)
        }
    }

    fun readName() {
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
    }

    fun getRoadName() {
        Tool_ThreadPool.getCachedThreadPool().execute(Runnable {
            val list = PriroliaDBOperation.getInstance().queryRoadName(baseBean?.sn)
            // Local names go to the listener first, and the remote request answers later as a
            // type-103 event, so onNameData can fire twice.
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
            Tool_Utlis.runOnUIThread(Runnable { listener?.onNameData(list) })
        })
    }

    fun clearError(childId: Int) {
        (baseBean as? Device2Es10001)?.run {
            clearError(childId)
            PublicControl.getInstance().control(this)
        }
    }

    fun changeName(way: Int, name: String) {
        // Names are keyed by way number, so way 3 is saved under Way3.
        val map = mapOf("Way$way" to name)
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, map)
    }

    interface OnPageStateListener {
        fun onHomeData(list: List<ExtraDevice2Es10001_ChildBean>)
        fun onChildData(childId: Int, electricData: ExtraDevice2E_EelectricBean, alertData: ExtraDevice2Es10001_AlertBean)
        fun onNameData(list: List<RoadNameBean>)
        fun showLoading()
        fun hideLoading()
    }


}
