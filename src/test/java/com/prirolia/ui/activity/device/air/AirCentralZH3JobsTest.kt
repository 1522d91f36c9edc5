/*
 * Runs the ZH3 gateway screens against an AirScreenStand whose server state starts from DEVICES,
 * in which the gateway holds one outdoor unit with indoor units 2 and 3. The first test starts
 * with nothing saved, so the main screen searches, stores the found units on the server, and then
 * adds an indoor unit to a room. The second test presets the saved unit list, so the screen lists
 * the units without searching, and the control screen reads and changes the chosen unit's state on
 * the server.
 */
package com.prirolia.ui.activity.device.air

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.ui.dialog.DialogWithAirCentralZH3SearchDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Section 14 jobs of the ZH3 central-air gateway, opened from the device list: search its outdoor
 * and indoor units and add one to a room, and control an indoor unit.
 */
@RunWith(RobolectricTestRunner::class)
class AirCentralZH3JobsTest {

    private lateinit var stand: AirScreenStand

    @Before
    fun setUp() {
        stand = AirScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun searchedIndoorUnitIsAddedToTheRoom() {
        // nothing saved for the gateway: the screen searches its units
        val main = stand.open(ZH3, AirCentralZH3MainActivity::class.java)
        assertEquals("ZH3 gateway", stand.title(main))
        var search: DialogWithAirCentralZH3SearchDevice? = null
        // The search dialog is fetched as the latest dialog on each poll, because it appears after
        // the screen opens. It counts as done only once its complete button is visible.
        stand.await("search done") {
            search = ShadowDialog.getLatestDialog() as? DialogWithAirCentralZH3SearchDevice
            search?.findViewById<View>(R.id.tv_complete)?.visibility == View.VISIBLE
        }
        assertEquals(main.getString(R.string.o_tip_aircenter_zh_success), search!!.findViewById<TextView>(R.id.tv_hint)!!.text.toString())
        search!!.findViewById<View>(R.id.tv_complete)!!.performClick()
        val units = main.findViewById<ExpandableListView>(R.id.elv_list)!!.expandableListAdapter
        // There is one group for the outdoor unit, and it holds two indoor units.
        assertEquals(1, units.groupCount)
        assertEquals(2, units.getChildrenCount(0))
        // Waits for an entry received under "66" that holds ZHSubDevList, meaning the found units
        // were saved on the gateway.
        stand.await("units saved on the gateway") { stand.received("66").any { it.contains("ZHSubDevList") } }

        val add = stand.next(main, R.id.tv_add_device, AirCentralZH3AddActivity::class.java)
        add.findViewById<View>(R.id.layout_select_air)!!.performClick()
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_list)!!
        // Without measure and layout the RecyclerView has no child views in the test, so
        // getChildAt would return null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        // the outdoor unit comes first, then its indoor units
        rows.getChildAt(1).findViewById<View>(R.id.tv_content)!!.performClick()
        add.findViewById<View>(R.id.tv_submit)!!.performClick()
        // The new unit's id is F9, then the gateway's serial, then 01 and 02, which are the codes
        // of the outdoor unit and its first indoor unit.
        val unit = "F9${ZH3}0102"
        stand.await("indoor unit added") { add.isFinishing }
        val added = stand.server.state.homes["alice"]!!.devices[unit]!!
        assertEquals("1", added.get("groupid").asString)
        // The added unit's pid is GATEWAY, not the ZH3 serial.
        assertEquals(GATEWAY, added.get("pid").asString)
    }

    @Test
    fun indoorUnitShowsItsStateAndTurnsOn() {
        // With ZHSubDevList already saved, the main screen lists the units without opening the
        // search.
        stand.server.state.homes["alice"]!!.additional[ZH3] = linkedMapOf("ZHSubDevList" to
                """[{"id":"1-255","code":1,"name":"Roof","list":[{"id":"1-2","code":2,"name":"Hall"},{"id":"1-3","code":3,"name":"Study"}]}]""")
        val main = stand.open(ZH3, AirCentralZH3MainActivity::class.java)
        val list = main.findViewById<ExpandableListView>(R.id.elv_list)!!
        // The list is filled after the screen opens, so the test waits for the group before
        // expanding it.
        stand.await("units listed") { list.expandableListAdapter.groupCount == 1 }
        list.expandGroup(0)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // After expanding, row 0 is the group, so child 1 is the first indoor unit, Hall, with
        // code 2.
        list.getChildAt(1).findViewById<View>(R.id.layout_item)!!.performClick()
        // The control activity is built by hand from the intent the main screen started, because
        // Robolectric does not launch it.
        val control = Robolectric.buildActivity(AirCentralZH3ControlActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // the gateway reports the chosen unit's state
        stand.await("unit state shown") { control.findViewById<TextView>(R.id.txt_state_temp)!!.text.toString() == "26" }
        // Unit 2 starts with a room temperature of 24 in DEVICES, which is shown at the end of the
        // text.
        assertTrue(control.findViewById<TextView>(R.id.txt_state_room_temp)!!.text.endsWith(":24℃"))

        stand.tap(control, R.id.txt_open, ZH3)
        stand.await("unit on") {
            control.findViewById<TextView>(R.id.txt_state_power)!!.text.toString() == control.getString(R.string.o_start_up)
        }
        val hall = stand.server.state.homes["alice"]!!.devices[ZH3]!!.getAsJsonArray("units")[0].asJsonObject
                .getAsJsonArray("list")[0].asJsonObject
        // The tap on txt_open must change the server's stored state for the first indoor unit.
        assertTrue(hall.get("on").asBoolean)
    }

    companion object {
        const val GATEWAY = "FE000000000201"
        const val ZH3 = "14000000000202"
        /**
         * Type 20 is 0x14, the first digits of ZH3. The units array is the server-side state that
         * the control screen reads and the tap changes.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$ZH3","name":"ZH3 gateway","groupid":"1","pid":"$GATEWAY","type":20,"subtype":10001,
             "units":[{"code":1,"list":[{"code":2,"on":false,"temp":26,"mode":1,"speed":2,"roomTemp":24},
                                         {"code":3,"on":false,"temp":22,"mode":4,"speed":0,"roomTemp":19}]}]}"""
    }
}
