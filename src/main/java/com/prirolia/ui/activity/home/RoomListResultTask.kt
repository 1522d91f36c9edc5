package com.prirolia.ui.activity.home

import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.utils.Tool_SharePreference

/**
 * Start-up step after the room list (type 105): stores the rooms of the logged-in user, then asks
 * for the device list, whose answer (type 5) ends the welcome screen.
 */
class RoomListResultTask(private val roomList: List<RoomBean>) : Runnable {

    override fun run() {
        PriroliaDBOperation.getInstance().insertAllRoom(ArrayList(roomList), Tool_SharePreference.getUserName())
        PublicCmd.getInstance().receiveDeviceList()
    }
}
