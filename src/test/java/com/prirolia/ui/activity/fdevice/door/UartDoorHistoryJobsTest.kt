/*
 * A Robolectric test of the UART door's history screen. It adds one record for the door to the
 * stand server's home state, opens the history screen through LocksStand, waits for the "5E"
 * request that mentions the door, and checks that the single row shows the matching app string.
 */
package com.prirolia.ui.activity.fdevice.door

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.device.lock.LocksStand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Section 20 job: the UART door's open history, reached from the door's screen with its bean. */
@RunWith(RobolectricTestRunner::class)
class UartDoorHistoryJobsTest {

    /**
     * A LocksStand rather than a DeviceScreenStand; it is rebuilt and logged in for each test.
     */
    private lateinit var stand: LocksStand

    @Before
    fun setUp() {
        stand = LocksStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun uartDoorHistoryListsTheRecordsOfTheCloud() {
        // the door's state (a command and the scan flag) carries no opening: its record is the cloud's
        stand.server.state.addHistory(stand.server.state.homeOfDevice(DOOR), DOOR, "070005")
        // Opened from the device list with the door's bean, after the record is already on the
        // server.
        val history = stand.open(DOOR, Door_Uart_HistoryActivity::class.java)
        // The screen asks for its history with a "5E" message carrying the door's serial; the list
        // cannot fill before that request.
        stand.await("history asked") { stand.received("5E").any { it.contains(DOOR) } }
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The list fills after the reply arrives, so this waits for exactly one row, the single
        // record added above.
        stand.await("history shown") { list.adapter?.itemCount == 1 }
        // The record shows as the app's fingerprint-unlock-success string, read from the
        // application's resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.o_lockdoor_fingerprint_unlock_success),
                list.row(0).findViewById<TextView>(R.id.txt_content)!!.text.toString())
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val DOOR = "26000000000002"
        /**
         * The door is type 38 with factorycode 274 and factorytype 6, which sets it apart from the
         * curtains of the same type.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$DOOR","name":"Gate","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":274,"factorytype":6,"factorysubtype":1}"""
    }
}
