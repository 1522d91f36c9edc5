/*
 * Drives each light-family screen through a DeviceScreenStand built from DEVICES, logged in before
 * every test and stopped after it. Screens are opened by sn and worked through their views, slider
 * listeners and Robolectric shadows. Results are checked on the screen, in the state the stand
 * keeps for each device, or in what it recorded as sent or received. Round trips are checked
 * through await with a condition, while the 6200 pairing and station tests check sent right after
 * the tap.
 */
package com.prirolia.ui.activity.device.light

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device04
import com.prirolia.sdk.bean.device.Device0D
import com.prirolia.sdk.bean.device.Device0F
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.lightsense.LightSenseActivity
import com.prirolia.ui.activity.device.lightstation.LightStationMainActivity
import com.prirolia.view.NumberPickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Section 11 jobs (lights, light station, light sensor), each screen opened from the device list:
 * its switch sends the light's control through the gateway to the server stand-in and shows on;
 * brightness, colour temperature and colour reach the light's state, and matching asks the
 * server (a direct light its gateway) to pair a remote.
 */
@RunWith(RobolectricTestRunner::class)
class LightJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        // login() hands back the DeviceScreenStand kept here, so each test gets a new logged-in
        // stand.
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    /**
     * Shared body of the ten switch tests: the title must read "Light <sn>", which holds because
     * DEVICES names every light and the sensor that way; iv_switch turning selected is how the
     * screen shows on.
     */
    private fun <T : android.app.Activity> switchOn(sn: String, screen: Class<T>) {
        val s = stand.open(sn, screen)
        assertEquals("Light $sn", stand.title(s))
        stand.tap(s, R.id.iv_switch, sn)
        stand.await("switch shown on") { s.findViewById<ImageView>(R.id.iv_switch)!!.isSelected }
    }

    @Test fun dimmableLight() = switchOn(C, LightCActivty::class.java)
    @Test fun directDimmableLight() = switchOn(C_DIRECT, LightCDirectActivty::class.java)
    @Test fun colourTemperatureLight() = switchOn(CW, LightCWActivty::class.java)
    @Test fun directColourTemperatureLight() = switchOn(CW_DIRECT, LightCWDirectActivty::class.java)
    @Test fun rgbLight() = switchOn(RGB, LightRGBActivty::class.java)
    @Test fun directRgbLight() = switchOn(RGB_DIRECT, LightRGBDirectActivty::class.java)
    @Test fun rgbAndCLight() = switchOn(RGBC, LightRGBCActivty::class.java)
    @Test fun rgbcwLight() = switchOn(RGBCW, LightRGBCWActivty::class.java)
    @Test fun directRgbcwLight() = switchOn(RGBCW_DIRECT, LightRGBCWDirectActivty::class.java)
    /**
     * The light sensor reuses the same check, so its DEVICES entry also carries a "Light <sn>"
     * name.
     */
    @Test fun lightSensor() = switchOn(SENSE, LightSenseActivity::class.java)

    /** Lets go of a slider at the given position, as the user's drag ends. */
    private fun release(bar: SeekBar, progress: Int) {
        bar.progress = progress
        // The screen is told through the listener Robolectric holds for the bar, with
        // onStopTrackingTouch called directly as a finished drag would.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
    }

    @Test
    fun dimmableLightBrightnessReachesTheLight() {
        val s = stand.open(C, LightCActivty::class.java)
        // Slider position 4 is expected as brightness 5 in the kept Device04 state, one above the
        // progress, with the light on as well.
        release(s.findViewById(R.id.seek_c_brightness)!!, 4)
        stand.await("brightness 5 on") { (stand.kept(C) as Device04).let { it.isOn && it.brightness == 5 } }
        assertTrue(s.findViewById<ImageView>(R.id.iv_switch)!!.isSelected)
    }

    @Test
    fun colourTemperatureReachesTheLight() {
        val s = stand.open(CW, LightCWActivty::class.java)
        // Position 100 is expected as colortemp 100, unchanged, and tv_state then reads
        // o_start_open, so the slider alone leaves the light shown on.
        release(s.findViewById(R.id.seek_cw_colortemp)!!, 100)
        stand.await("colour temperature 100") { (stand.kept(CW) as Device0D).let { it.isOn && it.colortemp == 100 } }
        assertEquals(s.getString(R.string.o_start_open), s.findViewById<TextView>(R.id.tv_state)!!.text.toString())
    }

    @Test
    fun presetColourReachesTheRgbLight() {
        val s = stand.open(RGB, LightRGBActivty::class.java)
        s.findViewById<android.view.View>(R.id.txt_purple)!!.performClick()
        assertTrue(s.findViewById<TextView>(R.id.txt_purple)!!.isSelected)
        stand.await("purple") { (stand.kept(RGB) as Device0F).let { it.r == 0x37 && it.g == 0 && it.b == 0xFF } }
    }

    @Test
    fun rgbcwLightShowsItsFifteenthMode() {
        val s = stand.open(RGBCW, LightRGBCWActivty::class.java)
        s.findViewById<android.view.View>(R.id.layout_mode)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<NumberPickerView>(R.id.numberpicker)!!.value = 15
        // The confirm tap is wrapped in sends with RGBCW, the light the chosen mode is meant for.
        stand.sends(RGBCW) { dialog.findViewById<android.view.View>(R.id.txt_confirm)!!.performClick() }
        // The label is o_model followed by the Chinese numeral for fifteen, so the mode is named
        // in words, not digits.
        stand.await("mode 15 shown") { s.findViewById<TextView>(R.id.txt_mode)!!.text.toString() == s.getString(R.string.o_model) + "十五" }
    }

    @Test
    fun lightPairsARemote() {
        val s = stand.open(C, LightCActivty::class.java)
        s.findViewById<android.view.View>(R.id.txt_matching)!!.performClick()
        // A light under a gateway pairs through the server: some received "60" entry must mention
        // C before the toast is expected.
        stand.await("match sent") { stand.received("60").any { it.contains(C) } }
        stand.await("match answered") { ShadowToast.getTextOfLatestToast() == s.getString(R.string.o_tip_instructions_have_been_sent) }
    }

    @Test
    fun directLightPairsA6200Remote() {
        // Runs before the screen opens, so MemoryUtil.gatewayMap already holds GATEWAY.
        stand.rememberGateways(GATEWAY)
        val s = stand.open(C_DIRECT, LightCDirectActivty::class.java)
        // Here tap is handed the gateway's sn, not the light's.
        stand.tap(s, R.id.iv_pair_6200, GATEWAY)
        // the light's gateway is asked to pair the light's sn
        assertTrue(stand.sent(GATEWAY, "CC3202" + PublicControl.s(C_DIRECT)))
    }

    @Test
    fun lightStationTurnsOnWhite() {
        val s = stand.open(STATION, LightStationMainActivity::class.java)
        // White is chosen before the open tap, so the tap is expected to carry white mode.
        s.findViewById<android.view.View>(R.id.tv_mode_white)!!.performClick()
        stand.tap(s, R.id.txt_open, STATION)
        assertTrue(stand.sent(STATION, "CC2902"))
        stand.await("white shown on") {
            s.findViewById<TextView>(R.id.tv_state)!!.text.toString() == s.getString(R.string.o_start_open) &&
                    s.findViewById<TextView>(R.id.tv_model)!!.text.toString() == s.getString(R.string.o_lightstation_white)
        }
    }

    companion object {
        const val GATEWAY = "09000000000101"
        const val C = "04000000000111"
        const val C_DIRECT = "04535901000112"
        const val CW = "0D000000000113"
        const val CW_DIRECT = "0D535901000114"
        const val RGB = "0F000000000115"
        const val RGB_DIRECT = "0F535901000116"
        const val RGBC = "0C000000000117"
        const val RGBCW = "0B000000000118"
        const val RGBCW_DIRECT = "0B535901000119"
        const val SENSE = "33535901000120"
        const val STATION = "29000000000121"
        /**
         * Each entry begins with a comma, so joining with an empty separator gives a
         * comma-separated run after the gateway object. All lights hang under GATEWAY through pid.
         * The sensor and station carry subtype 10003 and 3.
         */
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true}""" +
                listOf(C, C_DIRECT, CW, CW_DIRECT, RGB, RGB_DIRECT, RGBC, RGBCW, RGBCW_DIRECT).joinToString("") {
                    """,{"id":"$it","name":"Light $it","groupid":"1","pid":"$GATEWAY"}"""
                } +
                """,{"id":"$SENSE","name":"Light $SENSE","groupid":"1","pid":"$GATEWAY","subtype":10003}""" +
                """,{"id":"$STATION","name":"Station","groupid":"1","pid":"$GATEWAY","subtype":3}"""
    }
}
