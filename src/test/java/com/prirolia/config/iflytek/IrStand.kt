package com.prirolia.config.iflytek

import android.app.Activity
import android.content.Intent
import com.prirolia.HomeStand
import java.io.Serializable

/**
 * How the IR-remote, IR-hub, music and voice tests reach their screens: alice's home with the
 * given devices (HomeStand), and a screen starts with the bean under "BaseBean" as DeviceIntentUtil
 * passes it; waiting runs what the screens post with a delay.
 */
class IrStand(devices: String) : HomeStand(devices, clock = true) {

    override fun login(name: String, pass: String): IrStand = apply { super.login(name, pass) }

    /** Starts a screen with the device bean as DeviceIntentUtil.jump passes it. */
    fun <T : Activity> open(screen: Class<T>, sn: String, extras: Intent.() -> Unit = {}): T =
            start(screen, Intent().putExtra("BaseBean", bean(sn) as Serializable).apply(extras))

    /** Waits until a device command for sn containing the given devdata part reached the stand-in. */
    fun awaitCommand(sn: String, part: String) =
            await("command $part for $sn") { received("08").any { it.contains(sn) && it.uppercase().contains(part.uppercase()) } }

    companion object {
        /** Hex of a key name as PublicControl sends it in a frame. */
        fun hex(text: String): String = text.toByteArray().joinToString("") { String.format("%02X", it) }
    }
}
