package com.prirolia.ui.activity.login.model

import com.prirolia.database.PriroliaDBOperation
import com.prirolia.protocol.`object`.GroupInfo
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.utils.Tool_SharePreference

/**
 * Login step after the room list (type 105). An account without rooms first gets the default room
 * (its answer, type 106, goes on in AddRoomResultRunnable); otherwise the rooms are stored and the
 * device list is requested.
 */
class RoomListResultRunnable(private val roomList: List<RoomBean>, private val isRequest: Boolean,
                             private val isAddDefaultRoom: Boolean, private val name: String) : Runnable {

    override fun run() {
        val username = Tool_SharePreference.getUserName()
        PriroliaDBOperation.getInstance().insertAllRoom(ArrayList(roomList), username)
        if (isAddDefaultRoom) {
            PublicCmd.getInstance().receiveRoomAdd(GroupInfo(null, name, 0))
        }
        if (isRequest) {
            PublicCmd.getInstance().receiveDeviceList()
        }
    }
}
