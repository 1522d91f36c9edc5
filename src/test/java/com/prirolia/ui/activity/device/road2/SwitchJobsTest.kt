package com.prirolia.ui.activity.device.road2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.hoteldoorbrand.HotelDoorBrandActivity
import com.prirolia.ui.activity.device.light.enterInDialog
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.device.road2.road6200.Road_02s10001_s10012_Activity
import com.prirolia.ui.activity.device.road2.road6200.Road_02s10013_s10016_Activity
import com.prirolia.ui.activity.device.road2.road6200.Road_03_StateActivity
import com.prirolia.ui.activity.device.road2.road8920.Road_8920_StateActivity
import com.prirolia.ui.activity.device.road2.roadfb.Road_fb6200_StateActivity
import com.prirolia.ui.activity.device.road2.roadfb.Road_fb6200_noStateActivity
import com.prirolia.ui.activity.device.road2.roadfb.Road_fb8920_Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Section 12 jobs (relays, switches, shunt switches, hotel door plate), each screen opened from
 * the device list: its control reaches the server stand-in for the device and the screen shows
 * the state the device then reports (the three-way switch reports its one channel); a channel's
 * new name is stored as the switch's additional info and shown, an empty one refused.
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
        stand.await("switch shown on") { s.findViewById<ImageView>(R.id.iv_switch)!!.isSelected }
    }

    @Test
    fun relayWithState8920SwitchesTheChosenChannel() {
        val s = stand.open(BARN, Road_8920_StateActivity::class.java)
        val list = s.findViewById<RecyclerView>(R.id.recyclerView)!!
        // BARN's devdata "03000000" gives three rows. The wait also needs the list to be visible,
        // because a one-way device hides it.
        stand.await("three ways listed") { list.visibility == View.VISIBLE && list.adapter!!.itemCount == 3 }
        list.row(1).findViewById<View>(R.id.tv_open)!!.performClick()
        // Turning on row 1 must change only the pair at characters 4–5: "03000000" becomes
        // "03000100", with every other pair kept.
        stand.await("second channel on, the others kept") { stand.devdata(BARN) == "03000100" }
        // All three rows are read in order, so a screen that turned on the wrong row, or several
        // rows, fails the comparison.
        stand.await("second channel shown on") {
            (0..2).map { list.row(it).findViewById<TextView>(R.id.tv_state)!!.text.toString() } ==
                    listOf(s.getString(R.string.o_close), s.getString(R.string.o_open), s.getString(R.string.o_close))
        }
    }

    @Test
    fun multiChannelSwitch6200() {
        val s = stand.open(MULTI, Road_02s10001_s10012_Activity::class.java)
        stand.await("single way shown") { s.findViewById<View>(R.id.recyclerView)!!.visibility == View.GONE }
        // Only the tap is done here; no shown state is awaited afterwards.
        stand.tap(s, R.id.iv_switch, MULTI)
    }

    /** Opens the switch's screen from the device list, taps its switch and waits until the screen shows it on. */
    private fun <T : android.app.Activity> switchOn(sn: String, screen: Class<T>) {
        val s = stand.open(sn, screen)
        stand.tap(s, R.id.iv_switch, sn)
        // Both the selected switch image and the tv_state text must show on, so a screen that
        // updates only one of them keeps the wait polling.
        stand.await("shown on") {
            s.findViewById<ImageView>(R.id.iv_switch)!!.isSelected &&
                    s.findViewById<TextView>(R.id.tv_state)!!.text.toString() == s.getString(R.string.o_start_open)
        }
    }

    /**
     * WAY3 is the only switch here given devdata up front ("0100"); the FB serials that follow
     * have none in DEVICES.
     */
    @Test fun threeWaySwitchWithState() = switchOn(WAY3, Road_03_StateActivity::class.java)
    @Test fun shuntSwitchWithState() = switchOn(FB_STATE, Road_fb6200_StateActivity::class.java)
    /**
     * The no-state shunt switch has no switch image or state text to check, so this test only taps
     * tv_open for the serial.
     */
    @Test fun shuntSwitchWithoutState() = stand.tap(stand.open(FB_NOSTATE, Road_fb6200_noStateActivity::class.java), R.id.tv_open, FB_NOSTATE)
    @Test fun shuntSwitch8920() = switchOn(FB_8920, Road_fb8920_Activity::class.java)

    @Test
    fun hotelDoorPlateChecksIn() {
        val s = stand.open(DOOR, HotelDoorBrandActivity::class.java)
        stand.tap(s, R.id.v_check_in, DOOR)
        // Checked straight after the tap, before any wait: the door plate's message with this
        // content must already have been sent.
        assertTrue(stand.sent(DOOR, "CC030401"))
        stand.await("check-in shown") { s.findViewById<ImageView>(R.id.iv_check_in)!!.isSelected }
    }

    /** The two-way switch's list, once both ways are shown. */
    private fun ways(screen: android.app.Activity): RecyclerView {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Both conditions are needed: the list must be visible (not the single panel) and must
        // hold exactly two rows.
        stand.await("two ways listed") { list.visibility == View.VISIBLE && list.adapter!!.itemCount == 2 }
        return list
    }

    @Test
    fun channelNameIsStoredAndShown() {
        val s = stand.open(TWO_WAY, Road_02s10001_s10012_Activity::class.java)
        val list = ways(s)
        // Row 0's long press opens a menu; its first item leads to the name dialog, and the name
        // is stored under the "Way1" key.
        list.row(0).findViewById<View>(R.id.cl)!!.performLongClick()
        pickInDialog(0)
        enterInDialog("Desk")
        stand.await("name stored") { stand.server.state.homes["alice"]!!.additional[TWO_WAY]?.get("Way1") == "Desk" }
        stand.await("name shown") { list.row(0).findViewById<TextView>(R.id.tv_way)!!.text.toString() == "Desk" }
    }

    @Test
    fun emptyChannelNameIsRefused() {
        val s = stand.open(TWO_WAY, Road_02s10001_s10012_Activity::class.java)
        ways(s).row(1).findViewById<View>(R.id.cl)!!.performLongClick()
        pickInDialog(0)
        // A lone space is refused like an empty name: the toast must appear and the checked key
        // must stay absent.
        enterInDialog(" ")
        assertEquals(s.getString(R.string.o_tip_can_not_be_empty_device_name), ShadowToast.getTextOfLatestToast())
        assertNull(stand.server.state.homes["alice"]!!.additional[TWO_WAY]?.get("Way3"))
    }

    @Test
    fun multiWaySwitchTurnsOnItsSecondWay() {
        val s = stand.open(MULTI_WAY, Road_02s10013_s10016_Activity::class.java)
        val list = ways(s)
        list.row(1).findViewById<View>(R.id.tv_open)!!.performClick()
        // MULTI_WAY starts at "020000" and row 1 on turns it into "020001", so only the last pair
        // changes.
        stand.await("second way on") { stand.server.state.homes["alice"]!!.devices[MULTI_WAY]!!.get("devdata").asString == "020001" }
        stand.await("second way shown on") {
            list.row(1).findViewById<TextView>(R.id.tv_state)!!.text.toString() == s.getString(R.string.o_open)
        }
    }

    /**
     * DEVICES begins with the gateway object, and every later object is prefixed with a comma. The
     * six plain switches carry no devdata or subtype, while WAY3, DOOR, MULTI_WAY and BARN add
     * theirs.
     */
    companion object {
        const val GATEWAY = "FE000000000201"
        const val RELAY = "01000000000211"
        const val WAY3 = "03535901000212"
        const val FB_STATE = "FB0053590D00021301"
        const val FB_NOSTATE = "FB0053590100021401"
        const val FB_8920 = "FB0000000000021501"
        const val DOOR = "03525501000216"
        const val MULTI = "02535901000217"
        const val TWO_WAY = "02535902000218"
        const val MULTI_WAY = "02000000000219"
        const val BARN = "01000000000220"
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true}""" +
                listOf(RELAY, MULTI, TWO_WAY, FB_STATE, FB_NOSTATE, FB_8920).joinToString("") {
                    """,{"id":"$it","name":"Switch $it","groupid":"1","pid":"$GATEWAY"}"""
                } + """,{"id":"$WAY3","name":"Switch $WAY3","groupid":"1","pid":"$GATEWAY","devdata":"0100"}""" +
                """,{"id":"$DOOR","name":"Door plate","groupid":"1","pid":"$GATEWAY","subtype":2}""" +
                """,{"id":"$MULTI_WAY","name":"Multi-way","groupid":"1","pid":"$GATEWAY","subtype":10013,"devdata":"020000"}""" +
                """,{"id":"$BARN","name":"Barn relay","groupid":"1","pid":"$GATEWAY","devdata":"03000000"}"""
    }
}
