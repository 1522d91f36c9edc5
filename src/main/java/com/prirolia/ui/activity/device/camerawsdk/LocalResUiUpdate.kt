/*
 * Finishes a local refresh on the UI thread, where Android requires view changes. It gives the
 * adapter the activity's array_album, shows layout_no_record only when the list is empty, and ends
 * the refresh spinner that getLocalRes started.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.view.View
import android.widget.LinearLayout

import com.prirolia.other.R
import com.prirolia.view.HSwipeRefreshLayout

/**
 * 刷新UI
 */
internal class LocalResUiUpdate(private val task: LocalResTask) : Runnable {

    override fun run() {
        if (task.activity.albumAdapter != null) {
            task.activity.albumAdapter?.datas = task.activity.array_album
        }
        if (task.activity.array_album.size == 0) {
            task.activity.findViewById<LinearLayout>(R.id.layout_no_record).visibility = View.VISIBLE
        } else {
            task.activity.findViewById<LinearLayout>(R.id.layout_no_record).visibility = View.GONE
        }
        task.activity.findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

}
