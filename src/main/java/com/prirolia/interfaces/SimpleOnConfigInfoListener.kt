/*
 * Gives every ConfigInfoListener result an empty body, so subclasses override only the outcomes
 * they handle: no Wi-Fi, room or gateway, or received details.
 */
package com.prirolia.interfaces

import android.net.wifi.WifiInfo

open class SimpleOnConfigInfoListener : ConfigInfoListener {
    override fun resultNoWifi() {
    }

    override fun resultNoRoom() {
    }

    override fun resultNoGateWay() {
    }

    override fun roomInfo(roomId: String, roomName: String) {
    }

    override fun gateWayInfo(sn: String, name: String) {
    }

    override fun wifiInfo(wifiInfo: WifiInfo, ssid: String, pwd: String, bssid: String, ip: String, cipherType: Int, networkId: Int) {
    }
}
