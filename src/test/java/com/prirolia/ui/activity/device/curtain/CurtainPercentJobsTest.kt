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

/**
 * Section 13: the percentage curtains, whose screens load the DINPro_Black.ttf asset (not in the
 * build yet: .wip until src/main/assets holds it).
 */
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
    fun percentageCurtainBSOpens() {
        val screen = stand.open(PERCENT_BS, CurtainPercentBSActivity::class.java)
        stand.tap(screen, R.id.iv_open, PERCENT_BS)
        assertEquals("100%", screen.findViewById<TextView>(R.id.txt_percent)!!.text.toString())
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
