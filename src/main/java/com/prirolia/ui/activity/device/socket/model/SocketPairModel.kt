/*
 * Holds the socket bean being paired and sends remote-pairing commands for it through the SDK.
 * Result events of types 252 and 9 that carry the same sn replace the stored bean, so later
 * commands use the latest copy. Light-station pairs are deduplicated, grouped by sn and sent as
 * one command per sn from a background thread.
 */
package com.prirolia.ui.activity.device.socket.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.LightStationPairBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool

class SocketPairModel : BaseDeviceModel() {

    private var listener: OnTimerPlugPairListener? = null

    /**
     * Unlike SocketModel, this pushes no state; the listener interface has no methods.
     */
    fun setCurrentPairListener(base: BaseBean, listener: OnTimerPlugPairListener) {
        baseBean = base
        this.listener = listener
    }

    public override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val obj = event.obj
        val type = event.type
        when (type) {
            252 -> result(obj)
            9 -> result(obj)
        }

    }

    private fun result(obj: Any?) {

        if (obj is BaseBean) {
            if (obj.sn == baseBean?.sn) {
                baseBean = obj
            }
        }

    }

    fun addRemote(isReversal: Boolean, sn: String, key: ArrayList<Boolean>) {
        PublicControl.getInstance().con23_AddRemote(baseBean, isReversal, sn, key)
    }

    /**
     * Example: pairs (A,0), (A,3), (B,1), (A,0) reduce to three entries and two sns, A and B; A's
     * command has keys 0 and 3 set, and B's has key 1.
     */
    fun addRemoteLightStattion(isReversal: Boolean, key: List<LightStationPairBean>) {
        val newList = removeDuplicate(key)
        val temporaryList = ArrayList<String>()
        for (i in newList) {
            var isHave=false
            for (n in temporaryList) {
                if (i.sn == n) {
                    isHave=true
                }
            }
            if (!isHave) {
                temporaryList.add(i.sn)
            }
        }
        // Runs off the caller's thread, because each command is preceded by a 100 ms sleep.
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
            override fun run() {

                for (n in temporaryList) {
                    // One flag per key slot, 32 in all; num must lie in 0..31, or the index throws
                    // on the background thread.
                    val list =
                        arrayListOf(
                            false, false, false, false, false, false, false, false,
                            false, false, false, false, false, false, false, false,
                            false, false, false, false, false, false, false, false,
                            false, false, false, false, false, false, false, false)
                    for (i in newList) {
                        if (n == i.sn) {
                            list[i.num] = true
                        }
                    }
                    // Spaces successive commands 100 ms apart, and also delays the first one.
                    Thread.sleep(100)
                    PublicControl.getInstance().con23_AddRemote(baseBean, isReversal, n, list)
                }

            }
        })
    }

    /**
     * Keeps the first entry for each sn and num pair and preserves the input order.
     */
    private fun removeDuplicate(oldList: List<LightStationPairBean>): List<LightStationPairBean> {
        val list = ArrayList<LightStationPairBean>()
        for (i in oldList) {
            var isHave=false
            for (n in list) {
                if (i.sn == n.sn && i.num == n.num){
                    isHave=true
                }
            }
            if (!isHave){
                list.add(i)
            }
        }
        return list
    }


    interface OnTimerPlugPairListener {

    }
}
