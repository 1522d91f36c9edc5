/*
 * Supports moving a device to another room. setMoveListener stores the callback and device, then
 * loads the user's rooms on a pool thread and reports the device's current room index and the room
 * list. refresh records a room picked in the UI. save writes that room's id and name into the
 * device bean and sends it through PublicCmd. An event of type 19 is reported to the listener
 * through resultMoveSuccess.
 */
package com.prirolia.ui.activity.home.move.model

import com.prirolia.BaseDeviceModel
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_SharePreference

class MoveModel : BaseDeviceModel() {

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        // Other event types get only the base class handling.
        if (event.type == 19) {
            moveListener?.resultMoveSuccess()
        }
    }

    private var moveListener: MoveListener? = null
    private var index = 0
    private var roomBean: RoomBean? = null

    fun setMoveListener(listener: MoveListener, base: BaseBean) {
        this.moveListener = listener
        setBaseBean(base)
        searchRoom()
    }

    private fun searchRoom() {
        // If several rooms match, the last one wins. If none match, index stays at its previous
        // value (0 at first) and roomBean stays null.
        val run = Runnable {
            val list = PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())
            if (list != null) {
                for (i in 0 until list.size) {
                    val bean = list[i]
                    if (bean.id == getBaseBean()?.groupid) {
                        index = i
                        roomBean = bean
                    }
                }

                // These callbacks run on the pool thread, so a listener that touches views must
                // switch to the main thread.
                moveListener?.setIndex(index)
                moveListener?.roomInfo(list)
            }
        }

        Tool_ThreadPool.getCachedThreadPool().execute(run)
    }

    fun refresh(room: RoomBean, pos: Int) {
        index = pos
        roomBean = room
        moveListener?.setIndex(index)
        moveListener?.refreshAdapter()
    }

    fun save() {
        getBaseBean()?.let {
            // With no room found or picked, roomBean is null, and groupid and place become null.
            it.groupid = roomBean?.id
        }
        getBaseBean()?.let {
            it.place = roomBean?.roomName
        }
        PublicCmd.getInstance().receiveDeviceModify(getBaseBean())
    }

    interface MoveListener {
        fun resultMoveSuccess()
        fun setIndex(pos: Int)
        fun refreshAdapter()
        fun roomInfo(list: MutableList<RoomBean>)
    }

}
