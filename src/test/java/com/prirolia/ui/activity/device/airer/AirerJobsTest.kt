/*
 * Tests the UART clothes airers end to end: taps on their screens must send commands, and either a
 * fresh screen or the stand's stored devdata must show the state that results. The first test
 * relies on reopened, which builds a new screen and waits for the state it reads back through the
 * remembered gateway, so it checks what the airer kept rather than what the tapped screen assumed.
 * pickMode taps a row in the latest dialog's list, so the mode layout must be clicked first to
 * open that list.
 */
package com.prirolia.ui.activity.device.airer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.rememberGateways
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.fdevice.airer.Airer_0100_8_1_MainActivity
import com.prirolia.ui.activity.fdevice.airer.Airer_Uart_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Section 13 jobs: the clothes airers, each opened from the device list. */
@RunWith(RobolectricTestRunner::class)
class AirerJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun uartAirerGoesDownPausesAndLightsAndWindDries() {
        stand.rememberGateways(GATEWAY) // a screen opened anew reads the airer's state through its gateway
        val screen = stand.open(UART, Airer_0100_8_1_MainActivity::class.java)
        assertEquals("Uart airer", stand.title(screen))
        // The block passed to tap checks that the tapped screen already shows the drop state.
        stand.tap(screen, R.id.tv_down, UART) {
            assertEquals(screen.getString(R.string.o_drop), screen.findViewById<TextView>(R.id.tv_state)!!.text.toString())
        }
        reopened(R.string.o_drop)

        stand.tap(screen, R.id.tv_pause, UART)
        stand.tap(screen, R.id.sb_light, UART)
        // Opens the mode list dialog that pickMode reads from ShadowDialog.getLatestDialog.
        screen.findViewById<View>(R.id.llt_mode)!!.performClick()
        stand.sends(UART) { pickMode(0) }
        // After pause, light and wind-dry, a new screen must show pause with the light on and
        // wind-dry, all read back from the airer.
        val again = reopened(R.string.o_pause)
        assertTrue(again.findViewById<SwitchButton>(R.id.sb_light)!!.isChecked)
        assertEquals(again.getString(R.string.o_winddry), again.findViewById<TextView>(R.id.tv_mode)!!.text.toString())
    }

    /** The 0100-8-1 airer's screen opened anew, once it shows the state it read from the airer. */
    private fun reopened(state: Int): Airer_0100_8_1_MainActivity {
        val screen = stand.open(UART, Airer_0100_8_1_MainActivity::class.java)
        stand.await("state read back") { screen.findViewById<TextView>(R.id.tv_state)!!.text.toString() == screen.getString(state) }
        return screen
    }

    /** Taps a mode of the airer's mode list (0 wind-dry, 1 bake-dry, 2 shut down). */
    private fun pickMode(row: Int) = ShadowDialog.getLatestDialog()!!.findViewById<RecyclerView>(R.id.rv_list)!!.row(row)
            .findViewById<View>(R.id.tv_content)!!.performClick()

    @Test
    fun uartAirer2GoesDownAndBakeDries() {
        val screen = stand.open(UART_2, Airer_Uart_MainActivity::class.java)
        stand.tap(screen, R.id.tv_down, UART_2)
        stand.await("down shown after the report") {
            screen.findViewById<TextView>(R.id.tv_state)!!.text.toString() == screen.getString(R.string.o_drop)
        }
        // The exact devdata the stand stores after the down report; the string is compared whole.
        assertEquals("010100000000", stand.devdata(UART_2))

        screen.findViewById<View>(R.id.llt_mode)!!.performClick()
        pickMode(1)
        stand.await("bake-dry shown after the report") {
            screen.findViewById<TextView>(R.id.tv_mode)!!.text.toString() == screen.getString(R.string.o_bakedry)
        }
        // Bake-dry changes the stored devdata again, and the two strings are compared whole.
        assertEquals("060100000100", stand.devdata(UART_2))
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val LB = "1C000000000002"
        const val JU_DOCTOR = "1C000000000003"
        const val UART = "26000000000004"
        const val UART_2 = "26000000000005"
        /**
         * LB and JU_DOCTOR appear in the list without being used here; the two UART entries differ
         * only in factorysubtype, 1 or 2, which matches their two screen classes.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true,"type":9},
            {"id":"$LB","name":"Balcony airer","groupid":"1","pid":"$GATEWAY","type":28,"subtype":0},
            {"id":"$JU_DOCTOR","name":"Airer","groupid":"1","pid":"$GATEWAY","type":28,"subtype":5},
            {"id":"$UART","name":"Uart airer","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":256,"factorytype":8,"factorysubtype":1},
            {"id":"$UART_2","name":"Uart airer 2","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":256,"factorytype":8,"factorysubtype":2}"""
    }
}
