package com.prirolia.ui.activity.timer

import android.app.Activity
import com.prirolia.HomeStand

/**
 * The way a user reaches the scene, timer and linkage screens in the tests of that part: alice's
 * home with the given devices (HomeStand), stored as the start screens do.
 */
class ScenesStand(devices: String) : HomeStand(devices) {

    override fun login(name: String, pass: String): ScenesStand = apply { super.login(name, pass) }

    fun host(): Activity = start(Activity::class.java)
}
