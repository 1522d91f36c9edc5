package com.prirolia.ui.activity.device

import android.widget.TextView
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

/**
 * Looks the device's room up in the local room list (off the main thread) and shows its current
 * name; the place stored on the bean may be older than a rename of the room.
 */
class InitViewTask(private val activity: DeviceInfoActivity) : Runnable {

    override fun run() {
        val groupid = activity.baseBean.groupid
        val room = PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())
                ?.firstOrNull { it.id == groupid } ?: return
        Tool_Utlis.runOnUIThread {
            activity.findViewById<TextView>(R.id.txt_room_name)?.text = room.roomName
        }
    }
}
