package com.prirolia.ui.activity.device.air.model

import com.prirolia.database.PriroliaDBOperation

/**
 * Reads and writes the saved unit addresses of a central-air gateway (AirCentralZHSave) in the
 * local database, keyed by the gateway's sn.
 */
class AirCentralZHSaveDes {

    /** Fills [save] with what is stored for [sn]; null when nothing is stored. */
    fun read(save: AirCentralZHSave, sn: String?): AirCentralZHSave? {
        if (sn == null) return null
        val list = PriroliaDBOperation.getInstance().queryAirCentralZHAddress(sn)
        if (list.isEmpty()) return null
        save.sn = sn
        save.size = list.size
        save.airCentralZHAddress = list
        return save
    }

    fun write(save: AirCentralZHSave?, sn: String?) {
        if (save == null || sn == null) return
        PriroliaDBOperation.getInstance().insertOrupdateAirCentralZHAddress(sn, save.airCentralZHAddress ?: emptyList())
    }
}

val airCentralZHSaveDes = AirCentralZHSaveDes()
