package com.prirolia.ui.activity.login.model

import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.utils.Tool_SharePreference

/**
 * Login step after the default room was created (type 106): stores it and asks for the device
 * list.
 */
class AddRoomResultRunnable(private val room: RoomBean) : Runnable {

    override fun run() {
        PriroliaDBOperation.getInstance().insertRoom(room, Tool_SharePreference.getUserName())
        PublicCmd.getInstance().receiveDeviceList()
    }
}
