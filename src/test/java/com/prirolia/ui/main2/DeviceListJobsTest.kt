/*
 * Tests the rooms tab of the home screen from app start, with StartStand playing the server: tests
 * open the tab, act on a device card, its long-press menu or a screen it opens, then wait until
 * the server has received the expected message or the shown texts change. Most tests share
 * roomsTab and menu, so every card action starts from the tab with "Ceiling light" visible. The
 * adapter test needs no stand and checks only the adapter's change notification.
 */
package com.prirolia.ui.main2

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.activities.StartStand
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.ui.activity.device.light.LightCActivty
import com.prirolia.ui.activity.home.move.DeviceMoveToRoomActivity
import com.prirolia.ui.activity.home.room.DeviceSortActivity
import com.prirolia.ui.activity.home.room.RoomListActivity
import com.prirolia.ui.main2.adapter.BaseSortAdapter
import com.prirolia.ui.main2.adapter.RoomDeviceAdapter
import com.prirolia.utils.DevicePowerUtil
import com.prirolia.utils.StateDeviceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Sections 4, 5 and 6: the device cards of the rooms tab, their switch and their long-press menu
 * (favourite, rename, delete, move), opening a device, and the order of a room's devices,
 * reached from the start with the server stand-in answering.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceListJobsTest {

    /**
     * JUnit 4 makes a new instance per test, so each test gets its own stand, stopped after it.
     */
    private val stand = StartStand()

    @After
    fun stop() = stand.stop()

    /**
     * Opens the rooms tab and waits until the ceiling light card is drawn, so later finds do not
     * miss it.
     */
    private fun roomsTab(): Activity {
        val home = stand.home()
        home.findViewById<View>(R.id.llt_room)!!.performClick()
        stand.await("devices shown") { stand.texts(home).contains("Ceiling light") }
        return home
    }

    /** The card (cl) of the device's row takes the long press. */
    private fun menu(home: Activity, device: String, item: Int) =
            stand.longPressMenu(home.window.decorView, device, R.id.cl, item)

    @Test
    fun addAFavouriteAndSeeItOnTheFavouritesTab() {
        val home = roomsTab()
        // Picks the add-favourite item from the ceiling light's long-press menu.
        menu(home, "Ceiling light", R.string.o_add_love)
        home.findViewById<View>(R.id.llt_love)!!.performClick()
        stand.await("favourite shown") { stand.texts(home).contains("Ceiling light") }
    }

    @Test
    fun switchADeviceFromItsCard() {
        val home = roomsTab()
        (stand.find(home.window.decorView, "Ceiling light").parent as View).findViewById<View>(R.id.iv_switch)!!.performClick()
        stand.await("switched") { stand.received("08").any { it.contains("04A0B1C2D30001") } }
    }

    @Test
    fun switchAThreeWayPanelWithNoChannelStateYet() {
        roomsTab()
        // A type 3 panel built by hand with no channel state; the rooms tab is opened first only
        // to have the app running.
        val panel = BaseBean().apply { sn = "035359A0B1C2D3"; pid = "00A0B1C2D3E4F5"; type = 3 }
        DevicePowerUtil.control(panel, true)
        // Sn and devdata 0101 must be in the same message.
        stand.await("switched on") { stand.received("08").any { it.contains("035359A0B1C2D3") && it.contains("\"devdata\":\"0101\"") } }
    }

    @Test
    fun aRemoteSwitchCardShowsItsStateAndSwitches() {
        roomsTab()
        // Type 250 subtype 3, marked on, so stateRefresh below reports a fast switch that is on.
        val remote = DeviceFA().apply { sn = "FAA0B1C2D3000103"; pid = "00A0B1C2D3E4F5"; type = 250; subtype = 3; isOn = true }
        val state = StateDeviceUtil.stateRefresh(remote)
        assertTrue(state.hasFast && state.fastOn)
        // Switching off must send a message carrying CC320900 for this remote.
        DevicePowerUtil.control(remote, false)
        stand.await("switched off") { stand.received("08").any { it.contains("FAA0B1C2D3000103") && it.contains("CC320900") } }
    }

    @Test
    fun renameADevice() {
        val home = roomsTab()
        menu(home, "Ceiling light", R.string.o_modify_name)
        stand.dialog().findViewById<EditText>(R.id.edit_message)!!.setText("Hall light")
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        // The new name is looked for in the local device list stored under the demo user.
        stand.await("renamed") { PriroliaDBOperation.getInstance().queryBaseList("demo").any { it.name == "Hall light" } }
        stand.await("success told") { ShadowToast.getTextOfLatestToast() == stand.app.getString(R.string.o_tip_modify_success) }
        // single() also fails if the rename went out more than once.
        assertTrue(stand.received("12").single().contains("Hall light"))
    }

    @Test
    fun deleteADevice() {
        val home = roomsTab()
        menu(home, "Ceiling light", R.string.o_device_delete)
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("deleted") { !stand.texts(home).contains("Ceiling light") }
        stand.await("success told") { ShadowToast.getTextOfLatestToast() == stand.app.getString(R.string.o_tip_delete_success) }
        // Exactly one message under 10, naming the deleted light's id.
        assertTrue(stand.received("10").single().contains("04A0B1C2D30001"))
    }

    @Test
    fun moveADeviceToAnotherRoom() {
        val home = roomsTab()
        menu(home, "Ceiling light", R.string.o_device_move)
        // Waits for the move screen the menu started from home.
        val move = stand.expect(home, DeviceMoveToRoomActivity::class.java)
        stand.await("rooms listed") { stand.texts(move).contains("Bedroom") }
        stand.tap(move.window.decorView, "Bedroom")
        move.findViewById<View>(R.id.txt)!!.performClick()
        // The move is sent as an update under 12 carrying groupid r2.
        stand.await("moved") { stand.received("12").any { it.contains("\"groupid\":\"r2\"") } }
        stand.await("gone from the living room") { !stand.texts(home).contains("Ceiling light") }
    }

    /** A room's new device list reaches its card list at once, so the list never draws a count it was not told. */
    @Test
    fun aRoomsNewDeviceListIsToldAtOnce() {
        // A bare adapter with no screen; the observer counts whole-list change notices.
        val adapter = RoomDeviceAdapter()
        var told = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { told++ }
        })
        // Assigning datas must notify once, so an empty list still counts as one change.
        adapter.datas = mutableListOf()
        assertEquals(1, told)
    }

    @Test
    fun openADeviceFromItsCard() {
        val home = roomsTab()
        (stand.find(home.window.decorView, "Ceiling light").parent as View).findViewById<View>(R.id.cl)!!.performClick()
        // Tapping the card opens the light's screen, which shows the device name.
        val light = stand.expect(home, LightCActivty::class.java)
        assertTrue(stand.texts(light).contains("Ceiling light"))
    }

    @Test
    fun reorderTheDevicesOfARoom() {
        val home = roomsTab()
        home.findViewById<View>(R.id.iv_room_set)!!.performClick()
        val rooms = stand.expect(home, RoomListActivity::class.java)
        stand.await("rooms listed") { stand.texts(rooms).contains("Living room") }
        (stand.find(rooms.window.decorView, "Living room").parent as View).findViewById<View>(R.id.ll)!!.performClick()
        val sort = stand.expect(rooms, DeviceSortActivity::class.java)
        // Filtering by LIVING_ROOM ignores other texts and checks the order before the move.
        assertEquals(listOf("Gateway", "Ceiling light", "Wall switch"), stand.texts(sort).filter { it in LIVING_ROOM })
        // what the drag does when the wall switch passes the ceiling light
        (sort.findViewById<RecyclerView>(R.id.rv_sort_list)!!.adapter as BaseSortAdapter<*>).onItemMove(2, 1)
        sort.findViewById<View>(R.id.txt)!!.performClick()
        // Finishing the sort screen is taken as the sign the save went out.
        stand.await("saved") { sort.isFinishing }
        // The last message under 8C must list the wall switch before the ceiling light.
        val sent = stand.received("8C").last()
        assertTrue(sent.indexOf("01A0B1C2D30002") < sent.indexOf("04A0B1C2D30001"))
        // Closing the room list brings home back to show the new order.
        rooms.finish()
        // the card after the gateway (the screen holds two)
        stand.await("new order shown") { stand.texts(home).filter { it in LIVING_ROOM } == listOf("Gateway", "Wall switch") }
    }

    private companion object {
        /**
         * Both the filter for shown texts and the order expected before sorting.
         */
        val LIVING_ROOM = listOf("Gateway", "Ceiling light", "Wall switch")
    }
}
