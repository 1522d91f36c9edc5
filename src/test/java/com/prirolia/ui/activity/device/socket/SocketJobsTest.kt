package com.prirolia.ui.activity.device.socket

import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Section 15 jobs: the sockets, each opened from the device list. .wip: their switch and set
 * buttons reach onClick only through the layout (android:onClick, not in the generated layouts).
 */
@RunWith(RobolectricTestRunner::class)
class SocketJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun socketSwitchesOn() {
        val screen = stand.open(SOCKET, SocketMainActivity::class.java)
        assertEquals("Socket", stand.title(screen))
        stand.tap(screen, R.id.img_switch, SOCKET)
        stand.await("switch shown on after the report") { screen.findViewById<android.view.View>(R.id.img_switch)!!.isSelected }
    }

    @Test
    fun socketSettingsOpenFromTheSocket() {
        val screen = stand.open(SOCKET, SocketMainActivity::class.java)
        screen.findViewById<android.view.View>(R.id.txt_set)!!.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(SocketSetActivity::class.java.name, next.component!!.className)
        stand.start(SocketSetActivity::class.java, next)
    }

    @Test
    fun directSocketSwitches() {
        val screen = stand.open(DIRECT, Socket_s10001_s10002_Activity::class.java)
        stand.tap(screen, R.id.img_switch, DIRECT) {
            assertTrue(screen.findViewById<android.view.View>(R.id.img_switch)!!.isSelected)
        }
    }

    @Test
    fun meteringSocketSwitches() {
        val screen = stand.open(METERING, Socket_s10004_Activity::class.java)
        assertEquals("Meter socket", stand.title(screen))
        stand.tap(screen, R.id.img_switch, METERING)
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val SOCKET = "23000000000002"
        const val DIRECT = "23000000000003"
        const val METERING = "23000000000004"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$SOCKET","name":"Socket","groupid":"1","pid":"$GATEWAY","type":35,"subtype":0},
            {"id":"$DIRECT","name":"Direct socket","groupid":"1","pid":"$GATEWAY","type":35,"subtype":10001},
            {"id":"$METERING","name":"Meter socket","groupid":"1","pid":"$GATEWAY","type":35,"subtype":10004}"""
    }
}
