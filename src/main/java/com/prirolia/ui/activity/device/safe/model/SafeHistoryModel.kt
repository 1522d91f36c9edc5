/*
 * Keeps one device's history list and turns incoming result events into listener callbacks. Call
 * setCurrentHistoryListener first, because baseBean supplies the serial used by getHistory and by
 * the type 252 check. getHistory and deleteHistory only send commands. Their results come back
 * through initListener, keyed by event type, where a delete result removes the entry that
 * deleteHistory remembered from the cached list.
 */
package com.prirolia.ui.activity.device.safe.model

import com.prirolia.BaseDeviceModel
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.HistoryBean
import com.prirolia.sdk.bean.HistoryLowBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd

@Suppress("NAME_SHADOWING")
class SafeHistoryModel : BaseDeviceModel() {


    /**
     * Holds the last non-empty history result. A later empty result clears this list in place
     * instead of replacing the object.
     */
    private     var historyBean:HistoryBean ?= null
    private var hisrotyLowBean:HistoryLowBean?= null
    private var listener: OnCurrentHistoryListener? = null

    interface OnCurrentHistoryListener {
        fun onRefresh(hisrotyBean: HistoryBean)
        fun noHistory()
        fun onFCcallback()
    }

    fun setCurrentHistoryListener(base: BaseBean, listener: OnCurrentHistoryListener) {
        baseBean = base
        this.listener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)

        var obj=event.obj
        when (event.type) {
            // history list result
            95 -> {
                var hisrotyBean=obj as HistoryBean
                // On an empty result, the listener hears noHistory and the old cached list is
                // emptied, so a later delete result finds nothing stale.
                if(hisrotyBean.hisrotyList.size==0){
                    listener?.noHistory()
                    if(historyBean!=null)historyBean!!.hisrotyList?.clear()
                    return
                }
                historyBean=hisrotyBean
                listener?.onRefresh(hisrotyBean)
            }

            // history delete result
            101 -> {
                if(historyBean!=null) {
                    // Removes the entry stored by the latest deleteHistory call; only one pending
                    // entry is kept.
                    historyBean!!.hisrotyList?.remove(hisrotyLowBean)
                }
                if(historyBean?.hisrotyList!=null&&historyBean?.hisrotyList?.size==0){
                    listener?.noHistory()
                    if(historyBean!=null) historyBean!!.hisrotyList?.clear()
                    return
                }
                if(historyBean!=null) {
                    listener?.onRefresh(historyBean!!)
                }else{
                    listener?.noHistory()
                }
            }
            // current device info result
            252 -> {
                // Reacts only to info for the device whose serial was set in
                // setCurrentHistoryListener.
                if (obj is BaseBean&&obj.sn==baseBean?.sn) {
                    listener?.onFCcallback()
                }
            }
        }
    }


    fun getHistory(start_time: String, end_time: String) {
        PublicCmd.getInstance()?.receiveDeviceHisrotyList(baseBean?.sn, start_time, end_time)
    }

    fun deleteHistory(hisrotyLowBean: HistoryLowBean) {
        // Stored before sending, so the type 101 result knows which entry to drop.
        this.hisrotyLowBean=hisrotyLowBean
        PublicCmd.getInstance()?.receiveDeviceHisrotyDelete(hisrotyLowBean)
    }

}
