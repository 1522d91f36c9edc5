package com.prirolia.ui.activity.set.add.config

import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.stub.gateway.StubGateway
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.publics.SelectWifiActivity
import com.prirolia.ui.activity.set.add.AddStand
import com.prirolia.ui.activity.set.add.ConfigActivity
import com.prirolia.ui.activity.set.add.ConfigHotspotActivity
import com.prirolia.ui.activity.set.add.ConfigInfoActivity
import com.prirolia.utils.Tool_SharePreference
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

/**
 * The way a user provisions a Wi-Fi gateway in this part's tests: alice's home on the server
 * stand-in (logged in, its host, port and password kept as the login screen keeps them), the new
 * gateway stand-in in pairing mode beside the router, and the phone on the router's Wi-Fi with
 * location allowed and on. Robolectric's WifiManager only records which saved network the app
 * enables; this phone then joins it when it is in range and the access point takes its key.
 */
class GatewayWifiStand(others: String = "") {

    class Ap(val ssid: String, val bssid: String, val password: String)

    val add = AddStand("", "", others).login()
    val gateway: StubGateway = StubGateway(add.server, MAC, SSID, BSSID, PASSWORD).start()
    private val app = RuntimeEnvironment.getApplication()
    private val wifi = app.getSystemService(WifiManager::class.java)!!
    private val inRange = listOf(Ap(SSID, BSSID, PASSWORD), Ap(AP_SSID, AP_BSSID, AP_PASSWORD))
    @Volatile
    private var on = true

    init {
        Tool_SharePreference.setPort("${add.server.port}")
        Tool_SharePreference.setPassWord("secret1")
        Tool_SharePreference.setSuffix("")
        shadowOf(wifi).setScanResults(inRange.map { ap ->
            ScanResult().apply { SSID = ap.ssid; BSSID = ap.bssid; capabilities = "[WPA2-PSK-CCMP][ESS]" }
        })
        val router = inRange[0]
        add.onWifi(router.ssid, router.bssid, wifi.addNetwork(WifiConfiguration().apply { SSID = "\"${router.ssid}\""; preSharedKey = "\"${router.password}\"" }))
        var enabled = shadowOf(wifi).lastEnabledNetwork
        thread(isDaemon = true, name = "phone-wifi") {
            while (on) {
                val now = shadowOf(wifi).lastEnabledNetwork
                if (now != null && now !== enabled) {
                    enabled = now
                    val saved = wifi.configuredNetworks.find { it.networkId == now.first }
                    inRange.find { saved != null && saved.SSID.trim('"') == it.ssid && saved.preSharedKey == "\"${it.password}\"" }
                            ?.let { add.join(it.ssid, it.bssid, now.first) }
                }
                Thread.sleep(50)
            }
        }
    }

    /** The SSID of the network the phone is on. */
    val phoneSsid: String get() = wifi.connectionInfo.ssid.trim('"')

    /** ConfigInfoActivity as the add menu's gateway Wi-Fi entry opens it; Next with the password typed. */
    private fun info(mode: String, password: String): ConfigInfoActivity {
        val info = add.start(ConfigInfoActivity::class.java, Intent().putExtra("configMode", mode).putExtra("configType", "GateWay"))
        add.await("the Wi-Fi and room are shown") {
            info.findViewById<TextView>(R.id.tv_wifi_ssid)!!.text == SSID && info.findViewById<TextView>(R.id.tv_room_name)!!.text == "Living room"
        }
        info.findViewById<EditText>(R.id.edit_pwd)!!.setText(password)
        info.findViewById<View>(R.id.tv_config)!!.performClick()
        return info
    }

    /** One-key: ConfigInfoActivity -> ConfigActivity. */
    fun oneKey(password: String): ConfigActivity = add.start(ConfigActivity::class.java, add.next(info("ONEKEY_MODE", password)))

    /** Hotspot: ConfigInfoActivity -> SelectWifiActivity, the gateway's access point tapped and confirmed -> ConfigHotspotActivity. */
    fun hotspot(password: String): ConfigHotspotActivity {
        val select = add.start(SelectWifiActivity::class.java, add.next(info("HOTSPOT_MODE", password)))
        val list = select.findViewById<RecyclerView>(R.id.recyclerView)!!
        add.await("the gateway's access point is listed") { list.adapter!!.itemCount == 1 }
        list.row(0).findViewById<View>(R.id.layout)!!.performClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        return add.start(ConfigHotspotActivity::class.java, add.next(select))
    }

    fun stop() {
        on = false
        gateway.stop()
        add.stop()
    }

    companion object {
        const val MAC = "28F366A1B2C3"
        const val SN = "00$MAC"
        const val SSID = "HomeNet"
        const val BSSID = "a0:b1:c2:d3:e4:f5"
        const val PASSWORD = "router-pass1"
        const val AP_SSID = "Gateway_AP_B2C3"
        const val AP_BSSID = "28:f3:66:a1:b2:c3"
        /** The password the app joins the gateway's access point with. */
        const val AP_PASSWORD = "12345678"
    }
}
