/*
 * Lets the user pick devices to add to one linkage trigger, then sends the add request.
 * setAddDeviceListener must be called first: it stores the listener, device and trigger, then
 * starts a background load. That load reads the user's rooms and devices from the local database,
 * drops devices already in the trigger's action list, groups the rest by room and reports the
 * title and groups. addLinkageDevice sends the request. The SDK answer arrives through
 * initListener: event 127 caches the returned lists and reports success, and event 255 reports
 * failure.
 */
package com.prirolia.ui.activity.device.safecenter.model

import com.prirolia.BaseDeviceModel
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.LinkageBean
import com.prirolia.sdk.bean.LinkageTriggerActionBean
import com.prirolia.sdk.bean.LinkageTriggerBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.RoomDeviceManageUtil
import com.prirolia.utils.Tool_SharePreference

class LinkageDevicePairModel : BaseDeviceModel() {

    private var linkageTriggerBean: LinkageTriggerBean? = null

    private var listener_pair: OnPairListener? = null
    /**
     * All three fields are set before analysis runs, so the background work reads this trigger and
     * reports to this listener.
     */
    fun setAddDeviceListener(base: BaseBean, linkageTrigger: LinkageTriggerBean, listener: OnPairListener) {
        listener_pair = listener
        baseBean = base
        linkageTriggerBean = linkageTrigger
        analysis(linkageTrigger.actionlist)
    }

    private var triggerlist: ArrayList<LinkageTriggerBean> = ArrayList()
    private var devicelist: ArrayList<BaseBean> = ArrayList()
    /**
     * Event types other than 127 and 255 are handled only by the base class.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val t = event.obj
        when (event.type) {
            // linkage device operation callback
            127 -> {
                resolution(t as LinkageBean)
            }
            // linkage device operation failed
            255 -> {
                listener_pair?.onPairFail()
            }
        }
    }

    var datas: MutableList<RoomBean>? = null
        get() {
            // A null backing field is replaced with a new empty list, so reading this property
            // never yields null, even after null was assigned.
            field = field ?: ArrayList()
            return field
        }
    var datas_already_scenebase: MutableList<BaseBean> = ArrayList()
        set(value) {
            // The setter copies the elements into the existing list instead of swapping the
            // reference, so any holder of the old reference sees the new contents.
            field.clear()
            field.addAll(value)
        }
        get() {
            return field
        }
    private var roomDeviceManageUtil: RoomDeviceManageUtil? = null
    private fun resolution(data: LinkageBean) {
        // The casts expect the SDK to hand back ArrayList instances; any other list type throws
        // ClassCastException here, before the listener is called.
        devicelist = data.devicelist as ArrayList<BaseBean>
        triggerlist = data.triggerlist as ArrayList<LinkageTriggerBean>
        listener_pair?.onPairSuccess()
    }

    private fun analysis(actionlist: MutableList<LinkageTriggerActionBean>) {
        // Everything below runs on a pool thread, so onTitle and onRefresh are invoked off the
        // caller's thread.
        Tool_ThreadPool.getCachedThreadPool().execute {
            val mUserName = Tool_SharePreference.getUserName()
            var datas_all_roombase = PriroliaDBOperation.getInstance().queryRoomList(mUserName)
            var datas_all_scenebase = PriroliaDBOperation.getInstance().queryBaseList(mUserName)
            if (roomDeviceManageUtil == null) {
                roomDeviceManageUtil = RoomDeviceManageUtil()
            }
            datas_already_scenebase.addAll(datas_all_scenebase)
            // drop devices that are already part of this linkage
            for (bean in actionlist) {
                // Matching is by serial number, so every stored device sharing an action device's
                // sn is removed. Collecting matches first avoids changing the list while filtering
                // it.
                val filterlist = datas_already_scenebase.filter { it -> it.sn == bean.baseBean.sn }
                for (item in filterlist) {
                    datas_already_scenebase.remove(item)
                }
            }
            datas = roomDeviceManageUtil?.classify(datas_all_roombase!!, datas_already_scenebase)
            // An absent trigger or trigger name gives an empty title.
            listener_pair?.onTitle(linkageTriggerBean?.name ?: "")
            listener_pair?.onRefresh(datas ?: ArrayList())
        }
    }

    fun addLinkageDevice(keyCode: Int, device_id: String, linkageTriggerType: Int) {
        // baseBean stays null until setAddDeviceListener runs, so the request then carries a null
        // sn.
        PublicCmd.getInstance().receiveLinkageDeviceAdd(keyCode, device_id, baseBean?.sn, linkageTriggerType)
    }

    interface OnPairListener {
        fun onRefresh(datas: MutableList<RoomBean>)
        fun onTitle(name: String)
        fun onPairSuccess()
        fun onPairFail()
    }
}
