package com.prirolia

import androidx.core.content.FileProvider
import org.greenrobot.eventbus.EventBus

/**
 * The application the tests run (robolectric.properties): BaseApplication with a new event bus
 * for each test. The bus posts to the main looper once and waits for that message; Robolectric
 * drops queued messages between tests, so a bus an earlier test left waiting would keep every
 * later test's answers from its screens, and screens an earlier test left open stay registered.
 * The file provider finds its folders once per process, but each test has its own storage folder:
 * it finds them again for each test.
 */
class TestBaseApplication : BaseApplication() {

    override fun onCreate() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val found = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>
        synchronized(found) { found.clear() }
        super.onCreate()
    }
}
