/*
 * Drives the light sensor's main and set-up screens through a new logged-in DeviceScreenStand in
 * each test. setScreen is the shared entry: it opens the sensor by sn, checks the lux and upper
 * limit taken from the sensor's devdata in DEVICES, taps txt_set and follows to
 * LightSenseSetActivity. New limits go in through enterInDialog. They are checked on the screen,
 * in the devdata the stand keeps and in the messages it received.
 */
package com.prirolia.ui.activity.device.lightsense

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.enterInDialog
import com.prirolia.ui.activity.device.light.rememberGateways
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Section 11 light sensor jobs: the sensor screen, opened from the device list, shows the lux the
 * sensor reports; its set-up screen (txt_set) sends new lux limits to the sensor, and refuses a
 * limit out of range or on the wrong side of the other one; the light it switches is stored as
 * its additional info, paired through the gateway and shown.
 */
@RunWith(RobolectricTestRunner::class)
class LightSenseJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    private fun setScreen(): LightSenseSetActivity {
        val s = stand.open(SENSE, LightSenseActivity::class.java)
        assertEquals("300", s.findViewById<TextView>(R.id.tv_lumen_value)!!.text.toString())
        s.findViewById<android.view.View>(R.id.txt_set)!!.performClick()
        val set = stand.follow(s, LightSenseSetActivity::class.java)
        assertEquals("1000", set.findViewById<TextView>(R.id.tv_lumen_upper)!!.text.toString())
        return set
    }

    @Test
    fun upperLuxLimitReachesTheSensor() {
        val set = setScreen()
        set.findViewById<android.view.View>(R.id.cl_upper_set)!!.performClick()
        enterInDialog("2000")
        // The new upper limit shows at once, while the sent limits arrive later and are awaited.
        assertEquals("2000", set.findViewById<TextView>(R.id.tv_lumen_upper)!!.text.toString())
        // state byte with the limits marker, lux 300, upper 2000, lower 100
        stand.await("limits sent") { stand.devdata(SENSE) == "48012C07D0006400" }
    }

    @Test
    fun associatedLightIsStoredPairedAndShown() {
        // Runs first so MemoryUtil.gatewayMap holds GATEWAY when the pairing goes out through it.
        stand.rememberGateways(GATEWAY)
        val set = setScreen()
        set.findViewById<android.view.View>(R.id.llt_associated_devices)!!.performClick()
        val pick = stand.follow(set, LightSenseSetDevActivity::class.java)
        // LIGHT is the only device in DEVICES besides the gateway and the sensor, and the pick
        // list must hold exactly one row.
        stand.await("light listed") { pick.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 1 }
        pick.findViewById<android.view.View>(R.id.txt)!!.performClick()
        // One pick has three outcomes: the server stores LIGHT under SENSE's "pair" key, a
        // "CC3212" message appears among the received "08" entries, and the set-up screen shows
        // "Lamp", LIGHT's name.
        stand.await("pair stored") { stand.server.state.homes["alice"]!!.additional[SENSE]?.get("pair") == LIGHT }
        stand.await("pair sent") { stand.received("08").any { it.contains("CC3212") } }
        stand.await("light shown") { set.findViewById<TextView>(R.id.tv_associated_devices)!!.text.toString() == "Lamp" }
    }

    @Test
    fun limitsOutOfRangeOrCrossedAreRefused() {
        val set = setScreen()
        set.findViewById<android.view.View>(R.id.cl_upper_set)!!.performClick()
        // 70000 is above 65535, the top of the range the toast names.
        enterInDialog("70000")
        assertEquals(set.getString(R.string.o_tip_input) + "0~65535Lux", ShadowToast.getTextOfLatestToast())
        set.findViewById<android.view.View>(R.id.cl_lower_set)!!.performClick()
        // A lower limit of 1000 equals the upper 1000 and is refused, so the lower limit must be
        // strictly below the upper.
        enterInDialog("1000")
        assertEquals(set.getString(R.string.o_tip_input_value) + "<1000", ShadowToast.getTextOfLatestToast())
        set.findViewById<android.view.View>(R.id.cl_lower_set)!!.performClick()
        // An empty entry gets the same prompt with no bound appended.
        enterInDialog("")
        assertEquals(set.getString(R.string.o_tip_input_value), ShadowToast.getTextOfLatestToast())
        // After three refusals the lower limit still shows 100, and no "08" entry mentions SENSE.
        assertEquals("100", set.findViewById<TextView>(R.id.tv_lumen_lower)!!.text.toString())
        assertEquals(0, stand.received("08").count { it.contains(SENSE) })
    }

    companion object {
        const val GATEWAY = "09000000000701"
        const val SENSE = "33535901000711"
        const val LIGHT = "04535901000712"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$SENSE","name":"Sensor","groupid":"1","pid":"$GATEWAY","subtype":10003,"devdata":"40012C03E8006400"},
            {"id":"$LIGHT","name":"Lamp","groupid":"1","pid":"$GATEWAY"}"""
    }
}
