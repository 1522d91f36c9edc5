package com.prirolia.utils

import com.prirolia.bean.HeaterAdditionalInfoBean
import com.prirolia.database.PriroliaDBOperation

/**
 * Stores the key names and settings read from a heater's additional info in the local database,
 * off the calling thread.
 */
class HeaterInfoSaveTask(private val bean: HeaterAdditionalInfoBean) : Runnable {

    override fun run() {
        PriroliaDBOperation.getInstance().insertOrupdateHeater(bean)
    }
}
