package com.prirolia.ui.activity.set.add.safe

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.stub.esptouch.EsptouchDevice
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.set.add.AddStand
import com.prirolia.ui.activity.set.add.ConfigActivity
import com.prirolia.ui.activity.set.add.ConfigInfoActivity
import com.prirolia.ui.activity.set.add.ConfigTypeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Section 10, provisioning a safety gateway by EspTouch: the add menu's safety gateway entry
 * (one-key) -> ConfigInfoActivity -> ConfigActivity. The gateway stand-in reads the app's
 * EspTouch datagrams, joins the phone's router when they carry its password, and joins the server
 * stand-in when the app gives it the server's host on its LAN link.
 */
@RunWith(RobolectricTestRunner::class)
class SafeGatewayEsptouchTest {

    private lateinit var stand: AddStand
    private lateinit var device: EsptouchDevice

    @Before
    fun setUp() {
        stand = AddStand("").login()
        device = EsptouchDevice(stand.server, MAC, SSID, BSSID, PASSWORD).start()
        stand.onWifi(SSID, BSSID)
    }

    @After
    fun tearDown() {
        device.stop()
        stand.stop()
    }

    /** The add menu's safety gateway entry, one-key picked -> ConfigInfoActivity; Next with the password typed opens ConfigActivity. */
    private fun pair(password: String): ConfigActivity {
        val menu = stand.start(ConfigTypeActivity::class.java)
        menu.findViewById<View>(R.id.layout_wifi_safe)!!.performClick()
        pickInDialog(1)
        val info = stand.start(ConfigInfoActivity::class.java, stand.next(menu))
        stand.await("the Wi-Fi and room are shown") {
            info.findViewById<TextView>(R.id.tv_wifi_ssid)!!.text == SSID && info.findViewById<TextView>(R.id.tv_room_name)!!.text == "Living room"
        }
        info.findViewById<EditText>(R.id.edit_pwd)!!.setText(password)
        info.findViewById<View>(R.id.tv_config)!!.performClick()
        return stand.start(ConfigActivity::class.java, stand.next(info))
    }

    private fun tip(screen: Activity) = screen.findViewById<TextView>(R.id.txt_config_tip)!!.text.toString()

    /** The gateway answers the EspTouch run, takes the server's host on its LAN link and is added to the room; the screen closes as done. */
    @Test
    fun safetyGatewayJoinsTheWifiAndTheHome() {
        val config = pair(PASSWORD)
        assertEquals(config.getString(R.string.o_tip_pairing), tip(config))
        stand.await("the gateway joins the router and opens its LAN link") { stand.server.lanPort > 0 }
        // the app links to it 5 s after the answer
        stand.await("the gateway is given the server", 200) { stand.received("FD").isNotEmpty() }
        assertTrue(stand.received("FD").single(), stand.received("FD").single().contains("\"host\":\"127.0.0.1\""))
        stand.await("the success shown") { tip(config) == config.getString(R.string.o_tip_math_success) }
        stand.await("added and closed") { config.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(config).resultCode)
        val add = stand.received("06").single()
        assertTrue(add, add.contains("\"mac\":\"${MAC.lowercase()}\"") && add.contains("\"groupid\":\"1\""))
        assertEquals(45, stand.server.state.homes["alice"]!!.devices[GATEWAY]?.get("type")?.asInt)
    }

    /** With a wrong password the gateway can't join the router and never answers: after the run's 60 s the screen shows the time-out and offers a retry. */
    @Test
    fun wrongPasswordEndsInTimeOut() {
        val config = pair("wrong-pass")
        stand.await("the gateway read the run") { device.refused > 0 }
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        stand.await("timed out") { tip(config) == config.getString(R.string.o_tip_config_timeout) }
        assertEquals(View.VISIBLE, config.findViewById<View>(R.id.txt_agin)!!.visibility)
        assertTrue(stand.received("FD").isEmpty() && stand.received("06").isEmpty())
    }

    companion object {
        const val MAC = "18FE34A1B2C3"
        const val GATEWAY = "2D$MAC"
        const val SSID = "HomeNet"
        const val BSSID = "a0:b1:c2:d3:e4:f5"
        const val PASSWORD = "pa55word"
    }
}
