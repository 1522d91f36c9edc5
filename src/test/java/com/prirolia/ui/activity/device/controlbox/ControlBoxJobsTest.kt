package com.prirolia.ui.activity.device.controlbox

import android.view.View
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.view.NumberPickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Section 15 jobs: the state restorer and the separate control box. */
@RunWith(RobolectricTestRunner::class)
class ControlBoxJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        // login() returns the stand itself, so each test gets a fresh logged-in stand.
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun stateRestorerSwitchesOnWithThePickedDelay() {
        val screen = stand.open(RESTORER, ControlGCMainActivity::class.java)
        assertEquals("Restorer", stand.title(screen))
        screen.findViewById<View>(R.id.llt_timeing_btn)!!.performClick()
        // The dialog's two pickers take minutes and seconds, as the later "02 min 05 s" text
        // shows, so 2 and 5 give 2 × 60 + 5 = 125 s, which is 7D in hex inside the expected
        // devdata.
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<NumberPickerView>(R.id.numberpicker_hour)!!.value = 2
        dialog.findViewById<NumberPickerView>(R.id.numberpicker_minute)!!.value = 5
        dialog.findViewById<View>(R.id.txt_confirm)!!.performClick()

        stand.tap(screen, R.id.iv_switch, RESTORER)
        stand.await("on with 125 s kept") { stand.server.state.homes["alice"]!!.devices[RESTORER]!!.get("devdata").asString == "0000007D01" }
        stand.await("02 min 05 s shown after the report") {
            screen.findViewById<TextView>(R.id.tv_time)!!.text.toString() ==
                    "02" + screen.getString(R.string.o_minute) + "05" + screen.getString(R.string.o_second)
        }
        assertTrue(screen.findViewById<View>(R.id.iv_switch)!!.isSelected)
    }

    @Test
    fun restorerWithoutADelayShowsTheFiveSecondDefault() {
        val screen = stand.open(RESTORER, ControlGCMainActivity::class.java)
        // With no delay in the device's data the screen shows "0" and "5" unpadded, unlike the
        // two-digit "02" and "05" written after a report.
        assertEquals("0" + screen.getString(R.string.o_minute) + "5" + screen.getString(R.string.o_second),
                screen.findViewById<TextView>(R.id.tv_time)!!.text.toString())
    }

    @Test
    fun separateControlBoxSwitches() {
        val screen = stand.open(SEPARATE, ControlSeprarateMainActivity::class.java)
        stand.tap(screen, R.id.iv_switch, SEPARATE)
        // the switch always sends on, no delay, a 3 s recovery: "8", "0", "3" at characters 7-9
        stand.await("on with a 3 s recovery kept") { stand.devdata(SEPARATE) == "2B0170880300" }
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val RESTORER = "2B000000000002"
        const val SEPARATE = "2B000000000003"
        /**
         * The entries are comma-separated objects with no surrounding brackets, and both devices
         * name the gateway as their pid.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$RESTORER","name":"Restorer","groupid":"1","pid":"$GATEWAY","type":43,"subtype":2},
            {"id":"$SEPARATE","name":"Control box","groupid":"1","pid":"$GATEWAY","type":43,"subtype":10001}"""
    }
}
