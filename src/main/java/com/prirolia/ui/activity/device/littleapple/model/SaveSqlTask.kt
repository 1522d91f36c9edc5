/*
 * Worker-thread step of saving a paired remote: run packs the sn, type, version and code list it
 * was built with into one TestLittleAppleBean and hands it to the local database's
 * replaceLitteApple, with the sn as the record id.
 */
package com.prirolia.ui.activity.device.littleapple.model

import com.prirolia.bean.TestLittleAppleBean
import com.prirolia.bean.TestLittleAppleCodeBean
import com.prirolia.database.PriroliaDBOperation

/**
 * Stores a remote's codes in the local database under its sn.
 */
internal class SaveSqlTask(private val sn: String, private val type: Int, private val version: Int,
                           private val codes: ArrayList<TestLittleAppleCodeBean>) : Runnable {

    override fun run() {
        val bean = TestLittleAppleBean()
        bean.id = sn
        bean.type = type
        bean.version = version
        bean.codes = codes
        PriroliaDBOperation.getInstance().replaceLitteApple(bean)
    }
}
