package com.prirolia.ui.activity.device.scenepanel

import android.widget.TextView
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R

/**
 * Reads the panel's stored copy from the local database and, when there is one, shows its room
 * on the screen (the passed bean may be older than the stored one).
 */
class ShowStoredRoomNameRunnable(private val activity: ScenePanelMainActivity) : Runnable {

    override fun run() {
        val stored = PriroliaDBOperation.getInstance().queryBase(activity.baseBean.sn) ?: return
        activity.runOnUiThread {
            activity.findViewById<TextView>(R.id.txt_room_name).text = stored.place
        }
    }
}
