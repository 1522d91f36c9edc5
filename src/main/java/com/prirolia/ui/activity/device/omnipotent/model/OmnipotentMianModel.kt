/*
 * Lists a Device20's current child entries, finds the lowest free id for a new one, and deletes
 * single children. setCurrentChildTypeListener stores the bean and reports at once. Every later
 * reply of event type 9 or 252 for the same sn replaces the bean and reports again. delChildDevice
 * marks a delete as pending, and the next matching reply counts as its success. A sequence number
 * stops older timeouts from firing for newer requests.
 */
package com.prirolia.ui.activity.device.omnipotent.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.device.Device20
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.utils.Tool_Utlis

class OmnipotentMianModel : BaseDeviceModel() {
    private var currentChildTypeListener: OnCurrentChildTypeListener? = null
    /**
     * isDel marks a pending delete. delSeq numbers each request so a timer can tell whether it
     * still belongs to the latest one.
     */
    private var isDel = false
    private var delSeq = 0
    fun setCurrentChildTypeListener(base: BaseBean, listener: OnCurrentChildTypeListener) {
        baseBean = base
        currentChildTypeListener = listener
        resolutionBeanChildType()
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        when (event.type) {
            9 -> result(obj)//扩展功能信息通知
            252 -> result(obj)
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
        if (bean.sn != baseBean?.sn) {
            return
        }
        baseBean = bean
        resolutionBeanChildType()

        // Any matching reply while a delete is pending is taken as success. The child list itself
        // is not checked.
        if (isDel) {
            isDel = false
            currentChildTypeListener?.onDeleteSuccess()
        }
    }


    /**
     * 解析所有的子类型
     */
    private fun resolutionBeanChildType() {
        if (baseBean is Device20) {
            val deviceBean = baseBean as Device20
            val currentTypes = ArrayList<ExtraDevice20_ChildBean>()
            currentTypes.addAll(deviceBean.omnipotentChildDeviceList!!)

            //筛选出可用的站位
            val conTypes = ArrayList<Int>()
            // Ids 0 to 254 are the candidates, and each child's id is removed once. With children
            // 0, 1 and 3, the first free id reported is 2.
            for (i in 0..254) {
                conTypes.add(i)
            }
            for (i in currentTypes) {
                for (a in 0..conTypes.size - 1) {
                    if (conTypes[a] == i.id) {
                        conTypes.removeAt(a)
                        break
                    }
                }
            }
            currentChildTypeListener?.onLastPosition(conTypes[0])
            currentChildTypeListener?.onResult(currentTypes)
        }
    }

    /**
     * 删除某个类型
     * @param number:
     */
    fun delChildDevice(number: Int, type: Int) {
        if (baseBean != null && baseBean!!.isOnline) {
            isDel = true
            val seq = ++delSeq
            PublicControl.getInstance().con20_DelChildDevice(baseBean, number, type)
            currentChildTypeListener?.onShowLoading()
            Tool_Utlis.runOnUIThread({
                // A timer from an earlier request sees a newer delSeq and does nothing, so only
                // the latest delete can time out.
                if (isDel && seq == delSeq) {
                    isDel = false
                    currentChildTypeListener?.onDeleteTimeout()
                }
            },15000)
        } else {
            currentChildTypeListener?.onNoOnline()
        }
    }

    private fun errerResult(errorBean: ErrorBean) {
        // Only error code 105 is handled. It hides the loading indicator but leaves isDel set.
        if (errorBean.code == 105) {
            currentChildTypeListener?.onHideLoading()
        }
    }

    interface OnCurrentChildTypeListener {
        fun onShowLoading()
        /**
         * 某个类型删除成功
         */
        fun onDeleteSuccess()

        /**
         * 某个类型删除失败
         */
        fun onDeleteFail()

        /**
         * 某个类型删除失败--超时
         */
        fun onDeleteTimeout()

        /**
         * 当前设备支持的结果
         * @param list:
         */
        fun onResult(list: List<ExtraDevice20_ChildBean>)

        /**
         * 添加的最后一个位置
         * @param lastPosition:
         */
        fun onLastPosition(lastPosition: Int)

        /**
         * 未连接云
         */
        fun onNoOnline()
        fun onHideLoading()
    }
}
