/*
 * Opens the type 30 percentage curtains (sub-types 0, 2 and 10001) from a fresh logged-in
 * DeviceScreenStand and checks what each one sends and shows. Percent text is awaited, because the
 * screen takes it from the device's report, while settings commands are checked by their hex
 * prefix with stand.sent. The BS and direct settings screens are reached with follow after the set
 * button is clicked.
 */
package com.prirolia.ui.activity.device.curtain

import android.view.View
import android.widget.TextView
import com.prirolia.other.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Section 13: the percentage curtains and their motor settings, each opened from the device list. */
@RunWith(RobolectricTestRunner::class)
class CurtainPercentJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun percentageCurtainGoesTo50() {
        val screen = stand.open(PERCENT, CurtainPercentActivity::class.java)
        assertEquals("Blind", stand.title(screen))
        stand.tap(screen, R.id.tv_degree_50, PERCENT)
        stand.await("50% shown after the device's report") {
            screen.findViewById<TextView>(R.id.txt_percent)!!.text.toString() == "50%"
        }
    }

    @Test
    fun percentageCurtainOpens() {
        val screen = stand.open(PERCENT, CurtainPercentActivity::class.java)
        stand.tap(screen, R.id.iv_open, PERCENT)
        // the curtain reports its top level, 13, which the screen reads as 13 x 7.6 %
        stand.await("the open curtain's report shown") {
            // 13 × 7.6 = 98.8, and the screen shows "98%", so the fraction is dropped rather than
            // rounded.
            screen.findViewById<TextView>(R.id.txt_percent)!!.text.toString() == "98%"
        }
    }

    @Test
    fun percentageCurtainBSOpens() {
        val screen = stand.open(PERCENT_BS, CurtainPercentBSActivity::class.java)
        stand.tap(screen, R.id.iv_open, PERCENT_BS)
        // The BS curtain shows "100%" when open, not the 98% of the sub-type 0 curtain above.
        stand.await("open shown") { screen.findViewById<TextView>(R.id.txt_percent)!!.text.toString() == "100%" }
    }

    @Test
    fun percentageCurtainBSTurnsItsMotorAndResetsIt() {
        val screen = stand.open(PERCENT_BS, CurtainPercentBSActivity::class.java)
        screen.findViewById<View>(R.id.txt_set)!!.performClick()
        val set = stand.follow(screen, CurtainSetActivity::class.java)
        stand.tap(set, R.id.tv_motor_reversal, PERCENT_BS)
        // Checked at once after the tap; the factory reset below is awaited, since it goes through
        // a confirm dialog first.
        assertTrue(stand.sent(PERCENT_BS, "CC1E0F"))

        set.findViewById<View>(R.id.txt_format)!!.performClick()
        // The reset asks for confirmation in a dialog, and only the confirm click leads to CC1E10.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("factory reset sent") { stand.sent(PERCENT_BS, "CC1E10") }
    }

    @Test
    fun directCurtainSetsItsTopLimitAndSpeed() {
        val screen = stand.open(PERCENT_DIRECT, CurtainPercentDirectActivity::class.java)
        screen.findViewById<View>(R.id.txt_set)!!.performClick()
        val set = stand.follow(screen, CurtainPercentDirectSetActivity::class.java)
        stand.tap(set, R.id.tv_limit_set_top, PERCENT_DIRECT)
        // Top limit and low speed share the CC1E prefix and differ in the next byte (05, 07) and
        // in the value bytes after it.
        assertTrue(stand.sent(PERCENT_DIRECT, "CC1E05000D"))
        stand.tap(set, R.id.tv_speed_low, PERCENT_DIRECT)
        assertTrue(stand.sent(PERCENT_DIRECT, "CC1E07000A"))
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val PERCENT = "1E000000000002"
        const val PERCENT_BS = "1E000000000003"
        const val PERCENT_DIRECT = "1E000000000004"
        const val UART_4_2 = "26000000000005"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$PERCENT","name":"Blind","groupid":"1","pid":"$GATEWAY","type":30,"subtype":0},
            {"id":"$PERCENT_BS","name":"BS blind","groupid":"1","pid":"$GATEWAY","type":30,"subtype":2},
            {"id":"$PERCENT_DIRECT","name":"Direct blind","groupid":"1","pid":"$GATEWAY","type":30,"subtype":10001},
            {"id":"$UART_4_2","name":"Uart curtain","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":256,"factorytype":4,"factorysubtype":2}"""
    }
}
