/*
 * Groups devices into rooms: each DeviceFE first gets its UUID and online state from its database
 * record by serial number, then the rooms, sorted by sortidx, receive the beans whose groupid
 * equals their id, also sorted.
 */
package com.prirolia.utils

import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.bean.device.DeviceFE

class RoomDeviceManageUtil {


    fun classify(
        roomList_temporary: MutableList<RoomBean>,
        baseList_temporary: MutableList<BaseBean>
    ): MutableList<RoomBean>? {

        val list = mutableListOf<RoomBean>()
        // The copy holds the same objects, so the updates below change the caller's beans.
        val baseList = baseList_temporary.filterNotNull()
        baseList.forEach {
            //用数据库中的记录更新设备的UUID和在线状态
            if (it is DeviceFE) {
                var mSPDevice = PriroliaDBOperation.getInstance().queryJDMusic(it.sn)
                if (mSPDevice != null) {
                    it.setUUid(mSPDevice.getUUid())
                    it.isOnline = mSPDevice.isOnline
                }
            }
        }
        // No rooms gives null, not an empty list, after the device updates have run.
        if (roomList_temporary.size == 0) {
            return null
        }
        if (roomList_temporary.size > 1) {
            roomList_temporary.sortBy {
                it.sortidx
            }
        }
        roomList_temporary.forEach {
            // Clearing first keeps repeated calls from duplicating devices; beans matching no room
            // id are left out.
            it.deviceList.clear()
            try {

                baseList.filter { base ->
                    base.groupid == it.id
                }.forEach { bean ->
                    it.deviceList.add(bean)
                }


                if (it.deviceList.size > 1) {
                    it.deviceList.sortBy { basebean -> basebean.sortidx }
                }
                list.add(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
        return list



    }
}
