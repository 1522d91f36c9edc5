package com.prirolia.ui.activity.set.add.config

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.prirolia.other.R
import com.prirolia.ui.activity.set.add.config.GatewayWifiStand.Companion.MAC
import com.prirolia.ui.activity.set.add.config.GatewayWifiStand.Companion.PASSWORD
import com.prirolia.ui.activity.set.add.config.GatewayWifiStand.Companion.SN
import com.prirolia.ui.activity.set.add.config.GatewayWifiStand.Companion.SSID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * Section 10, provisioning a gateway over Wi-Fi from the add menu's gateway Wi-Fi entry: one-key
 * (ConfigInfoActivity -> ConfigActivity) or through the gateway's hotspot (ConfigInfoActivity ->
 * SelectWifiActivity -> ConfigHotspotActivity). The gateway stand-in reads the app's packets and
 * joins the phone's router when they carry its password; the app then adds it to the home.
 */
@RunWith(RobolectricTestRunner::class)
class GatewayWifiProvisioningTest {

    private lateinit var stand: GatewayWifiStand

    @Before
    fun setUp() {
        stand = GatewayWifiStand()
    }

    @After
    fun tearDown() = stand.stop()

    private fun name(screen: Activity) = screen.getString(R.string.o_type_09) + "-" + MAC.takeLast(3)

    private fun tip(screen: Activity) = screen.findViewById<TextView>(R.id.txt_config_tip)!!.text.toString()

    /** The gateway as the server stand-in keeps it in alice's home: its room and name. */
    private fun added(): Pair<String, String>? = stand.add.server.state.homes["alice"]!!.devices[SN]?.let {
        it.get("groupid").asString to it.get("name").asString
    }

    /**
     * One-key: the gateway reads the password from the one-shot run, answers with its address,
     * takes the server's host on its LAN link and is added to the room; the screen closes with
     * success and the home lists the gateway.
     */
    @Test
    fun oneKeyGatewayJoinsTheWifiAndTheHome() {
        val home = stand.add.home()
        val config = stand.oneKey(PASSWORD)
        assertEquals(config.getString(R.string.o_tip_pairing), tip(config))
        stand.add.await("closed") { config.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(config).resultCode)
        val fd = stand.add.received("FD").single()
        assertTrue(fd, fd.contains("\"host\":\"127.0.0.1\"") && fd.contains("\"port\":221"))
        assertEquals("1" to name(config), added())
        stand.add.await("the home lists it") { stand.add.texts(home).contains(name(config)) }
    }

    /**
     * Hotspot: the phone joins the gateway's access point and sends it the router and server, goes
     * back to the router, sees the gateway announce itself on the LAN, reconnects and adds it; every
     * step shows success and the screen closes with the "added" toast.
     */
    @Test
    fun hotspotGatewayJoinsTheWifiAndTheHome() {
        stand.add.home()
        val hotspot = stand.hotspot(PASSWORD)
        stand.add.await("added", 300) { ShadowToast.getTextOfLatestToast() == hotspot.getString(R.string.o_tip_add_success) }
        assertTrue(hotspot.isFinishing)
        assertEquals(hotspot.getString(R.string.o_binding_device_success), hotspot.findViewById<TextView>(R.id.txt_state_four)!!.text)
        assertEquals(SSID, stand.phoneSsid)
        assertEquals("1" to name(hotspot), added())
    }

    /** Hotspot with the screen left for a while (another app in front) as it starts: the run goes on and the gateway is added. */
    @Test
    fun hotspotGoesOnWhileTheScreenIsAway() {
        stand.add.home()
        val hotspot = stand.hotspot(PASSWORD)
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(hotspot)
        stand.add.await("added", 300) { ShadowToast.getTextOfLatestToast() == hotspot.getString(R.string.o_tip_add_success) }
        assertEquals("1" to name(hotspot), added())
    }

    /**
     * Hotspot with a wrong router password: the gateway can't join the router and never shows up on
     * the LAN; 30 s after the phone is back on the router the router step fails, with retry and
     * help offered, and nothing is added.
     */
    @Test
    fun hotspotWithAWrongPasswordNeverJoins() {
        val hotspot = stand.hotspot("wrong-pass")
        stand.add.await("the gateway read the packet", 300) { stand.gateway.refused > 0 }
        stand.add.await("the phone is back on the router") { stand.phoneSsid == SSID }
        stand.add.await("the router step failed", 300) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the model's 30 s wait for the gateway, on the looper's clock
            hotspot.findViewById<TextView>(R.id.txt_state_two)!!.text == hotspot.getString(R.string.o_connection_router_fail)
        }
        assertEquals(View.VISIBLE, hotspot.findViewById<View>(R.id.txt_agin)!!.visibility)
        assertEquals(View.VISIBLE, hotspot.findViewById<View>(R.id.txt_help)!!.visibility)
        assertTrue(stand.add.received("06").isEmpty())
        assertNull(stand.add.server.state.unbound[SN])
    }

    /**
     * One-key for a gateway another account has added: it joins the Wi-Fi, the server refuses the
     * add (110) and the screen ends failed, offering a retry, with the "already added" toast.
     */
    @Test
    fun oneKeyGatewayOfAnotherAccountIsRefused() {
        stand.stop()
        stand = GatewayWifiStand(""",{"name":"bob","pass":"secret2","phone":"13800000002","email":"bob@example.com",
            "rooms":[{"id":"2","roomName":"Hall"}],"devices":[{"id":"$SN","type":9,"name":"Gateway","iscenter":true,"groupid":"2"}]}""")
        val config = stand.oneKey(PASSWORD)
        stand.add.await("refused") { tip(config) == config.getString(R.string.o_tip_math_fail) }
        assertEquals(config.getString(R.string.o_tip_device_is_added), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, config.findViewById<View>(R.id.txt_agin)!!.visibility)
        assertTrue(stand.add.received("06").isNotEmpty())
        assertNull(added())
    }
}
