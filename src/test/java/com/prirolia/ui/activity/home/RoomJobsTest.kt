package com.prirolia.ui.activity.home

import android.view.View
import android.widget.EditText
import com.prirolia.activities.StartStand
import com.prirolia.other.R
import com.prirolia.ui.activity.home.room.RoomAddActivity
import com.prirolia.ui.activity.home.room.RoomListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Section 6: the room list the rooms tab opens, and adding a room from it. */
@RunWith(RobolectricTestRunner::class)
class RoomJobsTest {

    private val stand = StartStand()

    @After
    fun stop() = stand.stop()

    @Test
    fun listAndAddRooms() {
        val home = stand.home()
        home.findViewById<View>(R.id.llt_room)!!.performClick()
        stand.idle(2)
        home.findViewById<View>(R.id.iv_room_set)!!.performClick()
        val rooms = stand.expect(home, RoomListActivity::class.java)
        stand.await("rooms listed") { stand.texts(rooms).containsAll(listOf("Living room", "Bedroom")) }

        rooms.findViewById<View>(R.id.cl_add)!!.performClick()
        val add = stand.expect(rooms, RoomAddActivity::class.java)
        add.findViewById<View>(R.id.txt)!!.performClick()
        assertEquals(stand.app.getString(R.string.o_tip_input_room_name), ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.edit_name)!!.setText("Bedroom")
        add.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("repeated name told") { ShadowToast.getTextOfLatestToast() == stand.app.getString(R.string.o_tip_room_name_repeat) }
        add.findViewById<EditText>(R.id.edit_name)!!.setText("Kitchen")
        add.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("room added") { add.isFinishing }
        assertTrue(stand.received("6A").last().contains("Kitchen"))
        stand.await("new room listed") { stand.texts(rooms).contains("Kitchen") }
    }
}
