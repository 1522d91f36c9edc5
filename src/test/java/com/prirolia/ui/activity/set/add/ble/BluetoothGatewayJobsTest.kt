package com.prirolia.ui.activity.set.add.ble

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.stub.ble.BleGateway
import com.prirolia.ui.activity.set.add.AddStand
import com.prirolia.ui.activity.set.add.ConfigActivity
import com.prirolia.ui.activity.set.add.ConfigInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Section 10: a gateway provisioned over Bluetooth (scanner type 8 -> ConfigInfoActivity -> ConfigActivity, BLE_MODE). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AdvertisingRecorder::class])
class BluetoothGatewayJobsTest {

    private lateinit var stand: AddStand
    private lateinit var gateway: BleGateway

    @Before
    fun setUp() {
        stand = AddStand("", """{"id":"$GATEWAY","type":9,"subtype":0}""").login()
        gateway = BleGateway(stand.server, MAC, "Home", "wifi-pass")
    }

    @After
    fun tearDown() = stand.stop()

    /** The gateway's label scanned from the home; the Wi-Fi page shows the phone's network; Next opens the pairing screen with the password typed. */
    private fun pairWith(password: String, bluetoothOn: Boolean = true): Pair<BlePhone, ConfigInfoActivity> {
        val phone = BlePhone(stand).ready("Home", bluetoothOn)
        stand.home()
        val info = stand.start(ConfigInfoActivity::class.java, stand.scan("0E${MAC}0001"))
        stand.await("the network and room are shown") {
            info.findViewById<TextView>(R.id.tv_wifi_ssid)!!.text == "Home" && info.findViewById<TextView>(R.id.tv_room_name)!!.text == "Living room"
        }
        info.findViewById<EditText>(R.id.edit_pwd)!!.setText(password)
        info.findViewById<View>(R.id.tv_config)!!.performClick()
        return phone to info
    }

    /** The app broadcasts the network setting over Bluetooth; the gateway joins the router and the server, announces itself and is added to the room; the screen closes as done. */
    @Test
    fun gatewayJoinsOverBluetoothAndIsAdded() {
        val (phone, info) = pairWith("wifi-pass")
        val config = stand.start(ConfigActivity::class.java, stand.next(info))
        phone.awaitHeard(gateway, 1)
        assertEquals("C1 $MAC Home 127.0.0.1:221", gateway.heard.single())
        assertTrue(gateway.isJoined)
        // announcements in the first 5 s after the start are not listened to; the gateway repeats its own
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        gateway.announce()
        stand.await("the screen closes as done") { config.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(config).resultCode)
        val added = stand.received("06").single()
        assertTrue(added, added.contains(MAC))
        assertEquals("1", stand.server.state.homes["alice"]!!.devices[GATEWAY]!!.get("groupid").asString)
    }

    /** A wrong Wi-Fi password: the gateway hears the setting but can't join, so after the 60 s timeout the screen shows the failure and Retry; nothing is added. */
    @Test
    fun wrongWifiPasswordFailsAfterTheTimeout() {
        val (phone, info) = pairWith("not-the-pass")
        val config = stand.start(ConfigActivity::class.java, stand.next(info))
        phone.awaitHeard(gateway, 1)
        assertFalse(gateway.isJoined)
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        stand.await("the failure is shown") {
            config.findViewById<TextView>(R.id.txt_config_tip)!!.text == config.getString(R.string.o_tip_math_fail) &&
                    config.findViewById<View>(R.id.txt_agin)!!.visibility == View.VISIBLE
        }
        assertTrue(stand.received("06").isEmpty())
    }

    /** Bluetooth off: Next asks to switch it on and opens no pairing screen. */
    @Test
    fun bluetoothOffStopsAtTheWifiPage() {
        val info = pairWith("wifi-pass", bluetoothOn = false).second
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertNotEquals(ConfigActivity::class.java.name, shadowOf(info).peekNextStartedActivity()?.component?.className)
    }

    companion object {
        const val MAC = "A1B2C3D4E5F6"
        const val GATEWAY = "00$MAC"
    }
}
