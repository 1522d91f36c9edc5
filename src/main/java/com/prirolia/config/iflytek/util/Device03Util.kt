/*
 * Turns a recognized voice phrase into a switch command for a multi-channel power device. `get`
 * first checks for the on keyword and then the off keyword, and picks the target channels from the
 * phrase. It builds a list of `PowerBean` entries with `resultPower` or `resultPowers`. `result`
 * then sends that list on a background thread and tells the listener the request was accepted.
 * Phrases that match no channel go to the listener's `onError`.
 */
package com.prirolia.config.iflytek.util

import android.text.TextUtils
import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool

/**
 * The listener may be null, in which case outcomes are silently dropped; `onConform` and `onError`
 * are its only callbacks used here.
 */
class Device03Util(private var listener: ControlUtil.OnAnalysisListener?) {

    /**
     * The on keyword is tested before the off keyword, so a phrase containing both is treated as
     * on. Inside each `when`, the first matching branch wins, so a phrase with both the all
     * keyword and an ordinal selects all channels. `base.power` must be non-null or the `!!`
     * throws.
     */
    fun get(content: String, base: BaseBean) {

        if (content.contains("开")) {
            when {
                // Indices run 0 to size-1 and come from the list length, not from the stored
                // channels' `way` values.
                content.contains("全") -> result(resultPowers(base.power!!.size, true), base)
                // Ordinal keywords map to fixed indices 0 to 7 whether or not the device has that
                // many channels.
                content.contains("一路") -> result(resultPower(0, true), base)
                content.contains("二路") -> result(resultPower(1, true), base)
                content.contains("三路") -> result(resultPower(2, true), base)
                content.contains("四路") -> result(resultPower(3, true), base)
                content.contains("五路") -> result(resultPower(4, true), base)
                content.contains("六路") -> result(resultPower(5, true), base)
                content.contains("七路") -> result(resultPower(6, true), base)
                content.contains("八路") -> result(resultPower(7, true), base)
                else -> {
                    // A single-channel device needs no channel name, so any on phrase targets
                    // index 0.
                    if (base.power!!.size == 1) {
                        result(resultPower(0, true), base)
                        return
                    }
                    // Look for a channel whose name appears in the spoken content
                    var isReach = false
                    var way = 0
                    val size = base.power!!.size
                    for (j in 0 until size) {
                        val name = base.power!![j].name
                        if (!TextUtils.isEmpty(name)) {
                            if (content.contains(name!!)) {
                                // The first channel in list order whose non-empty name appears in
                                // the phrase wins, and its own `way` value is sent rather than its
                                // list position.
                                way = base.power!![j].way
                                isReach = true
                                break
                            }
                        }
                    }
                    if (isReach) {
                        result(resultPower(way, true), base)
                    } else {
                        // No channel name matched, so nothing is sent.
                        listener?.onError()
                    }
                }
            }
        } else if (content.contains("关")) {
            when {
                content.contains("全") -> result(resultPowers(base.power!!.size, false), base)
                content.contains("一路") -> result(resultPower(0, false), base)
                content.contains("二路") -> result(resultPower(1, false), base)
                content.contains("三路") -> result(resultPower(2, false), base)
                content.contains("四路") -> result(resultPower(3, false), base)
                content.contains("五路") -> result(resultPower(4, false), base)
                content.contains("六路") -> result(resultPower(5, false), base)
                content.contains("七路") -> result(resultPower(6, false), base)
                content.contains("八路") -> result(resultPower(7, false), base)
                else -> {
                    // The off path mirrors the on path, with the same branch order and fallbacks
                    // but with the flag set to false.
                    if (base.power!!.size == 1) {
                        result(resultPower(0, false), base)
                        return
                    }
                    // Look for a channel whose name appears in the spoken content
                    var isReach = false
                    var way = 0
                    val size = base.power!!.size
                    for (j in 0 until size) {
                        val name = base.power!![j].name
                        if (!TextUtils.isEmpty(name)) {
                            if (content.contains(name!!)) {
                                way = base.power!![j].way
                                isReach = true
                                break
                            }
                        }
                    }
                    if (isReach) {
                        result(resultPower(way, false), base)
                    } else {
                        listener?.onError()
                    }
                }
            }
        } else {
            // Neither keyword is present, so no command is built.
            listener?.onError()
        }
    }

    /**
     * The stored record is re-queried by `sn` and its power list is replaced, so only the listed
     * channels go to `control`. `onConform` fires right after scheduling, before the query or the
     * control call has run.
     */
    private fun result(list: ArrayList<PowerBean>, base: BaseBean) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            val bean = PriroliaDBOperation.getInstance().queryBase(base
                    .sn)
            bean.power = list
            PublicControl.getInstance().control(bean)
        }
        listener?.onConform()
    }

    private fun resultPower(way: Int, on: Boolean): ArrayList<PowerBean> {
        val list = ArrayList<PowerBean>()
        list.add(PowerBean(way, on))
        return list
    }

    /**
     * For example, size 3 yields entries (0,on), (1,on) and (2,on), and size 0 yields an empty
     * list.
     */
    private fun resultPowers(size: Int, on: Boolean): ArrayList<PowerBean> {
        val list = ArrayList<PowerBean>()
        for (j in 0 until size) {
            list.add(PowerBean(j, on))
        }
        return list
    }

}
