/*
 * Sends linkage list, create, edit and delete commands for one device and turns the SDK result
 * events into callbacks on up to three listeners. Edit and delete record currentAction and
 * currentSource before sending, and create records only currentAction. When a result or failure
 * event arrives, these values pick which listener hears about it, and both are then reset to -1.
 * Every result event also replaces the cached trigger and device lists and pushes the triggers to
 * the state and edit listeners. getKeyCode reads that cache, so the list should be fetched first.
 */
package com.prirolia.ui.activity.device.safecenter.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.LinkageBean
import com.prirolia.sdk.bean.LinkageTriggerBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd

class LinkageModel : BaseDeviceModel() {
    private var listener: OnCurrentStateListener? = null
    private var listener_create: OnLinkageCreateListener? = null
    private var listener_edit: OnLinkageEditListener? = null

    /**
     * Each of the three setters overwrites the shared baseBean, so the one called last decides
     * which device sn every command uses.
     */
    fun setCurrentStateListener(base: BaseBean, li: OnCurrentStateListener) {
        baseBean = base
        listener = li
    }

    fun setLinkageCreateListener(base: BaseBean, li: OnLinkageCreateListener) {
        baseBean = base
        listener_create = li
    }

    fun setLinkageEditListener(base: BaseBean, li: OnLinkageEditListener) {
        baseBean = base
        listener_edit = li
    }

    private var triggerlist: ArrayList<LinkageTriggerBean> = ArrayList()
    private var devicelist: ArrayList<BaseBean> = ArrayList()
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val t = event.obj
        when (event.type) {
            // linkage list
            123 -> {
                resolution(123, t as LinkageBean)
            }

            // linkage added
            124 -> {
                resolution(124, t as LinkageBean)
            }
            // linkage edited
            125 -> {
                resolution(125, t as LinkageBean)
            }
            // linkage deleted
            126 -> {
                resolution(126, t as LinkageBean)
            }
            // linkage device operation
            127 -> {
                resolution(127, t as LinkageBean)
            }
            // linkage operation failed
            255 -> {
                // Create failures ignore the source. Source 0 goes to the state listener and
                // source 1 to the edit listener. For deletes, source 2 (device removal) also ends
                // in the edit listener's onDeleteFail.
                when (currentAction) {
                    0 -> {
                        listener_create?.onCreateFail()
                    }
                    1 -> {
                        when (currentSource) {
                            0 -> {
                                listener?.onEditFail()
                            }
                            1 -> {
                                listener_edit?.onEditFail()
                            }
                        }
                    }
                    2 -> {
                        when (currentSource) {
                            0 -> {
                                listener?.onDeleteFail()
                            }
                            1 -> {
                                listener_edit?.onDeleteFail()
                            }
                            2 -> {
                                listener_edit?.onDeleteFail()
                            }
                        }
                    }
                }
                // Both are reset so a later event is not matched to this finished request.
                currentAction = -1
                currentSource = -1
            }

        }
    }

    /**
     * onData fires on both listeners for every result type, including a plain list refresh, before
     * any type-specific callback.
     */
    private fun resolution(type: Int, data: LinkageBean) {
        devicelist = data.devicelist as ArrayList<BaseBean>
        triggerlist = data.triggerlist as ArrayList<LinkageTriggerBean>
        listener?.onData(data.triggerlist as ArrayList<LinkageTriggerBean>)
        listener_edit?.onData(data.triggerlist as ArrayList<LinkageTriggerBean>)
        when (type) {

            // 联动列表更新
            123 -> {

            }

            124 -> {
                listener_create?.onCreateSuccess()
            }
            125 -> {
                // A currentSource other than 0 or 1, such as -1 after a reset, yields no edit
                // callback, only the onData refresh above.
                when (currentSource) {
                    0 -> {
                        listener?.onEditSuccess()
                    }
                    1 -> {
                        listener_edit?.onEditSuccess()
                    }
                }
            }
            126 -> {
                when (currentSource) {
                    0 -> {
                        listener?.onDeleteSuccess()
                    }
                    1 -> {
                        listener_edit?.onDeleteSuccess()
                    }


                }
            }
            // Event 127 produces a callback only for a device removal (source 2); other device
            // changes just refresh the cached lists.
            127 -> {
                when (currentSource) {
                    2 -> {
                        listener_edit?.onDeleteDeviceSuccess()
                    }
                }

            }
        }

        currentAction = -1
        currentSource = -1
    }

    /**
     * Example: triggers with key codes 1, 2 and 5 leave 3, 4, 6… in the candidate list, so 3 is
     * returned. Codes outside 1..32 are ignored. If all 32 are taken the list is empty and
     * datas[0] throws IndexOutOfBoundsException.
     */
    fun getKeyCode(): Int {
        // first key code in 1..32 not used by an existing trigger
        var datas: MutableList<Int> = mutableListOf()
        for (i in 1..32) {
            datas.add(i)
        }
        for (data in triggerlist) {
            for ((index, item) in datas.withIndex()) {
                if (item == data.keycode) {
                    datas.removeAt(index)
                    break
                }
            }
        }

        return datas[0]
    }

    fun getTimerListGet() {
        // The reply arrives as event 123, which refreshes the caches and calls onData.
        PublicCmd.getInstance().receiveLinkageList(baseBean?.sn)
    }

    private var currentAction = -1
    private var currentSource = -1
    /**
     * @param keyCode  联动场景序号
     * @param linkageName  场景名称
     */
    fun createLinkage(keyCode: Int, linkageName: String, safeID: String, linkageTriggerType: Int) {
        // currentSource is left unchanged because the create outcome is routed by currentAction
        // alone.
        currentAction = 0
        PublicCmd.getInstance().receiveLinkageAdd(keyCode, baseBean?.sn, linkageName, safeID, linkageTriggerType)
    }

    fun editLinkage(source: Int, keyCode: Int, linkageName: String, safeID: String, linkageTriggerType: Int) {
        currentAction = 1
        currentSource = source
        PublicCmd.getInstance().receiveLinkageEdit(keyCode, baseBean?.sn, linkageName, safeID, linkageTriggerType)
    }

    fun deleteLinkage(source: Int, keyCode: Int, linkageName: String, safeID: String) {
        currentAction = 2
        currentSource = source
        PublicCmd.getInstance().receiveLinkageDelete(keyCode, baseBean?.sn, linkageName, safeID)
    }

    fun deleteLinkageDevice(keyCode: Int, device_id: String) {
        // Device removal reuses action 2 with source 2, so failure reaches the edit listener's
        // onDeleteFail and success (event 127) reaches onDeleteDeviceSuccess.
        currentAction = 2
        currentSource = 2
        PublicCmd.getInstance().receiveLinkageDeviceDelete(keyCode, device_id, baseBean?.sn)
    }

    fun getSafeList(): ArrayList<BaseBean> {
        // Returns the cached list itself, not a copy. It is empty until the first result event and
        // is replaced by each later one.
        return devicelist
    }

    interface OnCurrentStateListener {

        fun onData(datas: ArrayList<LinkageTriggerBean>)
        fun onEditSuccess()
        fun onEditFail()
        fun onDeleteSuccess()
        fun onDeleteFail()


    }

    interface OnLinkageCreateListener {

        fun onCreateSuccess()
        fun onCreateFail()
    }

    interface OnLinkageEditListener {

        fun onData(datas: ArrayList<LinkageTriggerBean>)
        fun onEditSuccess()
        fun onEditFail()
        fun onDeleteSuccess()
        fun onDeleteFail()
        fun onDeleteDeviceSuccess()


    }
}
