/*
 * Exercises the room list opened from the rooms tab of the home, using a StartStand that is
 * stopped after each test. roomList opens the home, switches to the rooms tab, opens the room
 * settings and waits until both seeded rooms are listed. menu long-presses a named room's row and
 * picks an item from its menu. Each test checks both the texts on screen and the commands the
 * stand recorded under the code for rename, add, delete or sort.
 */
package com.prirolia.ui.activity.home

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prirolia.activities.StartStand
import com.prirolia.other.R
import com.prirolia.ui.activity.home.room.RoomAddActivity
import com.prirolia.ui.activity.home.room.RoomListActivity
import com.prirolia.ui.main2.activity.room.RoomSortActivity
import com.prirolia.ui.main2.adapter.BaseSortAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Section 6: the room list the rooms tab opens: rename, add and delete rooms. */
@RunWith(RobolectricTestRunner::class)
class RoomJobsTest {

    /**
     * JUnit 4 builds a new instance for each test method, so every test gets its own stand.
     */
    private val stand = StartStand()

    @After
    fun stop() = stand.stop()

    private fun roomList(): RoomListActivity {
        val home = stand.home()
        home.findViewById<View>(R.id.llt_room)!!.performClick()
        // The stand idles after the tab switch and before the settings icon is tapped.
        stand.idle(2)
        home.findViewById<View>(R.id.iv_room_set)!!.performClick()
        val rooms = stand.expect(home, RoomListActivity::class.java)
        // "Living room" and "Bedroom" come from the stand's own data, so roomList returns only
        // once that data is on screen.
        stand.await("rooms listed") { stand.texts(rooms).containsAll(listOf("Living room", "Bedroom")) }
        return rooms
    }

    /** Long-presses the room's row (its ll) and picks the menu item. */
    private fun menu(rooms: RoomListActivity, room: String, item: Int) =
            stand.longPressMenu(rooms.window.decorView, room, R.id.ll, item)

    @Test
    fun renameAndDeleteARoom() {
        val rooms = roomList()
        menu(rooms, "Bedroom", R.string.o_modify_name)
        stand.dialog().findViewById<EditText>(R.id.edit_message)!!.setText("Study")
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("renamed") { stand.texts(rooms).contains("Study") }
        // single() demands exactly one 6B command, and that command must carry the new name.
        assertTrue(stand.received("6B").single().contains("Study"))

        // a room that holds devices stays
        menu(rooms, "Study", R.string.o_room_delete)
        // Confirming the delete of the renamed room ends in the refusal toast, with no 6C command
        // sent.
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("refused") { ShadowToast.getTextOfLatestToast() == stand.app.getString(R.string.o_tip_room_delete_fail) }
        assertTrue(stand.received("6C").isEmpty())
    }

    @Test
    fun reorderRooms() {
        val rooms = roomList()
        rooms.findViewById<View>(R.id.btn)!!.performClick()
        val sort = stand.expect(rooms, RoomSortActivity::class.java)
        // what the drag does when Bedroom passes Living room
        (sort.findViewById<RecyclerView>(R.id.rv_sort_list)!!.adapter as BaseSortAdapter<*>).onItemMove(1, 0)
        // Saving the sort screen sends the new order and closes it.
        sort.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("saved") { sort.isFinishing }
        val sent = stand.received("6D").single()
        assertTrue(sent.indexOf("Bedroom") < sent.indexOf("Living room"))
        // The check passes only if both names are listed with Bedroom first. A missing Bedroom
        // gives -1, which is outside the range, and a missing Living room makes the range empty.
        stand.await("new order listed") { stand.texts(rooms).let { it.indexOf("Bedroom") in 0 until it.indexOf("Living room") } }
    }

    @Test
    fun listAndAddRooms() {
        val rooms = roomList()

        rooms.findViewById<View>(R.id.cl_add)!!.performClick()
        val add = stand.expect(rooms, RoomAddActivity::class.java)
        // Saving with an empty name shows the input toast straight away, so no await is needed.
        add.findViewById<View>(R.id.txt)!!.performClick()
        assertEquals(stand.app.getString(R.string.o_tip_input_room_name), ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.edit_name)!!.setText("Bedroom")
        // "Bedroom" already exists, so the repeated-name toast appears and the screen stays open.
        add.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("repeated name told") { ShadowToast.getTextOfLatestToast() == stand.app.getString(R.string.o_tip_room_name_repeat) }
        add.findViewById<EditText>(R.id.edit_name)!!.setText("Kitchen")
        add.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("room added") { add.isFinishing }
        // last() reads the latest 6A command, which must carry the name that was accepted.
        assertTrue(stand.received("6A").last().contains("Kitchen"))
        stand.await("new room listed") { stand.texts(rooms).contains("Kitchen") }

        menu(rooms, "Kitchen", R.string.o_room_delete)
        // Kitchen was just created and holds no devices, so unlike the renamed room its delete
        // goes through, with a single 6C.
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("deleted") { !stand.texts(rooms).contains("Kitchen") }
        assertTrue(stand.received("6C").single().contains("Kitchen"))
    }

    @Test
    fun theRoomShownStaysWhenAnotherRoomIsDeleted() {
        val home = stand.home()
        home.findViewById<View>(R.id.llt_room)!!.performClick()
        stand.await("devices shown") { stand.texts(home).contains("Ceiling light") }
        // the user swipes to the bedroom
        val pager = home.findViewById<ViewPager2>(R.id.vp_device)!!
        // The pager's page is set directly, with the same effect on currentItem as a swipe to the
        // second room.
        pager.currentItem = 1
        stand.idle(2)
        home.findViewById<View>(R.id.iv_room_set)!!.performClick()
        val rooms = stand.expect(home, RoomListActivity::class.java)
        rooms.findViewById<View>(R.id.cl_add)!!.performClick()
        val add = stand.expect(rooms, RoomAddActivity::class.java)
        add.findViewById<EditText>(R.id.edit_name)!!.setText("Kitchen")
        add.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("new room listed") { stand.texts(rooms).contains("Kitchen") }
        menu(rooms, "Kitchen", R.string.o_room_delete)
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("deleted") { !stand.texts(rooms).contains("Kitchen") }
        // Closing the room list returns to the home. The assertion then checks that the refresh
        // after deleting another room did not move the pager back from page 1.
        rooms.finish()
        stand.idle(5)
        assertEquals(1, pager.currentItem)
    }
}
