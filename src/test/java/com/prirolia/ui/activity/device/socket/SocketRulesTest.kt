/*
 * Robolectric tests of the limits the socket screens enforce: a temperature limit below 45 is
 * raised, a full timer list refuses new timers, an unknown remote code is refused, and an offline
 * socket sends nothing. Each socket's devdata comes from state(), which sets its temperature limit
 * and whether all six timer slots are in use. Each test opens a screen for one socket and checks a
 * text, a toast, or the stand's received "08" messages.
 */
package com.prirolia.ui.activity.device.socket

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device23
import com.prirolia.sdk.bean.device.ExtraDevice23_TimeBean
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.lock.LocksStand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules the socket's settings, timers and pairing rest on. */
@RunWith(RobolectricTestRunner::class)
class SocketRulesTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        // A new stand per test, so timers and pairing attempts from one test never reach another.
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun aTemperatureLimitBelow45IsShownAndSentBackAs45() {
        // SOCKET is built with maxTemp 30, below the 45 floor in the test name.
        val screen = stand.open(SOCKET, SocketMainActivity::class.java)
        screen.findViewById<View>(R.id.txt_set)!!.performClick()
        val set = stand.follow(screen, SocketSetActivity::class.java)
        // The settings screen shows 45℃ rather than 30℃, and the next line waits for 45 to go back
        // to the socket.
        assertEquals("45℃", set.findViewById<TextView>(R.id.txt_temp)!!.text.toString())
        stand.await("45 sent back") { stand.sent(SOCKET, "CC2305002D") }
    }

    @Test
    fun withSixTimersInUseNoTimerCanBeAdded() {
        // FULL has all six slots in use, so add only shows the timer-limit toast, and
        // nextStartedActivity being null proves no edit screen was started.
        val timers = stand.start(SocketLoaclTimerActivity::class.java, Intent().putExtra("BaseBean", stand.bean(FULL)))
        timers.findViewById<View>(R.id.tv_add)!!.performClick()
        assertEquals(timers.getString(R.string.o_tip_timer_limit), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(timers).nextStartedActivity)
    }

    @Test
    fun aCodeOfNoKnownRemoteIsRefused() {
        // The third group "0999" belongs to no known remote, so the pair screen refuses the code
        // as it starts: error toast, then finish.
        val pair = stand.start(SocketPairActivity::class.java, Intent().putExtra("BaseBean", stand.bean(SOCKET))
                .putExtra("sn", "C1A0B1C2D3E4F5-001-0999-01").putExtra("isBluetooth", false))
        assertEquals(pair.getString(R.string.o_tip_remote_control_code_error), ShadowToast.getTextOfLatestToast())
        assertTrue(pair.isFinishing)
    }

    @Test
    fun anOfflineSocketIsNotPaired() {
        // OFFLINE is marked "online":false in DEVICES, so saving the pairing ends at the no-online
        // toast.
        val pair = stand.start(SocketPairActivity::class.java, Intent().putExtra("BaseBean", stand.bean(OFFLINE))
                .putExtra("sn", SocketJobsTest.REMOTE_CODE).putExtra("isBluetooth", false))
        pair.findViewById<View>(R.id.txt_one)!!.performClick()
        pair.findViewById<View>(R.id.txt_save)!!.performClick()
        assertEquals(pair.getString(R.string.o_tip_device_no_online), ShadowToast.getTextOfLatestToast())
        // The sleep gives any command that might still go out time to arrive before checking that
        // no "08" message carried OFFLINE's serial.
        Thread.sleep(300)
        assertTrue(stand.received("08").none { it.contains(OFFLINE) })
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val SOCKET = "23000000000012"
        const val FULL = "23000000000013"
        const val OFFLINE = "23000000000014"

        /** A socket's state: its temperature limit and six timer slots, in use or not. */
        private fun state(sn: String, maxTemp: Int, inUse: Boolean) = LocksStand.devdata(Device23().apply {
            // The parameter sn hides the bean's property inside apply, so this.sn names the
            // property; maxTemp works the same way.
            this.sn = sn; type = 35; this.maxTemp = maxTemp
            // All six slots get the same isTimer flag, so a socket has either every slot free or
            // every slot in use.
            timeList = List(6) { ExtraDevice23_TimeBean().apply { id = it; isTimer = inUse } }
        })

        /**
         * FULL and OFFLINE both get maxTemp 60; only SOCKET gets the low limit.
         */
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$SOCKET","name":"Socket","groupid":"1","pid":"$GATEWAY","type":35,"devdata":"${state(SOCKET, 30, false)}"},
            {"id":"$FULL","name":"Full socket","groupid":"1","pid":"$GATEWAY","type":35,"devdata":"${state(FULL, 60, true)}"},
            {"id":"$OFFLINE","name":"Off socket","groupid":"1","pid":"$GATEWAY","type":35,"online":false,
             "devdata":"${state(OFFLINE, 60, false)}"}"""
    }
}
