package com.prirolia

import org.greenrobot.eventbus.EventBus

/**
 * The application the tests run (robolectric.properties): BaseApplication with a new event bus
 * for each test. The bus posts to the main looper once and waits for that message; Robolectric
 * drops queued messages between tests, so a bus an earlier test left waiting would keep every
 * later test's answers from its screens, and screens an earlier test left open stay registered.
 */
class TestBaseApplication : BaseApplication() {

    override fun onCreate() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
