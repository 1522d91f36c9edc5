/*
 * Adds sort success and failure callbacks to RoomModel. The base handling, including merge and
 * onDatas, runs first, and then roomSortListener is told.
 */
package com.prirolia.ui.activity.home.room.model

import com.prirolia.sdk.event.ResultEvent

class RoomSortModel : RoomModel() {

    var roomSortListener : RoomSortListener ? = null

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            // 房间排序结果
            109 -> {
                roomSortListener?.sucess()
            }
            // 出错
            255-> {
                roomSortListener?.fail()
            }
        }
    }

    interface RoomSortListener{
        fun sucess()
        fun fail()
    }
}
