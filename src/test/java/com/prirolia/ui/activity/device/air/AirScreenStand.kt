package com.prirolia.ui.activity.device.air

import android.app.Activity
import android.view.View
import com.prirolia.HomeStand

/**
 * How a user reaches the screens of the air conditioner / heating / appliance part in the tests:
 * alice's home with the given devices (HomeStand), each screen opened through DeviceIntentUtil.jump
 * for the bean the list passes; waiting runs what the screens post with a delay (e.g. the 500 ms
 * code test).
 */
class AirScreenStand(devices: String) : HomeStand(devices, clock = true) {

    override fun login(name: String, pass: String): AirScreenStand = apply { super.login(name, pass) }

    /** Taps the view and starts the screen it asks for with the extras it passes. */
    fun <T : Activity> next(from: Activity, viewId: Int, screen: Class<T>): T {
        from.findViewById<View>(viewId)!!.performClick()
        return follow(from, screen)
    }

    /** Runs the action and waits until any request naming sn (command, match, additional info) reached the stand-in. */
    fun reaches(sn: String, action: () -> Unit) {
        val before = server.received.count { it.contains(sn) }
        action()
        await("request for $sn") { server.received.count { it.contains(sn) } > before }
    }
}
