package com.prirolia.config.iflytek

import android.app.Activity
import android.content.Intent
import com.prirolia.HomeStand
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager
import com.yaokan.sdk.wifi.DeviceConfig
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

    /** The IR hub joined the home Wi-Fi when it was set up (the hub cloud stand-in keeps its hubs for the run). */
    fun joinHub(sn: String) {
        if (LittleAppleManager.getDeviecList().none { it.macAddress == sn.substring(2) }) {
            LittleAppleManager.initConfig()
            LittleAppleManager.startConfig("home", "wifi-pass")
            DeviceConfig.hubJoined(sn.substring(2), "did-1")
        }
    }

    /** The hub appliance's code library (key to IR code) of the given version, as the server keeps it once paired. */
    fun keepCodes(sn: String, version: Int, codes: Map<String, String>) {
        server.state.findHome("alice")!!.additional[sn] = linkedMapOf("codeversion" to "$version", "codezip" to "1", "codenum" to "r1",
                "codedata" to codes.entries.joinToString(",", "[", "]") { """{"key":"${it.key}","kn":"${it.key}","srcCode":"${it.value}"}""" })
    }

    companion object {
        /** Hex of a key name as PublicControl sends it in a frame. */
        fun hex(text: String): String = text.toByteArray().joinToString("") { String.format("%02X", it) }
    }
}
