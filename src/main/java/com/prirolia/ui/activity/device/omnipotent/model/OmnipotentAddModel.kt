/*
 * Drives adding a child entry to a Device20 and changing its type, and reports outcomes through
 * OnCurrentAddListener. setListener must run first: it stores the device bean and at once hands
 * the listener a fixed set of types. addChildDevice and changeChildDevice send a command, set one
 * pending flag and schedule a 15-second timeout. Replies of event type 9 reach result, which
 * matches the device by sn, keeps the new bean and picks the outcome from whichever flag is set. A
 * type change is a chain: each delete reply calls changeChildDevice again until no child is left,
 * and then the new type is added at id 0.
 */
package com.prirolia.ui.activity.device.omnipotent.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.utils.Tool_Utlis

class OmnipotentAddModel : BaseDeviceModel() {
    /**
     * These are the pending-operation flags. Each request method sets at most one of them to true,
     * and result ignores replies while all three are false.
     */
    private var isAdd = false
    private var isChange = false
    private var isDelete = false
    /**
     * 当前要添加的位置
     */
    private var currentAddNumber = 0
    /**
     * 当前要修改的类型
     */
    private var currentChangeType = 0

    private var listener: OnCurrentAddListener? = null

    /**
     * 解析当前支持的类型
     */
    fun setListener(base: BaseBean, listener: OnCurrentAddListener) {
        baseBean = base
        this.listener = listener
        resolutionType()
    }

    /**
     * Event type 9 carries the updated device bean and type 255 carries an ErrorBean. Every event
     * still passes through the base class handler first.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9 -> result(obj)//扩展功能信息通知
            255 -> errerResult(event.obj as ErrorBean)
        }
    }

    /**
     * 收到回复
     * @param obj:
     */
    private fun result(obj: Any?) {
        if (obj !is BaseBean) {
            return
        }
        val bean = obj
        // Replies for other devices are dropped, so setListener must have stored the bean before
        // any reply is expected.
        if (bean.sn != baseBean?.sn) {
            return
        }
        // The fresh bean replaces the stored one even when nothing is pending, so later calls see
        // the current child list.
        baseBean = bean

        if (isAdd || isChange || isDelete) {
            Tool_Utlis.clearHanderMessage()
        } else {
            return
        }

        // The cast assumes that every type-9 reply for this sn is a Device20.
        val deviceBean = obj as Device20

        if (isAdd && !isChange && !isDelete) {//添加
            isAdd = false
            isChange = false
            isDelete = false
            Tool_Log4Trace.showError("wowwwwwwwwwwwwwwwwwwwwwwwwww")

            //返回集合里面最后一个id和当前id相同
            var id = deviceBean.omnipotentChildDeviceList!![deviceBean.omnipotentChildDeviceList!!.size - 1].id
            // Success is judged by the newest child. For example, after addChildDevice(3, t), a
            // list ending in id 3 reports onAddResult(0), and any other last id reports nothing
            // here.
            if (id == currentAddNumber) {
                //添加成功
                listener?.onAddResult(0)
            }
        } else if (!isAdd && isChange && !isDelete) {//改变类型
            isAdd = false
            isChange = false
            isDelete = false

            Tool_Log4Trace.showError("isChange wowwwwwwwwwwwwwwwwwwwwwwwwww")
            // An empty list means the add at id 0 is not there yet, so changeChildDevice sends it
            // again with the saved type.
            if (deviceBean.omnipotentChildDeviceList!!.size == 0) {//类型未变
                changeChildDevice(currentChangeType)
            } else {
                //返回集合里面最后一个id和当前id相同
                var id = deviceBean.omnipotentChildDeviceList!![deviceBean.omnipotentChildDeviceList!!.size - 1].id
                // The replacement is always added at id 0, so a last id of 0 counts as a
                // successful change.
                if (id == 0) {
                    //修改成功
                    listener?.onChangeResult(0)
                }
            }
        } else if (!isAdd && !isChange && isDelete) {//删除
            isAdd = false
            isChange = false
            isDelete = false
            // A delete step has finished. Calling changeChildDevice again deletes the next child
            // or, once the list is empty, adds the new type. With two children this runs delete,
            // delete, add at 0, and then onChangeResult(0).
            changeChildDevice(currentChangeType)
        }
    }

    /**
     * onAddResult and onChangeResult share the codes 0, 1 and -1, and code 1 comes only from the
     * 15-second timers.
     */
    interface OnCurrentAddListener {
        /**
         * 支持的各种类型集合
         * @param list:
         */
        fun onResult(list: List<ExtraDevice20_ChildBean>)

        /**
         * 添加结果
         * @param type: 0-成功 1-超时 -1-失败
         */
        fun onAddResult(type: Int)

        /**
         * 改变类型结果
         * @param type: 0-成功 1-超时 -1-失败
         */
        fun onChangeResult(type: Int)

        /**
         * 未连接云
         */
        fun onNoOnline()
    }

    /**
     * 解析当前支持的类型
     */
    private fun resolutionType() {
        //构造所有的类型
        val listType = ArrayList<ExtraDevice20_ChildBean>()
        val udpBean = ExtraDevice20_ChildBean()
        val wnBean = ExtraDevice20_ChildBean()
        val passvieBean = ExtraDevice20_ChildBean()
        val wetBean = ExtraDevice20_ChildBean()
        val activityBean = ExtraDevice20_ChildBean()
        val energyBean = ExtraDevice20_ChildBean()
        val emityBean = ExtraDevice20_ChildBean()
        // These are fixed type codes, reported in the order 2, 6, 1, 10, 7, 5, 250 no matter what
        // the device holds now.
        udpBean.type = 1
        wnBean.type = 2
        passvieBean.type = 5
        wetBean.type = 6
        activityBean.type = 7
        energyBean.type = 10
        emityBean.type = 250
        listType.add(wnBean)
        listType.add(wetBean)
        listType.add(udpBean)
        listType.add(energyBean)
        listType.add(activityBean)
        listType.add(passvieBean)
        listType.add(emityBean)
        listener?.onResult(listType)
    }

    /**
     * 添加
     * @param number:
     */
    fun addChildDevice(number: Int, type: Int) {
        // If the bean is missing or offline, nothing is sent and onNoOnline is reported instead.
        if (baseBean != null && baseBean!!.isOnline) {
            isAdd = true
            isChange = false
            isDelete = false

            currentAddNumber = number
            PublicControl.getInstance().con20_AddChildDevice(baseBean, currentAddNumber, type)
            // The timeout clears every flag, so result ignores any reply that arrives after it.
            Tool_Utlis.runOnUIThread({
                isAdd = false
                isChange = false
                isDelete = false
                listener?.onAddResult(1)
            }, 15000)
        } else {
            listener?.onNoOnline()
        }
    }

    /**
     * 修改类型
     * @param type:
     */
    fun changeChildDevice(type: Int) {
        if (baseBean != null && baseBean!!.isOnline) {
            isAdd = false
            isChange = false
            isDelete = false

            currentChangeType = type
            val deviceBean = baseBean as Device20
            // The child at index 0 is deleted first, and its reply comes back into this method
            // through result.
            if (deviceBean.omnipotentChildDeviceList!!.size > 0) {//首先先删除已有的子设备
                isDelete = true
                PublicControl.getInstance().con20_DelChildDevice(baseBean, deviceBean.omnipotentChildDeviceList!![0].id, deviceBean.omnipotentChildDeviceList!![0].type)
            } else {
                // Only when no child is left is the new type added, at id 0.
                isChange = true
                PublicControl.getInstance().con20_AddChildDevice(baseBean, 0, currentChangeType)
            }
            // Each step of the chain schedules its own 15-second timeout, which reports
            // onChangeResult(1).
            Tool_Utlis.runOnUIThread({
                isAdd = false
                isChange = false
                isDelete = false
                listener?.onChangeResult(1)
            }, 15000)
        } else {
            listener?.onNoOnline()
        }
    }

    /**
     * 请求失败
     * @param errorBean:
     */
    private fun errerResult(errorBean: ErrorBean) {
        // Failures are reported only while an add or the final add of a change is pending. An
        // error during a delete step matches neither branch.
        if (isAdd && !isChange) {
            isAdd = false
            Tool_Utlis.clearHanderMessage()
            listener?.onAddResult(-1)
        } else if (!isAdd && isChange) {
            isChange = false
            Tool_Utlis.clearHanderMessage()
            listener?.onChangeResult(-1)
        }
    }

}
