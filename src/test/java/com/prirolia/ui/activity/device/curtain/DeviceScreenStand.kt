package com.prirolia.ui.activity.device.curtain

import com.prirolia.HomeStand
import com.prirolia.protocol.codec.CommandCodec
import com.prirolia.protocol.`object`.device.Device
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.means.PublicDeviceConvert

/**
 * The way a user reaches a device screen in the tests of the curtains / airers / sockets /
 * electric boxes / control boxes part: alice's home with the given devices (HomeStand), each
 * screen opened through DeviceIntentUtil.jump for the bean the list tab passes.
 */
class DeviceScreenStand(devices: String) : HomeStand(devices) {

    override fun login(name: String, pass: String): DeviceScreenStand = apply { super.login(name, pass) }

    /** The device data alice's device sn holds in the stand-in. */
    fun devdata(sn: String): String = server.state.homes["alice"]!!.devices[sn]!!.get("devdata").asString

    /** The device sn as the stand-in keeps it, read through the app's own converter. */
    fun kept(sn: String): BaseBean = PublicDeviceConvert.getInstance().convertBean(
            CommandCodec.gson().fromJson(server.state.homes["alice"]!!.devices[sn]!!, Device::class.java))
}
