/*
 * Keeps a Device20 down to one child entry and reports that entry. setListener stores the bean and
 * runs resolutionBeanChildType. That method reports null when there are no children. Otherwise it
 * sends delete commands for every child but the first and reports the first. Replies of event type
 * 9 for the same sn only replace the stored bean, and resolutionBeanChildType must be called again
 * to report the new state.
 */
package com.prirolia.ui.activity.device.omnipotent.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl

class OmnipotentSingleMianModel : BaseDeviceModel() {
    private var extraDevice20_ChildBean: ExtraDevice20_ChildBean? = null
    private var currentChildTypeListener: OnCurrentChildTypeListener? = null

    /**
     * 解析当前支持的类型
     * @param base:
     * @param listener:
     */
    fun setListener(base: BaseBean, listener: OnCurrentChildTypeListener) {
        baseBean = base
        currentChildTypeListener = listener
        resolutionBeanChildType()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9 -> result(obj)//扩展功能信息通知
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
        if (bean.sn != baseBean?.sn) {
            return
        }
        baseBean = bean
    }

    interface OnCurrentChildTypeListener {
        fun onData(data: ExtraDevice20_ChildBean?)
    }

    /**
     * 解析所有的子类型
     */
    fun resolutionBeanChildType() {
        if (baseBean is Device20) {
            val deviceBean = baseBean as Device20
            // For example, children with ids 4, 7 and 9 lead to deletes for 7 and 9, then to
            // onData with the child of id 4. That report comes before any delete is confirmed.
            if (deviceBean.omnipotentChildDeviceList!!.size == 0) {
                currentChildTypeListener?.onData(null)
                return
            } else if (deviceBean.omnipotentChildDeviceList!!.size > 1) {//有多个子类型
                //删除多的子类型
                val currentTypes = ArrayList<ExtraDevice20_ChildBean>()
                currentTypes.addAll(deviceBean.omnipotentChildDeviceList!!)
                currentTypes.removeAt(0)
                //把后面多余的子设备删除
                for (i in currentTypes) {
                    //删除某个类型
                    delChildDevice(i.id, i.type)
                }
                extraDevice20_ChildBean = deviceBean.omnipotentChildDeviceList!![0]
            }
            currentChildTypeListener?.onData(deviceBean.omnipotentChildDeviceList!![0])
        }
    }

    /**
     * 删除某个类型
     * @param number:
     */
    fun delChildDevice(number: Int, type: Int) {
        // The delete is sent straight away with no online check, pending flag or timeout, and no
        // result is reported.
        PublicControl.getInstance().con20_DelChildDevice(baseBean, number, type)
    }

}
