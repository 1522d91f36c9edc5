/*
 * Sends a new device order and device-location commands. It also turns sort-result and error
 * events into calls on an optional DeviceSortListener, after the base model has handled them.
 */
package com.prirolia.ui.activity.home.room.model

import com.prirolia.BaseDeviceModel
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl

class DeviceSortModel : BaseDeviceModel() {

    var deviceSortListener : DeviceSortListener? = null

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            // 设备排序结果
            141 -> {
                deviceSortListener?.sucess()
            }
            // 出错
            255-> {
                deviceSortListener?.fail()
            }
        }
    }

    /**
     * 设备排序
     * @param list
     */
    fun sortDevice(list: List<BaseBean>){
        // Writes 1-based positions into the beans themselves, so the caller's objects change too;
        // three devices get 1, 2 and 3.
        val sortList = list.mapIndexed { index, baseBean ->
            baseBean.sortidx = index +1
            baseBean
        }
        PublicCmd.getInstance().receiveDeviceListModify(sortList)
    }


    /**
     * 设备定位
     * @param baseBean
     */
    fun location(baseBean: BaseBean?){
        baseBean?.let {
            // Because let is inline, this return leaves location entirely when the device's pid
            // has no gateway in MemoryUtil, so no command is sent.
            val gatewayBean = MemoryUtil.gatewayMap[it.pid] ?: return
            PublicControl.getInstance().con32_locationSn(gatewayBean,it.sn)
        }
    }

    interface DeviceSortListener{
        fun sucess()
        fun fail()
    }


}
