package com.prirolia.ui.activity.device.curtain

import com.prirolia.HomeStand

/**
 * The way a user reaches a device screen in the tests of the curtains / airers / sockets /
 * electric boxes / control boxes part: alice's home with the given devices (HomeStand), each
 * screen opened through DeviceIntentUtil.jump for the bean the list tab passes.
 */
class DeviceScreenStand(devices: String) : HomeStand(devices) {

    override fun login(name: String, pass: String): DeviceScreenStand = apply { super.login(name, pass) }
}
