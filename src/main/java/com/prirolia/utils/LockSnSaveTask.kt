package com.prirolia.utils

import com.prirolia.bean.LockDoorSNBean
import com.prirolia.database.PriroliaDBOperation

/**
 * Stores the lock serial read from a door lock's additional info in the local database, off the
 * calling thread.
 */
class LockSnSaveTask(private val bean: LockDoorSNBean) : Runnable {

    override fun run() {
        PriroliaDBOperation.getInstance().insertOrupdateLockDoorSN(bean)
    }
}
