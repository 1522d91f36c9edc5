package com.prirolia.ui.activity.device.omnipotent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.config.iflytek.IrStand
import com.prirolia.other.R
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleFanFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Section 18 jobs of the universal IR remote (type 32) that start on screens opening device info:
 * its list of learned appliances with an appliance's keypad and deleting one, and the
 * single-appliance remote with its keypad and changing its appliance.
 */
@RunWith(RobolectricTestRunner::class)
class OmnipotentListJobsTest {

    /**
     * A new stand for every test, so server state and recorded messages never carry over from one
     * test to the next.
     */
    private lateinit var stand: IrStand

    @Before
    fun setUp() {
        stand = IrStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    /**
     * Counts every "08" message the stand has received that contains the serial. The keypad tests
     * compare this with a count taken just before the press.
     */
    private fun sent(sn: String) = stand.received("08").count { it.contains(sn) }

    /** Opens the remote's list and waits until its appliances are laid out. */
    private fun listed(count: Int): Pair<OmnipotentListActivity, RecyclerView> {
        val list = stand.open(OmnipotentListActivity::class.java, REMOTE)
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Under Robolectric nothing lays the RecyclerView out, so each poll measures and lays it
        // out by hand. Without that, findViewHolderForAdapterPosition(0) in the callers would
        // return null even once the adapter holds the appliances.
        stand.await("$count appliances listed") { recycler.measure(0, 0); recycler.layout(0, 0, 500, 1000); recycler.adapter?.itemCount == count }
        return list to recycler
    }

    @Test
    fun listShowsTheTvAndItsKeypadSendsPower() {
        val (list, recycler) = listed(1)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl)!!.performClick()
        val keypad = stand.follow(list, OmnipotentMainActivity::class.java)
        // The baseline makes the wait need a new frame after the power press, so frames sent while
        // logging in or opening the keypad cannot satisfy it.
        val before = sent(REMOTE)
        keypad.findViewById<View>(R.id.ll_power)!!.performClick()
        stand.await("power frame") { sent(REMOTE) > before }
    }

    @Test
    fun deletingTheTvFromTheListRemovesItAtTheRemote() {
        val (list, recycler) = listed(1)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl)!!.performLongClick()
        pickInDialog(0) // delete, then confirm
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("deleted") { ShadowToast.getTextOfLatestToast() == list.getString(R.string.o_tip_delete_success) }
        // The adapter is checked only after the success toast, when the deleted row must already
        // be gone from the list.
        assertEquals(0, recycler.adapter!!.itemCount)
        // the delete names the TV's own type, 02
        assertEquals(1, stand.received("08").count { it.contains("A1010200000000") })
        assertEquals("", stand.server.state.findHome("alice")!!.devices[REMOTE]!!.get("devdata").asString)
    }

    @Test
    fun singleRemoteChangesItsApplianceToAFan() {
        val screen = stand.open(OmnipotentSingleMainActivity::class.java, SINGLE)
        screen.findViewById<View>(R.id.btn)!!.performClick()
        // The menu behind btn is a PopupWindow, so it is reached through the application shadow's
        // latest popup window rather than through a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(R.id.ll_switch)!!.performClick()
        // The started intent is kept: stand.start launches the change screen from it, and
        // receiveResult below must be given the same intent.
        val asked = shadowOf(screen).nextStartedActivity
        val change = stand.start(OmnipotentAddActivity::class.java, asked)
        assertEquals(change.getString(R.string.o_aircentral_zh_switch_device), stand.title(change))
        val types = change.findViewById<RecyclerView>(R.id.recyclerView)!!
        types.measure(0, 0)
        types.layout(0, 0, 500, 1000)
        types.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.layout)!!.performClick() // fan
        change.findViewById<View>(R.id.txt)!!.performClick()
        // the TV is removed and a fan added in its place at the remote
        stand.await("changed") { ShadowToast.getTextOfLatestToast() == change.getString(R.string.o_tip_change_success) }
        // Only the first four characters of the stored devdata are compared.
        assertEquals("0006", stand.server.state.findHome("alice")!!.devices[SINGLE]!!.get("devdata").asString.take(4))
        // Robolectric returns no result on its own, so the change screen's result code is handed
        // back to the single screen with no data. That is what leads it to rebuild its keypad as
        // the fan fragment.
        shadowOf(screen).receiveResult(asked, shadowOf(change).resultCode, null)
        stand.await("fan keypad") { screen.supportFragmentManager.fragments.any { it is OmniSingleFanFragment } }
    }

    @Test
    fun singleRemoteOpensItsAppliancesKeypad() {
        val screen = stand.open(OmnipotentSingleMainActivity::class.java, SINGLE)
        stand.await("keypad shown") { screen.findViewById<android.view.View>(R.id.ll_power)!! != null }
        val before = sent(SINGLE)
        screen.findViewById<android.view.View>(R.id.ll_power)!!.performClick()
        stand.await("power frame") { sent(SINGLE) > before }
    }

    /**
     * DEVICES is a comma-separated run of JSON objects: a central gateway, plus two online type-32
     * remotes whose pid is the gateway and that hold the same TV child.
     */
    companion object {
        const val GATEWAY = "FE000000000001"
        const val REMOTE = "20000000000002"
        const val SINGLE = "20000000000003"
        /** one TV (type 02) child with id 01: id type group version mode temp speed td lr */
        const val TV_CHILD = "01020001010000000000"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$REMOTE","name":"Remote","groupid":"1","pid":"$GATEWAY","type":32,"subtype":0,"online":true,"devdata":"$TV_CHILD"},
            {"id":"$SINGLE","name":"Single","groupid":"1","pid":"$GATEWAY","type":32,"subtype":2,"online":true,"devdata":"$TV_CHILD"}"""
    }
}
