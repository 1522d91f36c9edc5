/*
 * Runs device screens against a ScenesStand built from DEVICES and logged in before each test.
 * Screens are opened for a device, follow moves to the screen that a tap started, and await polls
 * until a condition on a screen or on what the stand received holds true. The stand is stopped
 * after each test so that the next one starts fresh.
 */
package com.prirolia.ui.activity.device

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device17
import com.prirolia.ui.activity.timer.ScenesStand
import com.prirolia.ui.activity.device.heater.HeaterOrdinaryActivity
import com.prirolia.ui.activity.device.lock.LocksStand
import com.prirolia.ui.activity.home.move.DeviceMoveToRoomActivity
import com.prirolia.ui.activity.publics.EditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Section 9 jobs: a device's details, and its electricity usage and price. */
@RunWith(RobolectricTestRunner::class)
class CommonScreensJobsTest {

    private lateinit var stand: ScenesStand

    @Before
    fun setUp() {
        stand = ScenesStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    /**
     * Reads a TextView's text as a String; the !! fails the test if the screen lacks the view.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun deviceDetailsShowNameSnAndRoom() {
        val info = stand.open(CENTER, DeviceInfoActivity::class.java)
        assertEquals("Center", text(info, R.id.txt_name))
        assertEquals("SN:$CENTER", text(info, R.id.txt_sn))
        // The room name appears later than the name and serial, so it is polled instead of read at
        // once.
        stand.await("room shown") { text(info, R.id.txt_room_name) == "Living room" }
        info.findViewById<View>(R.id.layout_room)!!.performClick()
        stand.follow(info, DeviceMoveToRoomActivity::class.java)
    }

    @Test
    fun electricityUsageCostAndClear() {
        val heater = stand.open(HEATER, HeaterOrdinaryActivity::class.java)
        heater.findViewById<View>(R.id.txt_metering)!!.performClick()
        val screen = stand.follow(heater, ElectricityInfoActivity::class.java)
        // The stand reports the heater's state as devdata built from a Device17 with electricity
        // 12.5, which the screen shows to two decimals.
        stand.server.report(HEATER, LocksStand.devdata(Device17().apply { sn = HEATER; type = 23; electricity = 12.5 }))
        stand.await("usage shown") { text(screen, R.id.txt_kwh) == "12.50" }

        screen.findViewById<View>(R.id.txt_price)!!.performClick()
        val edit = stand.follow(screen, EditActivity::class.java)
        edit.findViewById<EditText>(R.id.editText)!!.setText("0.6")
        edit.findViewById<View>(R.id.txt)!!.performClick()
        // Robolectric does not pass the edit screen's result back on its own, so the edit screen's
        // result code and intent are handed to the electricity screen here.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent,
                shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // The cost is usage times price: 12.5 × 0.6 = 7.5.
        assertEquals("7.5", text(screen, R.id.txt_cost))

        screen.findViewById<View>(R.id.txt_clear)!!.performClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        // The clear counts as sent once an entry received under "08" contains the heater's serial
        // number.
        stand.await("clear sent") { stand.received("08").any { it.contains(HEATER) } }
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val CENTER = "32000000000004"
        const val HEATER = "17000000000002"
        /**
         * The three records are joined by commas with no surrounding brackets. Type 23 is 0x17 and
         * type 50 is 0x32, matching the first two digits of HEATER and CENTER, and the heater's
         * pid ties it to the gateway.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$CENTER","name":"Center","groupid":"1","type":50,"subtype":0,"iscenter":true},
            {"id":"$HEATER","name":"Heater","groupid":"1","pid":"$GATEWAY","type":23,"subtype":0}"""
    }
}
