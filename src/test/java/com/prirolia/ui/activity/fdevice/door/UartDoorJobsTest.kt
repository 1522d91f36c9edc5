package com.prirolia.ui.activity.fdevice.door

import com.prirolia.other.R
import com.prirolia.ui.activity.device.lock.LocksStand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Section 20 jobs: the UART door lock, its history, linkage and password. */
@RunWith(RobolectricTestRunner::class)
class UartDoorJobsTest {

    private lateinit var stand: LocksStand

    @Before
    fun setUp() {
        stand = LocksStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun uartDoorOpensAndLeadsToHistoryLinkageAndSettings() {
        val screen = stand.open(DOOR, Door_Uart_MainActivity::class.java)
        assertEquals("Gate", stand.text(screen, R.id.txt_title))
        stand.sends("08", DOOR) { stand.click(screen, R.id.iv_state) }

        stand.click(screen, R.id.iv_historical_records)
        stand.follow(screen, Door_Uart_HistoryActivity::class.java)
        stand.await("history asked") { stand.received("5E").any { it.contains(DOOR) } }

        stand.click(screen, R.id.iv_linkage_system)
        stand.follow(screen, Door_Uart_LinkageActivity::class.java)
        stand.await("linkage read") { stand.received("66").any { it.contains(DOOR) } }

        stand.click(screen, R.id.iv_set)
        stand.follow(screen, Door_Uart_SetActivity::class.java)
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val DOOR = "26000000000002"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$DOOR","name":"Gate","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":274,"factorytype":6,"factorysubtype":1}"""
    }
}
