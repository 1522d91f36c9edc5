/*
 * Robolectric tests that open each factory-coded UART curtain from the stand's device list and tap
 * one control. The test checks what the screen shows at once, then waits for the devdata the stand
 * keeps for that curtain to reach an expected string. drive() and turnMotor() share that
 * tap-then-wait pattern, the second going through the curtain's settings screen first. The last
 * test compares, for two UART module curtains, which settings buttons are shown, by resource entry
 * name.
 */
package com.prirolia.ui.activity.fdevice.curtain

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.rememberGateways
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Section 13: the factory-coded UART curtains not covered by CurtainJobsTest, each opened from the
 * device list, driven, and (where they have one) their motor settings screen.
 */
@RunWith(RobolectricTestRunner::class)
class UartCurtainJobsTest {

    /**
     * Rebuilt per test, so every curtain starts from its DEVICES entry, which has no devdata.
     */
    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    /**
     * Reads the percent or state label that drive compares right after a tap.
     */
    private fun percent(screen: Activity) = screen.findViewById<TextView>(R.id.txt_percent)!!.text.toString()

    /** Taps the button, checks what the screen shows at once and waits until the curtain keeps the state. */
    private fun drive(screen: Activity, sn: String, button: Int, shown: String, kept: String) {
        // The block passed to tap checks the label right away, before any report; the devdata
        // check after it only passes once the curtain keeps the new state.
        stand.tap(screen, button, sn) { assertEquals(shown, percent(screen)) }
        stand.await("$sn keeps $kept") { stand.devdata(sn) == kept }
    }

    /** Opens the motor settings from the screen and turns the motor's direction with the button. */
    private fun <T : Activity> turnMotor(screen: Activity, set: Class<T>, sn: String, button: Int, kept: String) {
        // iv_set opens the motor settings; the title check makes sure the followed screen is the
        // settings page (o_set) before the motor button is tapped.
        screen.findViewById<View>(R.id.iv_set)!!.performClick()
        val settings = stand.follow(screen, set)
        assertEquals(settings.getString(R.string.o_set), stand.title(settings))
        stand.tap(settings, button, sn)
        // In every test below, the devdata expected after the motor step keeps the last two
        // characters of the driven state and changes only the first two.
        stand.await("$sn keeps $kept") { stand.devdata(sn) == kept }
    }

    @Test
    fun curtain0100_4_1GoesTo50AndTurnsItsMotorForward() {
        val screen = stand.open(C4_1, Curtain_0100_4_1_MainActivity::class.java)
        assertEquals("Study curtain", stand.title(screen))
        // tv_degree_50 shows "50%" at once.
        drive(screen, C4_1, R.id.tv_degree_50, "50%", "0032")
        turnMotor(screen, Curtain_0100_4_1_SetActivity::class.java, C4_1, R.id.tv_motor_corotation, "0432")
    }

    @Test
    fun curtain0100_4_3OpensAndReversesItsMotor() {
        val screen = stand.open(C4_3, Curtain_0100_4_3_MainActivity::class.java)
        // Open and stop show their own strings in the percent label, not a number.
        drive(screen, C4_3, R.id.iv_open, screen.getString(R.string.o_open), "0200")
        turnMotor(screen, Curtain_0100_4_3_SetActivity::class.java, C4_3, R.id.tv_motor_reversal, "0500")
    }

    @Test
    fun curtain0100_4_4StopsAndTurnsItsMotorForward() {
        val screen = stand.open(C4_4, Curtain_0100_4_4_MainActivity::class.java)
        drive(screen, C4_4, R.id.iv_pause, screen.getString(R.string.o_stop), "0100")
        turnMotor(screen, Curtain_0100_4_4_SetActivity::class.java, C4_4, R.id.tv_motor_corotation, "0400")
    }

    @Test
    fun curtain0105_4_1GoesTo85AndReversesItsMotor() {
        val screen = stand.open(C0105, Curtain_0105_4_1_MainActivity::class.java)
        // This curtain (factorycode 261) uses the same settings flow as the 256 models, through
        // its own screen classes.
        drive(screen, C0105, R.id.tv_degree_85, "85%", "0055")
        turnMotor(screen, Curtain_0105_4_1_SetActivity::class.java, C0105, R.id.tv_motor_reversal, "0555")
    }

    @Test
    fun curtain0103_4_1OpensAndPairsThroughItsGateway() {
        // the login keeps the home's gateways, which the pairing goes through
        stand.rememberGateways(GATEWAY)
        // Pairing for this model is sent to the gateway, not to the curtain, which is why gateways
        // are kept first.
        val screen = stand.open(C0103, Curtain_0103_4_1_MainActivity::class.java)
        drive(screen, C0103, R.id.iv_open, screen.getString(R.string.o_open), "0200")
        screen.findViewById<View>(R.id.txt_match)!!.performClick()
        // The check is on the gateway's serial, with the expected start of the command only.
        stand.await("pairing sent to the gateway") { stand.sent(GATEWAY, "CC3202") }
    }

    /** The UART module curtain's settings show the buttons of the groups the screen keeps for its model. */
    @Test
    fun uartCurtainSettingsShowOnlyTheirModelsButtons() {
        // Opens a curtain's UART settings and lists the shown buttons by entry name, in BUTTONS
        // order, so a failure reads as names rather than ids.
        fun shown(sn: String): List<String> {
            val screen = stand.open(sn, Curtain_Uart_MainActivity::class.java)
            screen.findViewById<View>(R.id.iv_set)!!.performClick()
            val set = stand.follow(screen, Curtain_Uart_SetActivity::class.java)
            return BUTTONS.filter { set.findViewById<View>(it)!!.isShown }.map { set.resources.getResourceEntryName(it) }
        }
        // U4_6 (factorycode 256, subtype 6) shows the mode and limit groups; the pull, speed and
        // indicator buttons stay hidden.
        assertEquals(listOf("tv_model_point_movement", "tv_model_verb_sequence", "tv_limit_set_top", "tv_limit_set_bottom",
                "tv_limit_set_other", "tv_limit_del_top", "tv_limit_del_bottom", "tv_limit_del_other") + ALWAYS, shown(U4_6))
        // U0110 (factorycode 272) shows the speed and indicator groups instead, and neither model
        // shows the pull buttons.
        assertEquals(listOf("tv_speed_high", "tv_speed_middle", "tv_speed_low", "tv_indicator_light_open",
                "tv_indicator_light_close") + ALWAYS, shown(U0110))
    }

    companion object {
        /**
         * These three come last in BUTTONS, so appending them to each expected list keeps the same
         * order as the filtered result.
         */
        val ALWAYS = listOf("tv_motor_corotation", "tv_motor_reversal", "tv_restore_factory_set")
        /**
         * The order here sets the order of the names shown() returns.
         */
        val BUTTONS = listOf(R.id.tv_pull_open, R.id.tv_pull_close, R.id.tv_speed_high, R.id.tv_speed_middle, R.id.tv_speed_low,
                R.id.tv_model_point_movement, R.id.tv_model_verb_sequence, R.id.tv_limit_set_top, R.id.tv_limit_set_bottom,
                R.id.tv_limit_set_other, R.id.tv_limit_del_top, R.id.tv_limit_del_bottom, R.id.tv_limit_del_other,
                R.id.tv_indicator_light_open, R.id.tv_indicator_light_close, R.id.tv_motor_corotation, R.id.tv_motor_reversal,
                R.id.tv_restore_factory_set)
        const val GATEWAY = "FE000000000001"
        const val C4_1 = "26000000000011"
        const val C4_3 = "26000000000013"
        const val C4_4 = "26000000000014"
        const val C0103 = "26000000000015"
        const val C0105 = "26000000000016"
        const val U4_6 = "26000000000017"
        const val U0110 = "26000000000018"
        /**
         * Every curtain is type 38 with factorytype 4; the factory code and subtype pick which
         * screen and settings classes it uses.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true,"type":9},
            {"id":"$C4_1","name":"Study curtain","groupid":"1","pid":"$GATEWAY","type":38,"factorycode":256,"factorytype":4,"factorysubtype":1},
            {"id":"$C4_3","name":"Hall curtain","groupid":"1","pid":"$GATEWAY","type":38,"factorycode":256,"factorytype":4,"factorysubtype":3},
            {"id":"$C4_4","name":"Bay curtain","groupid":"1","pid":"$GATEWAY","type":38,"factorycode":256,"factorytype":4,"factorysubtype":4},
            {"id":"$C0103","name":"Door curtain","groupid":"1","pid":"$GATEWAY","type":38,"factorycode":259,"factorytype":4,"factorysubtype":1},
            {"id":"$C0105","name":"Roof curtain","groupid":"1","pid":"$GATEWAY","type":38,"factorycode":261,"factorytype":4,"factorysubtype":1},
            {"id":"$U4_6","name":"Side curtain","groupid":"1","pid":"$GATEWAY","type":38,"factorycode":256,"factorytype":4,"factorysubtype":6},
            {"id":"$U0110","name":"Lit curtain","groupid":"1","pid":"$GATEWAY","type":38,"factorycode":272,"factorytype":4,"factorysubtype":1}"""
    }
}
