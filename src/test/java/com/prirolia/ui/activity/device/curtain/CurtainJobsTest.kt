package com.prirolia.ui.activity.device.curtain

import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.fdevice.curtain.Curtain_0100_4_2_MainActivity
import com.prirolia.ui.activity.fdevice.curtain.Curtain_0100_4_2_SetActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
    fun directPercentageCurtainCloses() {
        val screen = stand.open(PERCENT_DIRECT, CurtainPercentDirectActivity::class.java)
        assertEquals("Direct blind", stand.title(screen))
        stand.tap(screen, R.id.iv_close, PERCENT_DIRECT)
    }

    @Test
    fun uartCurtainGoesTo30AndSetsItsMotor() {
        val screen = stand.open(UART_4_2, Curtain_0100_4_2_MainActivity::class.java)
        stand.tap(screen, R.id.tv_degree_30, UART_4_2) {
            assertEquals("30%", screen.findViewById<TextView>(R.id.txt_percent)!!.text.toString())
        }

        screen.findViewById<android.view.View>(R.id.iv_set)!!.performClick()
        val set = stand.start(Curtain_0100_4_2_SetActivity::class.java, shadowOf(screen).nextStartedActivity)
        stand.tap(set, R.id.tv_motor_reversal, UART_4_2)
        stand.tap(set, R.id.tv_limit_set_top, UART_4_2)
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
