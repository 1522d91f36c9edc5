package com.prirolia.ui.activity.device.electricbox

import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.fdevice.electricbox.ElectricBox_010A_9_1_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Section 15 jobs: the electric boxes, each opened from the device list. */
@RunWith(RobolectricTestRunner::class)
class ElectricBoxJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun electricBoxOpensAndReadsItsLines() {
        val screen = stand.open(BOX, ElectricBoxMainActivity::class.java)
        assertEquals("Power box", stand.title(screen))
        stand.await("line query reached the stand-in") { stand.received("08").any { it.contains(BOX) } }
    }

    @Test
    fun electricBox10001ReadsItsChildren() {
        val screen = stand.open(BOX2, ElectricBox2Activity::class.java)
        assertEquals("Power box 2", stand.title(screen))
        stand.await("child query reached the stand-in") { stand.received("08").any { it.contains(BOX2) } }
    }

    @Test
    fun uartElectricBoxOpens() {
        val screen = stand.open(UART, ElectricBox_010A_9_1_MainActivity::class.java)
        stand.tap(screen, R.id.cl_open, UART)
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val BOX = "2E000000000002"
        const val BOX2 = "2E000000000003"
        const val UART = "26000000000004"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$BOX","name":"Power box","groupid":"1","pid":"$GATEWAY","type":46,"subtype":0},
            {"id":"$BOX2","name":"Power box 2","groupid":"1","pid":"$GATEWAY","type":46,"subtype":10001},
            {"id":"$UART","name":"Lock box","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":266,"factorytype":9,"factorysubtype":1}"""
    }
}
