/*
 * Runs the security center's linkage screens under Robolectric with a ScenesStand. Linkages and
 * their devices are seeded by calling PublicCmd's receive methods. The tests then walk the list,
 * create, edit, rename and delete flows. Each flow is checked by the 7A messages the stand
 * received, filtered by their act field. The helpers chain the screens. linkageList opens the
 * center and waits for the list to arrive. pickDoorTriggered completes the condition screen and
 * returns its result. editNight opens the edit screen of the single seeded linkage. Results of
 * screens started for a result are handed back by hand with receiveResult, because Robolectric
 * does not deliver them on its own.
 */
package com.prirolia.ui.activity.device.safecenter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.prirolia.other.R
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.publics.EditActivity
import com.prirolia.ui.activity.timer.ScenesStand
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.device.light.row
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Section 22 jobs: a security center's linkages, listed, created, edited and deleted. */
@RunWith(RobolectricTestRunner::class)
class LinkageJobsTest {

    /**
     * Created fresh in setUp for every test and stopped in tearDown.
     */
    private lateinit var stand: ScenesStand

    @Before
    fun setUp() {
        stand = ScenesStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    /** The security center's linkage button -> LinkageListActiviy, once its list arrived. */
    private fun linkageList(): LinkageListActiviy {
        // The center is opened directly, not from the device list; txt_linkage on its main screen
        // leads to the linkage list.
        val center = stand.open(CENTER, SafeCenterMainActiviy::class.java)
        center.findViewById<View>(R.id.txt_linkage)!!.performClick()
        val list = stand.follow(center, LinkageListActiviy::class.java)
        // btn becoming visible is taken as the sign that the list has arrived; callers count rows
        // only after this returns.
        stand.await("linkages listed") { list.findViewById<View>(R.id.btn)!!.visibility == View.VISIBLE }
        return list
    }

    /**
     * Every screen here shows its rows in the view with id recyclerView, so one helper serves the
     * list, condition and edit screens.
     */
    private fun rows(screen: Activity) = screen.findViewById<RecyclerView>(R.id.recyclerView)!!

    /**
     * The closing quote is part of the match, so "add" picks "act":"add" but not "act":"adddev";
     * likewise delete and deldev never mix.
     */
    private fun sent(act: String) = stand.received("7A").filter { it.contains("\"act\":\"$act\"") }

    private fun addNight() {
        // Seeds a linkage named Night with key code 1 on the center, triggered by DOOR; waiting
        // for its add message keeps screens from reading before it is stored.
        PublicCmd.getInstance().receiveLinkageAdd(1, CENTER, "Night", DOOR, 1)
        stand.await("linkage stored") { sent("add").isNotEmpty() }
    }

    /** Picks the door sensor's "triggered" condition on the condition screen the caller opened. */
    private fun pickDoorTriggered(from: Activity): Intent {
        // The caller must already have clicked its condition entry; follow then finds the
        // condition screen that was started.
        val conditions = stand.follow(from, LinkageConditionActiviy::class.java)
        // Row 0 is taken as the door sensor, the only device in DEVICES whose pid is the center.
        rows(conditions).row(0).findViewById<View>(R.id.layout)!!.performClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btn_enter)!!.performClick()
        // The result intent is returned rather than delivered; the caller passes it on with
        // receiveResult.
        return shadowOf(conditions).resultIntent
    }

    @Test
    fun listAndDeleteLinkage() {
        addNight()
        val list = linkageList()
        stand.await("one linkage") { rows(list).adapter!!.itemCount == 1 }
        // A long click opens the row's menu; item 1 leads to the delete confirmation here, while
        // item 0 renames in renameLinkageFromItsMenu.
        rows(list).row(0).findViewById<View>(R.id.layout)!!.performLongClick()
        pickInDialog(1)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("linkage deleted") { rows(list).adapter!!.itemCount == 0 }
        // Exactly one delete message; with the last row gone, the empty-list placeholder must
        // show.
        assertEquals(1, sent("delete").size)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.layout_no_record)!!.visibility)
    }

    @Test
    fun createLinkageWithTheDoorSensorAsTrigger() {
        val list = linkageList()
        list.findViewById<View>(R.id.btn)!!.performClick()
        val create = stand.follow(list, LinkageCreateActiviy::class.java)
        // The name is typed with surrounding spaces, and the add message checked below must carry
        // it trimmed as Welcome.
        create.findViewById<EditText>(R.id.edit_name)!!.setText(" Welcome ")
        create.findViewById<View>(R.id.layout_condition)!!.performClick()
        val picked = pickDoorTriggered(create)
        // Feeds the picked condition back to the create screen as if the condition screen had
        // returned RESULT_OK.
        shadowOf(create).receiveResult(shadowOf(create).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        // The condition label must begin with the door's name from DEVICES.
        assertTrue(create.findViewById<TextView>(R.id.txt_condition)!!.text.startsWith("Door"))
        create.findViewById<View>(R.id.txt_create)!!.performClick()
        stand.await("created and closed") { create.isFinishing }
        // single() throws unless exactly one add went out, so a double create fails here.
        val add = sent("add").single()
        assertTrue(add, add.contains("\"name\":\"Welcome\"") && add.contains(DOOR))
        // The list behind the closed create screen must refresh to show the new linkage.
        stand.await("listed") { rows(list).adapter!!.itemCount == 1 }
    }

    @Test
    fun editLinkageCondition() {
        addNight()
        val list = linkageList()
        stand.await("one linkage") { rows(list).adapter!!.itemCount == 1 }
        rows(list).row(0).findViewById<View>(R.id.layout)!!.performClick()
        val edit = stand.follow(list, LinkageEditActiviy::class.java)
        edit.findViewById<View>(R.id.layout_condition)!!.performClick()
        val picked = pickDoorTriggered(edit)
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
        // No save button is tapped: receiving the new condition alone must produce the success
        // toast and a single edit message naming DOOR.
        stand.await("edited") { ShadowToast.getTextOfLatestToast() == edit.getString(R.string.o_tip_modify_success) }
        assertTrue(sent("edit").single().contains(DOOR))
    }

    @Test
    fun createRefusesAnEmptyNameAndAMissingCondition() {
        val list = linkageList()
        list.findViewById<View>(R.id.btn)!!.performClick()
        val create = stand.follow(list, LinkageCreateActiviy::class.java)
        // A name of only blanks counts as empty and is refused first; with a name given, the
        // missing condition gives the second toast.
        create.findViewById<EditText>(R.id.edit_name)!!.setText("  ")
        create.findViewById<View>(R.id.txt_create)!!.performClick()
        assertEquals(create.getString(R.string.o_tip_input_linkage_name), ShadowToast.getTextOfLatestToast())
        create.findViewById<EditText>(R.id.edit_name)!!.setText("Welcome")
        create.findViewById<View>(R.id.txt_create)!!.performClick()
        assertEquals(create.getString(R.string.o_tip_selector_trigger_condition), ShadowToast.getTextOfLatestToast())
        // Neither refusal may close the screen or send an add.
        assertFalse(create.isFinishing)
        assertTrue(sent("add").isEmpty())
    }

    @Test
    fun newLinkageTakesTheFirstFreeKeyCode() {
        // With key codes 1 and 3 taken, 2 is the lowest free one, and the list must pass it as the
        // keyCode extra; the default of 0 would mean the extra is missing.
        addNight()
        PublicCmd.getInstance().receiveLinkageAdd(3, CENTER, "Away", DOOR, 1)
        stand.await("second stored") { sent("add").size == 2 }
        val list = linkageList()
        stand.await("two linkages") { rows(list).adapter!!.itemCount == 2 }
        list.findViewById<View>(R.id.btn)!!.performClick()
        assertEquals(2, shadowOf(list).nextStartedActivity.getIntExtra("keyCode", 0))
    }

    @Test
    fun renameLinkageFromItsMenu() {
        addNight()
        val list = linkageList()
        stand.await("one linkage") { rows(list).adapter!!.itemCount == 1 }
        rows(list).row(0).findViewById<View>(R.id.layout)!!.performLongClick()
        // Menu item 0 opens EditActivity filled with the linkage's current name.
        pickInDialog(0)
        val edit = stand.follow(list, EditActivity::class.java)
        assertEquals("Night", edit.findViewById<EditText>(R.id.editText)!!.text.toString())
        edit.findViewById<EditText>(R.id.editText)!!.setText("Late")
        edit.findViewById<View>(R.id.txt)!!.performClick()
        // The edit screen's own result code and intent go back to the list, which must then send
        // the rename and toast success.
        shadowOf(list).receiveResult(shadowOf(list).nextStartedActivityForResult.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        stand.await("renamed") { ShadowToast.getTextOfLatestToast() == list.getString(R.string.o_tip_modify_success) }
        assertTrue(sent("edit").single().contains("\"name\":\"Late\""))
    }

    /** The linkage's edit screen, opened from its row of the list. */
    private fun editNight(): LinkageEditActiviy {
        // Expects exactly one linkage, so callers seed it with addNight first.
        val list = linkageList()
        stand.await("one linkage") { rows(list).adapter!!.itemCount == 1 }
        rows(list).row(0).findViewById<View>(R.id.layout)!!.performClick()
        return stand.follow(list, LinkageEditActiviy::class.java)
    }

    @Test
    fun addTheRoadSwitchToALinkage() {
        addNight()
        val edit = editNight()
        edit.findViewById<View>(R.id.img_add)!!.performClick()
        val add = stand.follow(edit, LinkageAddDeviceActivity::class.java)
        val pages = add.findViewById<ViewPager>(R.id.viewPager)!!
        stand.await("devices of the room offered") { pages.adapter?.count == 1 }
        // Measuring and laying out the pager by hand makes it create its first page, so
        // getChildAt(0) has a view to return.
        pages.measure(0, 0)
        pages.layout(0, 0, 1000, 2000)
        val devices = pages.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView)!!
        // Builds every row and takes the one titled Road, so the test does not depend on Road's
        // position in the page.
        val road = (0 until devices.adapter!!.itemCount).map { devices.row(it) }
                .first { it.findViewById<TextView>(R.id.tv_title)!!.text == "Road" }
        road.findViewById<View>(R.id.cl)!!.performClick()
        // The first dialog picks the open operation and the second confirms the addition, after
        // which the add screen must close.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_open)!!.performClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("added and closed") { add.isFinishing }
        assertTrue(sent("adddev").single().contains(ROAD))
        assertEquals(add.getString(R.string.o_tip_math_success), ShadowToast.getTextOfLatestToast())
        // the edit screen lists it with its operation, and the trigger keeps its own
        stand.await("listed as open") {
            // The edit screen must list the single device with the open label.
            rows(edit).adapter?.itemCount == 1 && rows(edit).row(0).findViewById<TextView>(R.id.txt_state)!!.text == edit.getString(R.string.o_open)
        }
        // Adding a device must leave the condition label ending with the trigger text.
        assertTrue(edit.findViewById<TextView>(R.id.txt_condition)!!.text.endsWith(edit.getString(R.string.o_trigger)))
    }

    @Test
    fun removingOneDeviceOfALinkageKeepsTheOthers() {
        addNight()
        // ROAD is seeded before DOOR in linkage 1, and the test expects ROAD in row 0 of the edit
        // screen.
        PublicCmd.getInstance().receiveLinkageDeviceAdd(1, ROAD, CENTER, 1)
        PublicCmd.getInstance().receiveLinkageDeviceAdd(1, DOOR, CENTER, 1)
        stand.await("devices stored") { sent("adddev").size == 2 }
        val edit = editNight()
        stand.await("devices listed") { rows(edit).adapter?.itemCount == 2 }
        rows(edit).row(0).findViewById<View>(R.id.layout)!!.performLongClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("device removed") { rows(edit).adapter?.itemCount == 1 }
        assertTrue(sent("deldev").single().contains(ROAD))
        // Removing one device sends only a deldev for ROAD; no delete of the linkage goes out and
        // the edit screen stays open.
        assertTrue(sent("delete").isEmpty())
        assertFalse(edit.isFinishing)
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val CENTER = "1D000000000002"
        const val DOOR = "1A525500000003"
        const val ROAD = "03525400000004"
        /**
         * DOOR's parent is CENTER while ROAD's is the gateway, and only ROAD carries devdata.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$CENTER","name":"Security center","groupid":"1","pid":"$GATEWAY","type":29,"subtype":0},
            {"id":"$DOOR","name":"Door","groupid":"1","pid":"$CENTER","type":26,"subtype":0},
            {"id":"$ROAD","name":"Road","groupid":"1","pid":"$GATEWAY","type":3,"subtype":0,"devdata":"03000000"}"""
    }
}
