/*
 * Checks the edges of curtain behaviour: a motor with no channel data sends nothing, a two-channel
 * door's repeated pause sends nothing, and the UART curtain's device check either toasts that the
 * device is normal or, for an offline device, shows DialogWithDeviceErrorTip after 5 s of
 * main-looper time. Sends are counted with the private sent helper before and after a click, so
 * equal counts mean no command went out. The device-check tests first hand the stand's beans to
 * LoginModel, so the gateway is in MemoryUtil.gatewayMap before the screen opens.
 */
package com.prirolia.ui.activity.device.curtain

import android.view.View
import android.view.ViewGroup
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.ui.activity.fdevice.curtain.Curtain_Uart_MainActivity
import com.prirolia.ui.activity.login.model.LoginModel
import com.prirolia.ui.dialog.DialogWithDeviceErrorTip
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The rules the curtain motor and the rolling door (their channels) and the UART curtain's device
 * check rest on.
 */
@RunWith(RobolectricTestRunner::class)
class CurtainRulesTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    /** Commands for sn that reached the stand-in, after a moment for any in flight. */
    private fun sent(sn: String): Int {
        Thread.sleep(300)
        return stand.received("08").count { it.contains(sn) }
    }

    @Test
    fun aCurtainThatReportsNoChannelsSendsNothing() {
        // NO_CHANNELS has no devdata in DEVICES, unlike DOOR.
        val screen = stand.open(NO_CHANNELS, CurtainActivity::class.java)
        val before = sent(NO_CHANNELS)
        screen.findViewById<View>(R.id.iv_open)!!.performClick()
        assertEquals(before, sent(NO_CHANNELS))
    }

    @Test
    fun aTwoChannelDoorPausesOnceOnTheChannelItLastDrove() {
        val screen = stand.open(DOOR, CurtainVolumeGateMainActivity::class.java)
        stand.tap(screen, R.id.curtain_open, DOOR)
        stand.tap(screen, R.id.curtain_pause, DOOR)
        // Opening turns the door's "020000" into "020100", and the first pause must leave that in
        // place; the second pause must then send nothing.
        stand.await("open channel kept on") { stand.server.state.homes["alice"]!!.devices[DOOR]!!.get("devdata").asString == "020100" }
        val before = sent(DOOR)
        screen.findViewById<View>(R.id.curtain_pause)!!.performClick()
        assertEquals(before, sent(DOOR))
    }

    /**
     * Opens the curtain once the login kept the home's gateways (LoginModel.deviceListResult), and
     * starts the device check from the screen's more menu (timer, check, info).
     */
    private fun check(sn: String): Curtain_Uart_MainActivity {
        // A mutable copy of beans is passed, and the await covers the gateway map being filled
        // after the call returns.
        LoginModel().deviceListResult(stand.beans.toMutableList())
        stand.await("gateway kept") { MemoryUtil.gatewayMap[GATEWAY] != null }
        val screen = stand.open(sn, Curtain_Uart_MainActivity::class.java)
        screen.findViewById<View>(R.id.btn)!!.performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
        // Index 1 rests on the menu's item order, so an item added before it would make this click
        // open something else.
        menu.findViewById<ViewGroup>(R.id.layout_contain)!!.getChildAt(1).performClick()
        return screen
    }

    @Test
    fun aCheckedCurtainThatAnswersIsNormal() {
        val screen = check(UART)
        stand.await("normal") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.o_equipment_normal) }
    }

    @Test
    fun aCheckedCurtainThatIsOfflineIsReportedAfterFiveSeconds() {
        check(UART_OFFLINE)
        // The 300 ms sleep lets the check request go out before the looper is advanced; idling 5 s
        // of main-looper time then runs the wait that ends in the error dialog.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertTrue(ShadowDialog.getLatestDialog() is DialogWithDeviceErrorTip)
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val NO_CHANNELS = "10000000000002"
        const val DOOR = "10000000000003"
        const val UART = "26000000000004"
        const val UART_OFFLINE = "26000000000005"
        /**
         * The gateway here carries type 9, and "online": false is the only field that separates
         * UART_OFFLINE from UART.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true,"type":9},
            {"id":"$NO_CHANNELS","name":"Curtain","groupid":"1","pid":"$GATEWAY","type":16,"subtype":0},
            {"id":"$DOOR","name":"Rolling door","groupid":"1","pid":"$GATEWAY","type":16,"subtype":2,"devdata":"020000"},
            {"id":"$UART","name":"Uart blind","groupid":"1","pid":"$GATEWAY","type":38,
             "factorycode":256,"factorytype":4,"factorysubtype":5},
            {"id":"$UART_OFFLINE","name":"Off blind","groupid":"1","pid":"$GATEWAY","type":38,"online":false,
             "factorycode":256,"factorytype":4,"factorysubtype":5}"""
    }
}
