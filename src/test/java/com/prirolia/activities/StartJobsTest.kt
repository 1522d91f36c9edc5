package com.prirolia.activities

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.google.gson.JsonParser
import com.prirolia.activities.login.LoginActivity
import com.prirolia.main.R
import com.prirolia.protocol.cmd.server.CMDFF_ServerException
import com.prirolia.sdk.dispose.ResultDispatcher
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.ui.activity.device.light.LightCActivty
import com.prirolia.ui.main2.activity.Main2Activity
import com.prirolia.ui.main2.activity.publics.SearchDeviceActivity
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Sections 1, 3, 5 and 28: the launch with a remembered login, the forced update, the home's tabs
 * and search, its link to the gateway it finds on the LAN and the state reads of the Bluetooth
 * devices behind it, and the legacy home the start opens when the setting says so.
 */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {

    private val stand = StartStand()

    @After
    fun stop() = stand.stop()

    /** A first start that logs in with "remember password" (as a tenant: tenant); the app is then closed. */
    private fun rememberedLogin(name: String = "demo", password: String = "demo1234", tenant: Boolean = false) {
        val login = stand.toLogin()
        login.findViewById<CheckBox>(R.id.cb_tenant)!!.isChecked = tenant
        login.findViewById<CheckBox>(R.id.cb_remember)!!.isChecked = true
        stand.login(login, name, password)
        stand.follow(login).finish()
        // the app's process ends with it: its connection closes
        PublicServer.getInstance().exit()
        stand.idle(2)
    }

    @Test
    fun launchLogsTheRememberedAccountIn() {
        rememberedLogin()
        launchOpensTheHome()
    }

    @Test
    fun launchLogsTheRememberedTenantIn() {
        rememberedLogin("demo-tenant", "tenant1234", tenant = true)
        launchOpensTheHome()
        // the welcome sent the tenant's saved name and password in the normal login
        assertTrue(stand.received("02").last().let { it.contains("\"tenant\":false") && it.contains("\"tenant1234\"") })
    }

    /** The launch sends the saved login and goes on to the home. */
    private fun launchOpensTheHome() {
        val logins = stand.received("02").size
        val welcome = stand.launch()
        // the stand-in answers in real time: the screen's clock stands still until the saved login
        // is sent, or the welcome's own 5 s fallback could open the home first
        repeat(250) { if (stand.received("02").size == logins) ShadowLooper.idleMainLooper().also { Thread.sleep(20) } }
        assertEquals("the saved login sent", logins + 1, stand.received("02").size)
        assertEquals(Main2Activity::class.java, stand.follow(welcome).javaClass)
    }

    /** An error the start does not handle (the server's 8) keeps the fallback: the home opens after 5 s. */
    @Test
    fun launchGoesOnToTheHomeAfterAnOtherError() {
        rememberedLogin()
        stand.server.stop()
        val welcome = stand.launch()
        ResultDispatcher.getInstance().dispatch(CMDFF_ServerException(8, null))
        assertEquals(Main2Activity::class.java.name, stand.next(welcome).component!!.className)
    }

    @Test
    fun forcedUpdateStopsTheStart() {
        Tool_SharePreference.setUpdateUrl(stand.app.getString(R.string.start_server_http) + "/app.apk")
        Tool_SharePreference.setMinVersion("999999")
        val welcome = stand.launch()
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(dialog.isShowing)
        assertTrue(org.robolectric.Shadows.shadowOf(dialog).let { !it.isCancelable })
        assertNull(stand.nextOrNull(welcome))
        assertTrue(stand.server.received.isEmpty())
    }

    @Test
    fun homeTabsAndSearch() {
        val home = stand.home()
        assertTrue(home.findViewById<View>(R.id.llt_love)!!.isSelected)
        home.findViewById<View>(R.id.llt_sence)!!.performClick()
        assertTrue(home.findViewById<View>(R.id.llt_sence)!!.isSelected)
        home.findViewById<View>(R.id.llt_room)!!.performClick()
        stand.await("rooms shown") { stand.texts(home).contains("Bedroom") }

        home.findViewById<View>(R.id.iv_device_search)!!.performClick()
        val search = stand.expect(home, SearchDeviceActivity::class.java)
        search.findViewById<EditText>(R.id.et_input)!!.setText("light")
        stand.await("matches listed") { stand.texts(search).containsAll(listOf("Ceiling light", "Colour light")) }
        assertFalse(stand.texts(search).contains("Socket"))
        stand.tap(search.window.decorView, "Ceiling light")
        stand.expect(search, LightCActivty::class.java)
    }

    /** The link to the server drops; 3 s later the home logs in again and asks for its rooms, scenes and list. */
    @Test
    fun homeLogsInAgainAfterTheLinkDrops() = logsInAgainAfterTheLinkDrops { stand.home() }

    /** The same for a tenant, whose password is kept apart from an account's. */
    @Test
    fun tenantHomeLogsInAgainAfterTheLinkDrops() = logsInAgainAfterTheLinkDrops {
        val login = stand.toLogin()
        login.findViewById<CheckBox>(R.id.cb_tenant)!!.isChecked = true
        stand.login(login, "demo-tenant", "tenant1234")
        stand.follow(login)
    }

    private fun logsInAgainAfterTheLinkDrops(home: () -> Unit) {
        home()
        val logins = stand.received("02").size
        val rooms = stand.received("68").size
        stand.restartServer()
        stand.await("logged in again") { stand.received("02").size > logins }
        stand.await("the rooms asked again") { stand.received("68").size > rooms }
    }

    @Test
    fun homeLinksToTheGatewayItFindsOnTheLanAndReadsItsBluetoothDevices() {
        // a Bluetooth switch behind demo's gateway, whose state the home asks the gateway for
        stand.server.state.homes["demo"]!!.devices[BLE_SWITCH] = JsonParser.parseString("""{"id":"$BLE_SWITCH",
                "pid":"00A0B1C2D3E4F5","type":2,"subtype":0,"name":"Hall switch","groupid":"r1","place":"Living room",
                "devdata":"0100","online":true,"iscenter":false,"sortidx":6}""").asJsonObject
        stand.startLan()
        stand.home()
        stand.await("found and linked") {
            stand.server.announceGateways()
            PublicServer.getInstance().getLanSocket("00A0B1C2D3E4F5")?.isConnected == true
        }
        // the home waits 5 s after it opens before it asks
        Thread.sleep(5000)
        val read = ("CC3201" + PublicControl.s(BLE_SWITCH)).uppercase()
        stand.await("the switch's state asked") { stand.received("08").any { it.contains("00A0B1C2D3E4F5") && it.uppercase().contains(read) } }
    }

    @Test
    fun legacyHomeWhenTheSettingSaysSo() {
        stand.app.getSharedPreferences("start", Context.MODE_PRIVATE).edit().putBoolean("legacy_home", true).commit()
        val home = stand.home()
        assertEquals(MainActivity::class.java, home.javaClass)
        home.findViewById<View>(R.id.tv_tab_device)!!.performClick()
        stand.await("rooms and devices") { stand.texts(home).containsAll(listOf("Living room", "Ceiling light", "Wall switch")) }
        home.findViewById<View>(R.id.tv_tab_setting)!!.performClick()
        stand.idle(2)
        home.findViewById<View>(R.id.tv_exit)!!.performClick()
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.expect(home, LoginActivity::class.java)
        assertFalse(Tool_SharePreference.isLogin())
    }

    private companion object {
        const val BLE_SWITCH = "025359A0B1C2D3"
    }
}
