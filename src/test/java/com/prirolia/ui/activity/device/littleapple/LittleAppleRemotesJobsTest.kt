package com.prirolia.ui.activity.device.littleapple

import android.view.View
import com.prirolia.config.iflytek.IrStand
import com.prirolia.other.R
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Section 18 jobs of the Little Apple appliance remotes opened from the device list (type 252): the
 * air conditioner sends the code its library holds for the whole state, or "off", and nothing for
 * a state the library lacks; the projector's keypad sends its keys' codes to the hub, a key with a
 * reverse code sends it every other press, and the network box's title bar opens device info.
 */
@RunWith(RobolectricTestRunner::class)
class LittleAppleRemotesJobsTest {

    private lateinit var stand: IrStand

    @Before
    fun setUp() {
        stand = IrStand(DEVICES).login()
        stand.joinHub(HUB)
    }

    @After
    fun tearDown() = stand.stop()

    private fun sentToHub() = LittleAppleManager.driverControl?.sentCodes ?: emptyList<String>()

    @Test
    fun airRemoteSendsTheCodeOfTheWholeStateAndOff() {
        stand.keepCodes(AIR, 3, mapOf("r_s1_26_u0_l0_p0" to "C00126", "h_s1_26_u0_l0_p0" to "4E0126", "off" to "0FF000"))
        val air = stand.open(AIR, LittleAppleAirActivity::class.java)
        // once the remote is signed in and has its library, heating at speed 1 and 26 degrees goes out
        stand.await("heat code at the hub") {
            air.findViewById<View>(R.id.tv_c_mode)!!.performClick()
            "4E0126" in sentToHub()
        }
        air.findViewById<View>(R.id.ll_power)!!.performClick()
        air.findViewById<View>(R.id.ll_power)!!.performClick()
        assertEquals("0FF000", sentToHub().last())
        // the library has no code for speed 2: nothing is sent
        val before = sentToHub().size
        air.findViewById<View>(R.id.tv_c_speed)!!.performClick()
        assertEquals(before, sentToHub().size)
    }

    @Test
    fun projectorKeypadSendsItsSignalKey() {
        stand.keepCodes(PROJECTOR, 1, mapOf("signal" to "516A01"))
        val projector = stand.open(PROJECTOR, LittleAppleProjectorActivity::class.java)
        assertEquals("Projector", stand.title(projector))
        stand.await("signal code at the hub") {
            projector.findViewById<View>(R.id.ir_signal)!!.performClick()
            "516A01" in sentToHub()
        }
    }

    @Test
    fun dvdPowerAlternatesWithItsReverseCode() {
        stand.keepCodes(DVD, 1, mapOf("power" to "D5D001", "power_r" to "D5D081"))
        val dvd = stand.open(DVD, LittleAppleDVDActivity::class.java)
        stand.await("power code at the hub") {
            dvd.findViewById<View>(R.id.ll_power)!!.performClick()
            "D5D001" in sentToHub()
        }
        dvd.findViewById<View>(R.id.ll_power)!!.performClick()
        dvd.findViewById<View>(R.id.ll_power)!!.performClick()
        assertEquals(listOf("D5D001", "D5D081", "D5D001"), sentToHub().takeLast(3))
    }

    @Test
    fun networkBoxTitleBarOpensDeviceInfoAndReturns() {
        val box = stand.open(BOX, LittleAppleNetworkBoxActivity::class.java)
        box.findViewById<View>(R.id.txt)!!.performClick()
        assertEquals(DeviceInfoActivity::class.java.name, shadowOf(box).nextStartedActivity.component!!.className)
        box.findViewById<View>(R.id.img_return)!!.performClick()
        assertTrue(box.isFinishing)
    }

    companion object {
        const val HUB = LittleAppleJobsTest.HUB
        const val AIR = "FC00000000A007"
        const val PROJECTOR = "FC00000000A005"
        const val DVD = "FC00000000A003"
        const val BOX = "FC00000000A00A"
        const val DEVICES = """{"id":"$HUB","name":"Hub","groupid":"1","type":255,"subtype":3,"online":true},
            {"id":"$AIR","name":"Air","groupid":"1","pid":"$HUB","type":252,"subtype":7,"online":true},
            {"id":"$PROJECTOR","name":"Projector","groupid":"1","pid":"$HUB","type":252,"subtype":5,"online":true},
            {"id":"$DVD","name":"DVD","groupid":"1","pid":"$HUB","type":252,"subtype":3,"online":true},
            {"id":"$BOX","name":"Box","groupid":"1","pid":"$HUB","type":252,"subtype":10,"online":true}"""
    }
}
