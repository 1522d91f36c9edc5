package com.prirolia.ui.activity.device.lightsense

import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.enterInDialog
import com.prirolia.ui.activity.device.light.follow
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
 * limit out of range or on the wrong side of the other one.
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

    private fun devdata() = stand.server.state.homes["alice"]!!.devices[SENSE]!!.get("devdata").asString

    @Test
    fun upperLuxLimitReachesTheSensor() {
        val set = setScreen()
        set.findViewById<android.view.View>(R.id.cl_upper_set)!!.performClick()
        enterInDialog("2000")
        assertEquals("2000", set.findViewById<TextView>(R.id.tv_lumen_upper)!!.text.toString())
        // state byte with the limits marker, lux 300, upper 2000, lower 100
        stand.await("limits sent") { devdata() == "48012C07D0006400" }
    }

    @Test
    fun limitsOutOfRangeOrCrossedAreRefused() {
        val set = setScreen()
        set.findViewById<android.view.View>(R.id.cl_upper_set)!!.performClick()
        enterInDialog("70000")
        assertEquals(set.getString(R.string.o_tip_input) + "0~65535Lux", ShadowToast.getTextOfLatestToast())
        set.findViewById<android.view.View>(R.id.cl_lower_set)!!.performClick()
        enterInDialog("1000")
        assertEquals(set.getString(R.string.o_tip_input_value) + "<1000", ShadowToast.getTextOfLatestToast())
        set.findViewById<android.view.View>(R.id.cl_lower_set)!!.performClick()
        enterInDialog("")
        assertEquals(set.getString(R.string.o_tip_input_value), ShadowToast.getTextOfLatestToast())
        assertEquals("100", set.findViewById<TextView>(R.id.tv_lumen_lower)!!.text.toString())
        assertEquals(0, stand.received("08").count { it.contains(SENSE) })
    }

    companion object {
        const val GATEWAY = "FE000000000701"
        const val SENSE = "33535901000711"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$SENSE","name":"Sensor","groupid":"1","pid":"$GATEWAY","subtype":10003,"devdata":"40012C03E8006400"}"""
    }
}
