package com.prirolia.utils

import com.prirolia.bean.RoadNameBean
import com.prirolia.database.PriroliaDBOperation

/**
 * Stores the way names read from a device's additional info in the local database, off the
 * calling thread.
 */
class RoadNameSaveTask(private val deviceSn: String, private val beanList: List<RoadNameBean>) : Runnable {

    override fun run() {
        PriroliaDBOperation.getInstance().insertOrupdateRoadName(deviceSn, beanList)
    }
}
