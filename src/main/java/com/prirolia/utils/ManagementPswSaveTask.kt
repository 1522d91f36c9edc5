package com.prirolia.utils

import com.prirolia.database.PriroliaDBOperation

/**
 * Stores a device's management password read from its additional info in the local database,
 * off the calling thread.
 */
class ManagementPswSaveTask(private val sn: String, private val managementPsw: String) : Runnable {

    override fun run() {
        PriroliaDBOperation.getInstance().insertOrupdateManagementPassword(sn, managementPsw)
    }
}
