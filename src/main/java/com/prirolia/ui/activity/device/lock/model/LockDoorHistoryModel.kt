package com.prirolia.ui.activity.device.lock.model

import android.text.TextUtils
import com.prirolia.BaseDeviceModel
import com.prirolia.bean.LockDoorBean
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.HistoryBean
import com.prirolia.sdk.bean.HistoryLowBean
import com.prirolia.sdk.bean.HistoryLowLockDoorBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.utils.DeviceAdditionalUtil
import java.util.ArrayList

/**
 * Loads a lock's history for one day, deletes single records, and reports results through
 * OnCurrentHistoryListener. Results arrive as ResultEvents in initListener rather than as return
 * values, so each request method only sends a command.
 */
class LockDoorHistoryModel : BaseDeviceModel() {

    private var listener: OnCurrentHistoryListener? = null
    /**
     * Day prefix for the query window. getHistory overwrites it, and event 103 reuses it when a
     * history request was deferred.
     */
    private var start_time: String = "00:00:00"
    /**
     * Record passed to deleteHistory. It is removed from the cached list when event 101 arrives.
     */
    private var hisrotyLowBean: HistoryLowBean? = null

    /****锁的信息  */
    private var lockDoorBean: LockDoorBean? = null
    /**
     * Created on first use in event 103.
     */
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    /**
     * Set when getHistory had to fetch lock info first. Event 103 then sends the history request
     * and clears the flag.
     */
    private var isLoadUserInfo: Boolean = false
    /**
     * Last non-empty history result. Event 101 rebuilds the displayed list from it.
     */
    private var historyBean: HistoryBean? = null

    /**
     * Must run before getHistory, because the commands read the serial number from baseBean.
     */
    fun setCurrentHistoryListener(base: BaseBean, listener: OnCurrentHistoryListener) {
        baseBean = base
        this.listener = listener
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val `object` = event.obj
        when (event.type) {
            95 -> {
                val bean = `object` as HistoryBean
                // On an empty result the old cached list is cleared but the reference is kept, so
                // a later 101 sees size 0 and reports noHistory.
                if (bean.hisrotyList.size == 0) {
                    if (listener != null) listener!!.noHistory()
                    if (historyBean != null) historyBean!!.hisrotyList?.clear()
                    return
                }
                historyBean = bean
                if (listener != null) listener!!.onRefresh(historyLowFilter(bean))
            }
            101 -> {
                if(historyBean!=null){
                    // Removal uses HistoryLowBean equality. If no matching element exists, the
                    // list stays unchanged.
                    historyBean!!.hisrotyList?.remove(hisrotyLowBean)
                }
                if (historyBean != null && historyBean!!.hisrotyList?.size == 0) {
                    if (listener != null) listener!!.noHistory()
                    if (historyBean != null) historyBean!!.hisrotyList?.clear()
                    return
                }
                // This repeats the filtering and name mapping of historyLowFilter over the cached
                // list after a deletion.
                if (historyBean != null){
                    val list = ArrayList<HistoryLowBean>()
                    // Skip records with operation type 29 or operation 28
                    for (bean in historyBean!!.hisrotyList) {
                        // Every element must be a HistoryLowLockDoorBean, or this cast throws
                        // ClassCastException.
                        bean as HistoryLowLockDoorBean
                        if (bean.operationType == 29
                                || bean.operation == 28
                                ) {
                            continue
                        }
                        list.add(bean)
                    }
                    // Replace user numbers with the matching user names
                    for (bean in list) {
                        bean as HistoryLowLockDoorBean
                        if (lockDoorBean != null) {
                            lockDoorBean!!.userList?.forEach { lockDoorUser ->
                                if (lockDoorUser.number == bean.userID) {
                                    if (!TextUtils.isEmpty(lockDoorUser.name)) {
                                        // userID is overwritten in place on the cached record, so
                                        // the cached list keeps the name on later passes.
                                        bean.userID = lockDoorUser.name
                                    }
                                }
                            }
                        }
                    }
                    if (listener!=null) {
                        listener!!.onRefresh(list)
                    }
                }else{
                    if (listener!=null) {
                        listener!!.noHistory()
                    }
                }
            }
            103 -> {
                if (deviceAdditionalUtil == null) deviceAdditionalUtil = DeviceAdditionalUtil()
                val baseBean = baseBean
                baseBean ?: return
                // If analysisLock returns null, lockDoorBean and isLoadUserInfo stay as they were,
                // and no history request is sent.
                val bean = deviceAdditionalUtil!!.analysisLock(baseBean.sn, `object` as AdditionalInfoBean) ?: return
                lockDoorBean = bean
                if (isLoadUserInfo) {
                    // The window spans the whole day, e.g. start_time D gives D to "D 23:59:59".
                    PublicCmd.getInstance().receiveDeviceHisrotyList(baseBean.sn, start_time, start_time + " 23:59:59")
                    isLoadUserInfo = false
                }
            }
        }
    }

    /**
     * User names must be known before history records can be labelled. On the first call the lock
     * info is requested and the history query waits for event 103. Later calls query history
     * directly.
     */
    fun getHistory(start_time: String) {
        this.start_time = start_time
        val baseBean = baseBean
        if (lockDoorBean == null) {
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(baseBean?.sn)
            isLoadUserInfo = true
        } else {
            PublicCmd.getInstance().receiveDeviceHisrotyList(baseBean?.sn, start_time, start_time + " 23:59:59")
        }
    }

    fun deleteHistory(hisrotyLowBean: HistoryLowBean) {
        this.hisrotyLowBean = hisrotyLowBean
        // The listener is not told here. The outcome comes back as event 101.
        PublicCmd.getInstance().receiveDeviceHisrotyDelete(hisrotyLowBean)
    }

    /**
     * Returns a new list, but the mapped beans are the same objects held in historyBean, so their
     * userID changes there too.
     */
    private fun historyLowFilter(historyBean: HistoryBean): List<HistoryLowBean> {
        val list = ArrayList<HistoryLowBean>()
        // Skip records with operation type 29 or operation 28
        if (historyBean.hisrotyList != null)
            for (bean in historyBean.hisrotyList) {
                bean as HistoryLowLockDoorBean
                if (bean.operationType == 29
                        || bean.operation == 28
                        ) {
                    continue
                }
                list.add(bean)
            }
        // Replace user numbers with the matching user names
        for (bean in list) {
            bean as HistoryLowLockDoorBean
            if (lockDoorBean != null) {
                lockDoorBean!!.userList?.forEach { lockDoorUser ->
                    if (lockDoorUser.number == bean.userID) {
                        if (!TextUtils.isEmpty(lockDoorUser.name)) {
                            bean.userID = lockDoorUser.name
                        }
                    }
                }
            }
        }
        return list
    }


    /**
     * Receives either the filtered list or noHistory for each history or delete result.
     */
    interface OnCurrentHistoryListener {
        fun onRefresh(hisrotyList: List<HistoryLowBean>)
        fun noHistory()
    }
}
