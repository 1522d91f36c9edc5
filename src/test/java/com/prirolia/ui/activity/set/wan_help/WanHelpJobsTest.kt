package com.prirolia.ui.activity.set.wan_help

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.prirolia.other.R
import com.prirolia.stub.ble.BleGateway
import com.prirolia.ui.activity.set.add.AddStand
import com.prirolia.ui.activity.set.add.ble.AdvertisingRecorder
import com.prirolia.ui.activity.set.add.ble.BlePhone
import com.prirolia.ui.activity.set.helper.HelperActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Section 27: replace a broken gateway (helper menu -> WanHelpSelectActivity -> scan -> Wi-Fi -> WanHelpConfigActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AdvertisingRecorder::class])
class WanHelpJobsTest {

    private lateinit var stand: AddStand
    private lateinit var phone: BlePhone
    private lateinit var gateway: BleGateway

    @Before
    fun setUp() {
        stand = AddStand(BROKEN).login()
        phone = BlePhone(stand).ready("Home")
        gateway = BleGateway(stand.server, NEW_MAC, "Home", "wifi-pass")
    }

    @After
    fun tearDown() = stand.stop()

    private fun <T : View> view(screen: android.app.Activity, id: Int): T = screen.findViewById<T>(id)!!

    /** The helper menu's replacement entry, the offline gateway picked, the new gateway's label scanned: the screen it opens. */
    private fun scanned(code: String): Intent {
        stand.home()
        val helper = stand.start(HelperActivity::class.java)
        view<View>(helper, R.id.layout_wan_help).performClick()
        val select = stand.start(WanHelpSelectActivity::class.java, stand.next(helper))
        view<View>(select, R.id.cl_wan_add).performClick()
        stand.await("the offline gateway is offered") { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_list)?.adapter?.itemCount == 1 }
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list)!!
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_content)!!.performClick()
        assertEquals("SN:$OLD", view<TextView>(select, R.id.tv_wan_sn).text)
        view<View>(select, R.id.tv_next).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_toscan)!!.performClick()
        val scanner = stand.start(WanHelpScanCodeActivity::class.java, stand.next(select))
        stand.show(scanner, code)
        return stand.next(scanner)
    }

    private fun replaceWith(password: String): WanHelpConfigActivity {
        val wifi = stand.start(WanHelpWifiActivity::class.java, scanned("V$NEW_MAC"))
        stand.await("the network is shown") { view<TextView>(wifi, R.id.tv_wifi_ssid).text == "Home" }
        view<EditText>(wifi, R.id.edit_pwd).setText(password)
        view<View>(wifi, R.id.tv_replace).performClick()
        val config = stand.start(WanHelpConfigActivity::class.java, stand.next(wifi))
        phone.awaitHeard(gateway, 1)
        assertEquals("C2 $OLD_MAC $NEW_MAC", gateway.heard[0])
        // the network setting for the old mac follows 5 s after the replacement
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        phone.awaitHeard(gateway, 2)
        return config
    }

    /** The new gateway takes the old one's mac over Bluetooth, joins the Wi-Fi and comes online as the old gateway; the screen shows success. */
    @Test
    fun brokenGatewayIsReplacedByTheNewOne() {
        val config = replaceWith("wifi-pass")
        assertEquals("C1 $OLD_MAC Home 127.0.0.1:221", gateway.heard[1])
        // announcements in the first 5 s of the setting are not listened to; the gateway repeats its own
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        gateway.announce()
        stand.await("the success is shown") { view<TextView>(config, R.id.txt_config_tip).text == config.getString(R.string.o_tip_math_success) }
        assertEquals(config.getString(R.string.o_carry_out), view<TextView>(config, R.id.txt_agin).text)
        assertTrue(stand.server.state.homes["alice"]!!.devices[OLD]!!.get("online").asBoolean)
    }

    /** Replaced, then the screen left (home button): the rescue still shows as done, not failed with Retry. */
    @Test
    fun leavingAfterTheReplacementKeepsTheSuccess() {
        val config = replaceWith("wifi-pass")
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        gateway.announce()
        stand.await("the success is shown") { view<TextView>(config, R.id.txt_config_tip).text == config.getString(R.string.o_tip_math_success) }
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(config)
        ShadowLooper.idleMainLooper()
        assertEquals(config.getString(R.string.o_tip_math_success), view<TextView>(config, R.id.txt_config_tip).text)
        assertEquals(config.getString(R.string.o_carry_out), view<TextView>(config, R.id.txt_agin).text)
    }

    /** A wired new gateway (label 0E...): it takes the old mac over Bluetooth and, on its cable, is online as the old gateway when the screen checks. */
    @Test
    fun wiredGatewayIsCheckedOnline() {
        gateway.wired()
        val config = stand.start(WanHelpConfigActivity::class.java, scanned("0E${NEW_MAC}0001"))
        phone.awaitHeard(gateway, 1)
        assertEquals("C2 $OLD_MAC $NEW_MAC", gateway.heard[0])
        // the check follows 10 s after the replacement's 5 s
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        stand.await("the success is shown") { view<TextView>(config, R.id.txt_config_tip).text == config.getString(R.string.o_tip_math_success) }
        assertTrue(stand.received("16").single().contains(OLD))
    }

    /** A wrong Wi-Fi password: the new gateway stays off the network and after the 60 s timeout the rescue shows as failed with Retry. */
    @Test
    fun wrongWifiPasswordFailsAfterTheTimeout() {
        val config = replaceWith("not-the-pass")
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        stand.await("the failure is shown") { view<TextView>(config, R.id.txt_config_tip).text == config.getString(R.string.o_tip_rescue_failed) }
        assertEquals(config.getString(R.string.o_retry), view<TextView>(config, R.id.txt_agin).text)
        assertTrue(!stand.server.state.homes["alice"]!!.devices[OLD]!!.get("online").asBoolean)
    }

    /** Only offline gateways can be replaced: with the gateway online the page says there is none. */
    @Test
    fun onlyOfflineGatewaysAreOffered() {
        stand.stop()
        stand = AddStand(BROKEN.replace("false", "true")).login()
        val select = stand.start(WanHelpSelectActivity::class.java)
        view<View>(select, R.id.cl_wan_add).performClick()
        stand.await("the tip is shown") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_message)?.text == select.getString(R.string.o_tip_wan_hlpe_hint2)
        }
        assertTrue(!view<View>(select, R.id.tv_next).isEnabled)
    }

    companion object {
        const val OLD_MAC = "A0B1C2D3E4F5"
        const val OLD = "00$OLD_MAC"
        const val NEW_MAC = "112233445566"
        const val BROKEN = """{"id":"$OLD","type":50,"name":"Broken gateway","iscenter":true,"groupid":"1","place":"Living room","online":false}"""
    }
}
