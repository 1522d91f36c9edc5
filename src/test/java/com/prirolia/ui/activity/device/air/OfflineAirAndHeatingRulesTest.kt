/*
 * Checks two refusals that screens make for offline devices: the air detector's clock button gives
 * a toast and sends nothing, and the enhanced heater shows placeholders instead of temperatures.
 * Both devices are listed under the gateway with "online":false, and each test opens its screen
 * through a fresh AirScreenStand.
 */
package com.prirolia.ui.activity.device.air

import android.view.View
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.airdetector.AirDetectorMainActivity
import com.prirolia.ui.activity.device.heater.HeaterEnhanceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The offline rules of section 14: an offline air detector gets no clock, an offline heater shows
 * no temperatures.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineAirAndHeatingRulesTest {

    private lateinit var stand: AirScreenStand

    @Before
    fun setUp() {
        stand = AirScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun offlineDetectorGetsNoClock() {
        // The detector's DEVICES entry carries "online":false, which is the only condition this
        // test sets up.
        val screen = stand.open(DETECTOR, AirDetectorMainActivity::class.java)
        screen.findViewById<View>(R.id.tv_sys_clock)!!.performClick()
        assertEquals(screen.getString(R.string.o_tip_device_no_online), ShadowToast.getTextOfLatestToast())
        // Zero, not a before-and-after difference, because no other action in the test could send
        // a command for DETECTOR.
        assertEquals(0, stand.commands(DETECTOR))
    }

    @Test
    fun offlineHeaterShowsNoTemperatures() {
        val screen = stand.open(HEATER, HeaterEnhanceActivity::class.java)
        // The heater screen fills its fields after opening, so the room temperature is awaited
        // before the set temperature is read.
        stand.await("offline shown") { screen.findViewById<TextView>(R.id.txt_room_temp)!!.text.toString() == "--" }
        assertEquals("--", screen.findViewById<TextView>(R.id.txt_temp)!!.text.toString())
    }

    companion object {
        const val GATEWAY = "FE000000000401"
        const val DETECTOR = "12000000000403"
        const val HEATER = "17000000000404"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$DETECTOR","name":"Air detector","groupid":"1","pid":"$GATEWAY","type":18,"subtype":3,"online":false},
            {"id":"$HEATER","name":"Heater plus","groupid":"1","pid":"$GATEWAY","type":23,"subtype":2,"online":false}"""
    }
}
