package com.prirolia.ui.activity.device.road2

import android.view.View
import android.widget.ImageView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.hoteldoorbrand.HotelDoorBrandActivity
import com.prirolia.ui.activity.device.road2.road6200.Road_02s10001_s10012_Activity
import com.prirolia.ui.activity.device.road2.road6200.Road_03_StateActivity
import com.prirolia.ui.activity.device.road2.road8920.Road_8920_StateActivity
import com.prirolia.ui.activity.device.road2.roadfb.Road_fb6200_StateActivity
import com.prirolia.ui.activity.device.road2.roadfb.Road_fb6200_noStateActivity
import com.prirolia.ui.activity.device.road2.roadfb.Road_fb8920_Activity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Section 12 jobs (relays, switches, shunt switches, hotel door plate), each screen opened from
 * the device list: its control reaches the server stand-in for the device.
 */
@RunWith(RobolectricTestRunner::class)
class SwitchJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun relayWithState8920() {
        val s = stand.open(RELAY, Road_8920_StateActivity::class.java)
        // One way: the single switch panel replaces the list once the ways are built.
        stand.await("single way shown") { s.findViewById<View>(R.id.recyclerView)!!.visibility == View.GONE }
        stand.tap(s, R.id.iv_switch, RELAY)
        assertTrue(s.findViewById<ImageView>(R.id.iv_switch)!!.isSelected)
    }

    @Test
    fun multiChannelSwitch6200() {
        val s = stand.open(MULTI, Road_02s10001_s10012_Activity::class.java)
        stand.await("single way shown") { s.findViewById<View>(R.id.recyclerView)!!.visibility == View.GONE }
        stand.tap(s, R.id.iv_switch, MULTI)
    }

    @Test fun threeWaySwitchWithState() = stand.tap(stand.open(WAY3, Road_03_StateActivity::class.java), R.id.iv_switch, WAY3)
    @Test fun shuntSwitchWithState() = stand.tap(stand.open(FB_STATE, Road_fb6200_StateActivity::class.java), R.id.iv_switch, FB_STATE)
    @Test fun shuntSwitchWithoutState() = stand.tap(stand.open(FB_NOSTATE, Road_fb6200_noStateActivity::class.java), R.id.tv_open, FB_NOSTATE)
    @Test fun shuntSwitch8920() = stand.tap(stand.open(FB_8920, Road_fb8920_Activity::class.java), R.id.iv_switch, FB_8920)
    @Test fun hotelDoorPlateChecksIn() = stand.tap(stand.open(DOOR, HotelDoorBrandActivity::class.java), R.id.v_check_in, DOOR)

    companion object {
        const val GATEWAY = "FE000000000201"
        const val RELAY = "01000000000211"
        const val WAY3 = "03535901000212"
        const val FB_STATE = "FB0053590D00021301"
        const val FB_NOSTATE = "FB0053590100021401"
        const val FB_8920 = "FB0000000000021501"
        const val DOOR = "03525501000216"
        const val MULTI = "02535901000217"
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true}""" +
                listOf(RELAY, MULTI, WAY3, FB_STATE, FB_NOSTATE, FB_8920).joinToString("") {
                    """,{"id":"$it","name":"Switch $it","groupid":"1","pid":"$GATEWAY"}"""
                } + """,{"id":"$DOOR","name":"Door plate","groupid":"1","pid":"$GATEWAY","subtype":2}"""
    }
}
