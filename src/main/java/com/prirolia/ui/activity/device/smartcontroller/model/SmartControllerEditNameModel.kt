/*
 * Saves a smart controller's edited control names to the device and tells the page whether it
 * worked. setSaveData sends the list as JSON under CB_NameList, marks a save as pending and arms a
 * 20-second failure timeout. The device's additional-info reply (event 103) is handled only while
 * a save is pending. The reply is parsed back into beans, written to the local database on a pool
 * thread and passed to nameListener, and then success is reported and the timeout cancelled.
 * readSaveData shows the cached names first and then asks the device to load its info. That load's
 * reply is ignored here unless a save is pending.
 */
package com.prirolia.ui.activity.device.smartcontroller.model

import android.os.Handler

import com.google.gson.Gson
import com.prirolia.BaseDeviceModel
import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceAdditionalUtil

import java.util.HashMap

class SmartControllerEditNameModel : BaseDeviceModel() {

    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    /**
     * Handler() with no looper binds to the thread that builds the model, so the timeout callback
     * runs on that thread.
     */
    val handler: Handler = Handler()

    @JvmField var listener: OnPageStateListener? = null

    fun setListener(listener: OnPageStateListener?) { this.listener = listener }

    var nameListener: OnDeviceNameListener? = null

    /**
     * Set by setSaveData and cleared by the next 103 reply, so replies that come while no save is
     * pending are dropped.
     */
    private var isSave: Boolean = false

    override fun initListener(event: ResultEvent) {
        super.initListener(event)

        val obj = event.obj

        when (event.type) {
            // 附加消息返回
            103 -> {
                if (!isSave) return
                // Clearing the flag at once means only the first reply after a save is handled.
                isSave = false

                if (deviceAdditionalUtil == null) {
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                }

                val baseBean = getBaseBean() ?: return

                val lists: List<SmartControllerControlBean>? = deviceAdditionalUtil?.analysisSmartController(
                    baseBean.sn, obj as AdditionalInfoBean
                )
                // keep the local copy of the names in sync
                Tool_ThreadPool.executors.execute {
                    PriroliaDBOperation.getInstance().insertSmartControllerKey(baseBean.sn, lists)
                }
                nameListener?.onSaveData(lists)

                // Removing the pending 20-second callback keeps onSaveFail from following
                // onSaveSuccess.
                handler.removeCallbacksAndMessages(null)
                listener?.onSaveSuccess()
            }
        }

    }

    fun setBaseDevice(baseBean: BaseBean) {
        setBaseBean(baseBean)
    }

    fun setSaveData(lists: List<SmartControllerControlBean>?) {
        // A null list fails at once, without sending anything or arming the timeout.
        if (lists == null) {
            listener?.onSaveFail()
            return
        }

        isSave = true

        //保存设备名字到设备
        val data = Gson().toJson(lists)
        val param = HashMap<String, String>()
        param["CB_NameList"] = data
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(getBaseBean()?.sn, param)

        // If no 103 reply arrives within 20000 ms, the page gets onSaveFail. Clearing the handler
        // also drops any other callbacks posted to it.
        handler.postDelayed({
            listener?.onSaveFail()
            handler.removeCallbacksAndMessages(null)
        }, 20000)
    }

    fun readSaveData() {
        Tool_ThreadPool.executors.execute {
            val lists: List<SmartControllerControlBean>? = PriroliaDBOperation.getInstance()
                .querySmartControllerKey(getBaseBean()?.sn)
            // This runs on a pool thread, so nameListener is not called on the thread that called
            // readSaveData.
            nameListener?.onSaveData(lists)

            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(getBaseBean()?.sn)
        }
    }

    interface OnDeviceNameListener {
        fun onSaveData(lists: List<SmartControllerControlBean>?)
    }

    interface OnPageStateListener {

        fun onSaveSuccess()

        fun onSaveFail()
    }

}
