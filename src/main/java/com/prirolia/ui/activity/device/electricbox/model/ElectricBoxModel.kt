/*
 * Drives a page for a Device2E device by keeping the device bean in baseBean, sending page actions
 * through dedicated con2E_ calls on PublicControl and passing replies to an OnPageStateListener.
 * Reply events of types 9 and 252 for the same serial number are merged into the cached bean field
 * by field, chosen by the reply's codeType, instead of replacing it. setPageStateListener must run
 * before the other methods, since each one reads baseBean or listener and does nothing without a
 * cached bean. Road names come from the local database and from additional-info events of type
 * 103.
 */
package com.prirolia.ui.activity.device.electricbox.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.RoadNameBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device2E
import com.prirolia.sdk.bean.device.ExtraDevice2E_AlertBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_ChildBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_EelectricBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_GateBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_Utlis

class ElectricBoxModel : BaseDeviceModel() {
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    internal var listener: OnPageStateListener? = null

    interface OnPageStateListener {
        fun onHomeData(list: List<ExtraDevice2E_ChildBean>)
        fun onChildData(electricData: ExtraDevice2E_EelectricBean, alertData: ExtraDevice2E_AlertBean)
        fun onAlerlResult(isAlerlResult: Boolean)
        fun onPwdResult(isPwdResult: Boolean)
        fun onPwd(pwd: String)
        fun onNameData(list: List<RoadNameBean>)
        fun showLoading()
        fun hideLoading()
    }


    fun setPageStateListener(base: BaseBean, listener: OnPageStateListener) {
        baseBean = base
        this.listener = listener
        // Passing the cached bean in as its own reply copies its fields onto themselves and
        // replays whichever callback its current codeType selects.
        refresh(base)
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
                    val list = deviceAdditionalUtil?.analysisManyRoad(sn, obj as AdditionalInfoBean)
                            ?: mutableListOf()
                    // The callback is posted to the UI thread, and the hard cast above throws if a
                    // type-103 event carries a different object.
                    Tool_Utlis.runOnUIThread(Runnable { listener?.onNameData(list) })
                }
            }
        }
    }

    private fun result(obj: Any?) {
        val bean2E = obj as? BaseBean ?: return
        if (bean2E.sn == baseBean?.sn) {
            refresh(bean2E)
        }
    }

    private fun refresh(bean: BaseBean) {
        val base = baseBean
        // Both beans must be Device2E; otherwise the reply is ignored and baseBean stays as it
        // was.
        if (bean is Device2E && base is Device2E) {
            // Each case copies only the fields that its reply type carries, so data from earlier
            // replies survives; for example, a 53 reply updates electric and alert data but keeps
            // the child list from the last 51 reply.
            when (bean.codeType) {
                51 -> {
                    base.childDatas = bean.childDatas
                    listener?.onHomeData(bean.childDatas)
                }
                53 -> {
                    base.electricData = bean.electricData
                    base.alertData = bean.alertData
                    listener?.onChildData(bean.electricData, bean.alertData)
                    // Closes the spinner opened by readChildArgs.
                    listener?.hideLoading()
                }
                // Gate data is only stored, and no listener callback follows.
                57 -> {
                    base.gateDatas = bean.gateDatas
                }
                59 -> {
                    base.isPwdResult = bean.isPwdResult
                    listener?.onPwdResult(bean.isPwdResult)
                }
                61 -> {
                    base.password = bean.password
                    listener?.onPwd(bean.password)
                }
                55 -> {
                    base.isAlerlResult = bean.isAlerlResult
                    listener?.onAlerlResult(bean.isAlerlResult)
                }
            }
            baseBean = base
        }
    }

    fun readArgs() {
        baseBean?.run {
            PublicControl.getInstance().con2E_ReadArgs(this)
        }
    }

    fun readChildArgs(childId: Int) {
        baseBean?.run {
            PublicControl.getInstance().con2E_ReadChildArgs(this, childId)
            // The spinner shows only when a bean is cached, that is, only when a command was
            // actually sent.
            listener?.showLoading()
        }
    }

    fun clearException(childId: Int) {
        baseBean?.run {
            PublicControl.getInstance().con2E_ClearException(this, childId)
        }
    }

    fun readName() {
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
    }

    fun setAlert(childId: Int, bean: ExtraDevice2E_AlertBean?) {
        // The outer label lets the inner run block pass baseBean instead of the alert bean, and
        // nothing is sent if either one is null.
        baseBean?.run outer@{
            bean?.run {
                PublicControl.getInstance().con2E_SetAlert(this@outer, childId, bean)
            }
        }
    }

    fun setSwitch(data: List<ExtraDevice2E_GateBean>) {
        baseBean?.run {
            PublicControl.getInstance().con2E_SetSwitch(this, data)
        }
    }

    fun setPassword(psw: String) {
        baseBean?.run {
            PublicControl.getInstance().con2E_SetPassword(this, psw)
        }
    }

    fun readPassword() {
        baseBean?.run {
            PublicControl.getInstance().con2E_ReadPassword(this)
        }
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

    fun changeName(way: Int, name: String) {
        // Names are keyed by way number, so way 3 is saved under Way3.
        val map = mapOf("Way$way" to name)
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean?.sn, map)
    }
}
