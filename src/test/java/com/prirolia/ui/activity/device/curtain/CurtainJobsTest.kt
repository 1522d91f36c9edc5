package com.prirolia.ui.activity.device.curtain

import android.view.View
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.fdevice.curtain.Curtain_0100_4_2_MainActivity
import com.prirolia.ui.activity.fdevice.curtain.Curtain_0100_4_2_SetActivity
import com.prirolia.ui.activity.fdevice.curtain.Curtain_Uart_MainActivity
import com.prirolia.ui.activity.fdevice.curtain.Curtain_Uart_SetActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Section 13 jobs: curtains and rolling doors, each opened from the device list. */
@RunWith(RobolectricTestRunner::class)
class CurtainJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun curtainMotorOpensAndPairs() {
        val screen = stand.open(MOTOR, CurtainActivity::class.java)
        assertEquals("Curtain", stand.title(screen))
        // The lambda holds the check tied to the tap itself: the state text the screen sets for
        // the open command.
        stand.tap(screen, R.id.iv_open, MOTOR) {
            assertEquals(screen.getString(R.string.o_open), screen.findViewById<TextView>(R.id.tv_state)!!.text.toString())
        }
        // MOTOR starts at "03000000" in DEVICES, and opening turns the second pair to 01, giving
        // "03010000".
        stand.await("open channel on") { stand.devdata(MOTOR) == "03010000" }

        screen.findViewById<View>(R.id.txt_matching)!!.performClick()
        // Pairing is checked only through the toast, not through devdata.
        stand.await("pairing sent") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.o_has_been_sent) }
    }

    @Test
    fun rollingDoorClosesAndPausesOnTheCloseChannel() {
        val screen = stand.open(DOOR, CurtainVolumeGateMainActivity::class.java)
        stand.tap(screen, R.id.curtain_close, DOOR) {
            assertTrue(screen.findViewById<View>(R.id.curtain_close)!!.isSelected)
        }
        // DOOR starts at "020000", and closing turns the last pair to 01, giving "020001"; opening
        // turns the middle pair instead, as CurtainRulesTest shows.
        stand.await("close channel on") { stand.devdata(DOOR) == "020001" }
        stand.tap(screen, R.id.curtain_pause, DOOR)
        // The pause is checked only by the button's selected state, not by devdata.
        assertTrue(screen.findViewById<View>(R.id.curtain_pause)!!.isSelected)
    }

    @Test
    fun directPercentageCurtainClosesAndStops() {
        val screen = stand.open(PERCENT_DIRECT, CurtainPercentDirectActivity::class.java)
        assertEquals("Direct blind", stand.title(screen))
        val state = screen.findViewById<TextView>(R.id.tv_state)!!
        stand.tap(screen, R.id.iv_close, PERCENT_DIRECT) {
            assertEquals(screen.getString(R.string.o_close_he), state.text.toString())
        }
        // Checked at once with assertTrue rather than awaited, so the CC1E02 command must already
        // be recorded when tap returns.
        assertTrue(stand.sent(PERCENT_DIRECT, "CC1E02"))
        // the pause shows only what the curtain reports back
        stand.tap(screen, R.id.iv_pause, PERCENT_DIRECT)
        stand.await("stopped after the report") { state.text.toString() == screen.getString(R.string.o_stop) }
    }

    @Test
    fun uartCurtainGoesTo30AndSetsItsMotor() {
        val screen = stand.open(UART_4_2, Curtain_0100_4_2_MainActivity::class.java)
        stand.tap(screen, R.id.tv_degree_30, UART_4_2) {
            assertEquals("30%", screen.findViewById<TextView>(R.id.txt_percent)!!.text.toString())
        }

        screen.findViewById<View>(R.id.iv_set)!!.performClick()
        // The settings intent is read straight after the click, so the click must ask for the
        // screen synchronously; the other tests use follow instead.
        val set = stand.start(Curtain_0100_4_2_SetActivity::class.java, shadowOf(screen).nextStartedActivity)
        stand.tap(set, R.id.tv_motor_reversal, UART_4_2)
        // Each setting is told apart by the first byte of devdata: 05 after reversal, 06 after the
        // top limit.
        stand.await("reversal kept") { stand.devdata(UART_4_2).startsWith("05") }
        stand.tap(set, R.id.tv_limit_set_top, UART_4_2)
        stand.await("top limit kept") { stand.devdata(UART_4_2).startsWith("06") }
    }

    @Test
    fun uartModuleCurtainClosesAndShowsOnlyItsSpeedSettings() {
        val screen = stand.open(UART_5, Curtain_Uart_MainActivity::class.java)
        stand.tap(screen, R.id.iv_close, UART_5) {
            assertEquals(screen.getString(R.string.o_close_he), screen.findViewById<TextView>(R.id.txt_percent)!!.text.toString())
        }
        stand.await("closed") { stand.devdata(UART_5).startsWith("01") }

        screen.findViewById<View>(R.id.iv_set)!!.performClick()
        val set = stand.follow(screen, Curtain_Uart_SetActivity::class.java)
        // UART_5 differs from UART_4_2 in DEVICES only in factorysubtype (5 against 2), and its
        // settings show the speed group and hide the limit group.
        assertEquals(View.VISIBLE, set.findViewById<View>(R.id.cl_speed)!!.visibility)
        assertEquals(View.GONE, set.findViewById<View>(R.id.cl_limit)!!.visibility)
        stand.tap(set, R.id.tv_speed_high, UART_5)
        stand.await("high speed sent") { stand.devdata(UART_5).startsWith("09") }
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val PERCENT = "1E000000000002"
        const val PERCENT_BS = "1E000000000003"
        const val PERCENT_DIRECT = "1E000000000004"
        const val UART_4_2 = "26000000000005"
        const val MOTOR = "10000000000006"
        const val DOOR = "10000000000007"
        const val UART_5 = "26000000000008"
        /**
         * Only MOTOR and DOOR carry starting devdata, which is what the devdata waits above are
         * compared against.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$PERCENT","name":"Blind","groupid":"1","pid":"$GATEWAY","type":30,"subtype":0},
            {"id":"$PERCENT_BS","name":"BS blind","groupid":"1","pid":"$GATEWAY","type":30,"subtype":2},
            {"id":"$PERCENT_DIRECT","name":"Direct blind","groupid":"1","pid":"$GATEWAY","type":30,"subtype":10001},
            {"id":"$UART_4_2","name":"Uart curtain","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":256,"factorytype":4,"factorysubtype":2},
            {"id":"$MOTOR","name":"Curtain","groupid":"1","pid":"$GATEWAY","type":16,"subtype":0,"devdata":"03000000"},
            {"id":"$UART_5","name":"Uart blind","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":256,"factorytype":4,"factorysubtype":5},
            {"id":"$DOOR","name":"Rolling door","groupid":"1","pid":"$GATEWAY","type":16,"subtype":2,"devdata":"020000"}"""
    }
}
