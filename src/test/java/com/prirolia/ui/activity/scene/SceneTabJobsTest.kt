/*
 * Tests the scenes tab of Main2Activity and the screens it opens. The ScenesStand is built from
 * this file's devices plus TimerJobsTest.FAMILIES. seed adds scenes through PublicCmd, waits for
 * their 2E commands, adds the lamp as an action of the first scene and returns the stored list.
 * sceneList clears the captured list, asks for a new one and waits until onEvent fills it. The
 * helpers find rows by their text, scrolling each position into view first; tests check grid
 * counts, recorded commands or a list fetched after the action.
 */
package com.prirolia.ui.activity.scene

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.timer.ScenesStand
import com.prirolia.ui.activity.timer.TimerJobsTest
import com.prirolia.ui.main2.activity.Main2Activity
import com.prirolia.ui.main2.activity.scene.SceneAddDeviceActivity
import com.prirolia.ui.main2.activity.scene.SceneDeviceListActivity
import com.prirolia.ui.main2.activity.scene.ScenePairActivity
import com.prirolia.ui.main2.activity.scene.SceneSortActivity
import com.prirolia.ui.main2.adapter.BaseSortAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Section 7 jobs: the scenes tab of the home, and the screens it opens with the extras it passes them. */
@RunWith(RobolectricTestRunner::class)
class SceneTabJobsTest {

    private lateinit var stand: ScenesStand
    private var scenes: List<SceneBean>? = null

    @Subscribe
    fun onEvent(event: ResultEvent) {
        @Suppress("UNCHECKED_CAST")
        if (event.type == 53) scenes = event.obj as List<SceneBean>
    }

    @Before
    fun setUp() {
        stand = ScenesStand(DEVICES).login()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        stand.stop()
    }

    /** Stores the scenes in the stand-in, the lamp as the action of the first. */
    private fun seed(vararg names: String): List<SceneBean> {
        names.forEach { PublicCmd.getInstance().receiveSceneAdd(it, 1) }
        // The count includes every 2E the stand has recorded, so this wait holds only when seed is
        // the test's first scene addition.
        stand.await("scenes added") { stand.received("2E").size == names.size }
        // The first name's id is taken from a fresh list, since the add command gives no id back.
        PublicCmd.getInstance().receiveSceneDeviceAdd(sceneList().first { it.name == names[0] }.id, stand.bean(LAMP))
        stand.await("action added") { stand.received("36").isNotEmpty() }
        return sceneList()
    }

    private fun sceneList(): List<SceneBean> {
        // Cleared first so the await waits for the reply to this request, not for an earlier list.
        scenes = null
        PublicCmd.getInstance().receiveSceneGet()
        stand.await("scene list") { scenes != null }
        return scenes!!
    }

    /** The home started and its scenes tab chosen, once the grid shows the scenes. */
    private fun sceneTab(count: Int): Main2Activity {
        val home = stand.home()
        home.findViewById<View>(R.id.llt_sence)!!.performClick()
        // The grid or its adapter may not exist yet, so the safe calls keep the check false rather
        // than throwing.
        stand.await("scenes shown") { grid(home)?.adapter?.itemCount == count }
        return home
    }

    private fun grid(home: Activity) = home.findViewById<RecyclerView>(R.id.rv_scene_list)

    /** The row of the list whose text view shows the text. */
    private fun row(list: RecyclerView, id: Int, text: String): View =
            (0 until list.adapter!!.itemCount).asSequence().map { list.scrollToPosition(it); list.row(it) }
                    .first { it.findViewById<TextView>(id)!!.text == text }

    private fun sceneRow(home: Activity, name: String) = row(grid(home)!!, R.id.tv_scene_name, name)

    /** Long-presses the scene and picks an entry of its menu (0 favourite, 1 rename, 2 delete). */
    private fun menu(home: Activity, name: String, entry: Int) {
        // Long-pressing the row's cl opens the menu dialog, and the entry at the given position of
        // its list is clicked.
        sceneRow(home, name).findViewById<View>(R.id.cl)!!.performLongClick()
        ShadowDialog.getLatestDialog()!!.findViewById<RecyclerView>(R.id.rv_list)!!.row(entry)
                .findViewById<View>(R.id.tv_content)!!.performClick()
    }

    @Test
    fun runSceneFromTheTab() {
        val id = seed("Morning")[0].id
        val home = sceneTab(1)
        sceneRow(home, "Morning").findViewById<View>(R.id.cl)!!.performClick()
        // Tapping the scene must send a 40 command carrying the id seed returned.
        stand.await("scene run") { stand.received("40").any { it.contains(id) } }
    }

    @Test
    fun deleteSceneFromItsMenu() {
        seed("Morning", "Evening")
        val home = sceneTab(2)
        menu(home, "Evening", 2)
        // Confirming the delete dialog leaves one tile, and a fresh list from the server holds
        // only Morning.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("one scene left") { grid(home)!!.adapter!!.itemCount == 1 }
        assertEquals(listOf("Morning"), sceneList().map { it.name })
    }

    @Test
    fun favouriteSceneFromItsMenu() {
        seed("Morning")
        val home = sceneTab(1)
        menu(home, "Morning", 0)
        // The menu is opened again after favouriting, and its first entry must now read as
        // cancel-favourite.
        sceneRow(home, "Morning").findViewById<View>(R.id.cl)!!.performLongClick()
        val first = ShadowDialog.getLatestDialog()!!.findViewById<RecyclerView>(R.id.rv_list)!!.row(0)
        assertEquals(home.getString(R.string.o_cancel_love), first.findViewById<TextView>(R.id.tv_content)!!.text)
    }

    @Test
    fun sortScenesMovesTheSecondFirst() {
        // The seeded list is copied into an ArrayList for the "data" extra.
        val sort = stand.start(SceneSortActivity::class.java, Intent().putExtra("data", ArrayList(seed("Morning", "Evening"))))
        (sort.findViewById<RecyclerView>(R.id.rv_sort_list)!!.adapter as BaseSortAdapter<*>).onItemMove(1, 0)
        // Moving row 1 to 0 and saving must put Evening first in the server's list.
        sort.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("order saved") { sort.isFinishing }
        assertEquals(listOf("Evening", "Morning"), sceneList().map { it.name })
    }

    /** The scene's details, opened with the scene the tab's set button passes. */
    private fun details(scene: SceneBean) =
            stand.start(SceneDeviceListActivity::class.java, Intent().putExtra("SceneBean", scene))

    @Test
    fun changeTheLampActionOfAScene() {
        val details = details(seed("Morning")[0])
        val actions = details.findViewById<RecyclerView>(R.id.rv_wan_device_list)!!
        stand.await("lamp listed") { actions.adapter?.itemCount == 1 }
        // Tapping the lamp's row opens its dialog; choosing close and confirming must send a 3A
        // command naming the lamp.
        actions.row(0).findViewById<View>(R.id.cl)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()!!
        dialog.findViewById<View>(R.id.txt_close)!!.performClick()
        dialog.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("action changed") { stand.received("3A").any { it.contains(LAMP) } }
    }

    @Test
    fun everyFamilyDialogSavesTheSceneAction() {
        val scene = seed("Morning")[0]
        TimerJobsTest.FAMILY_SNS.forEach { PublicCmd.getInstance().receiveSceneDeviceAdd(scene.id, stand.bean(it)) }
        // The 36 count is one for the lamp plus one for each family device added here.
        stand.await("actions added") { stand.received("36").size == 1 + TimerJobsTest.FAMILY_SNS.size }
        val actions = details(scene).findViewById<RecyclerView>(R.id.rv_wan_device_list)!!
        stand.await("actions listed") { actions.adapter?.itemCount == 1 + TimerJobsTest.FAMILY_SNS.size }
        // Each row is scrolled into view before it is tapped. Dialogs differ in their confirm
        // view, so txt_confirm is tried first, then btn_confirm.
        for (position in 0 until actions.adapter!!.itemCount) {
            actions.scrollToPosition(position)
            actions.row(position).findViewById<View>(R.id.cl)!!.performClick()
            // each family's dialog, confirmed with the action it offers first
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
                (it.findViewById<View>(R.id.txt_confirm) ?: it.findViewById(R.id.btn_confirm))!!.performClick()
            }
            // Idling lets each confirm's request go out before the next row is tapped.
            ShadowLooper.idleMainLooper()
        }
        // The lambda is re-run on every poll, and lists the family devices that have no 3A command
        // yet.
        val unsaved = { TimerJobsTest.FAMILY_SNS.filter { sn -> stand.received("3A").none { it.contains(sn) } } }
        // the road, bath and ZH central air dialogs want a road, an operation or an indoor unit
        // chosen; a power box has no scene action
        val choose = with(TimerJobsTest) { listOf(ROADS, ROADS_S, ROADS_DIRECT, AIR_ZH, BATH, BOX) }
        // The lists are compared with ==, so choose has to follow FAMILY_SNS's order.
        stand.await("every other action saved") { unsaved() == choose }
    }

    @Test
    fun removeTheLampFromAScene() {
        val details = details(seed("Morning")[0])
        val actions = details.findViewById<RecyclerView>(R.id.rv_wan_device_list)!!
        stand.await("lamp listed") { actions.adapter?.itemCount == 1 }
        // Long-pressing the lamp and confirming empties the list and sends a single 38 command
        // naming the lamp.
        actions.row(0).findViewById<View>(R.id.cl)!!.performLongClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("lamp removed") { actions.adapter!!.itemCount == 0 }
        assertTrue(stand.received("38").single().contains(LAMP))
    }

    @Test
    fun addTheHeaterToAScene() {
        val details = details(seed("Morning")[0])
        stand.await("lamp listed") { details.findViewById<RecyclerView>(R.id.rv_wan_device_list)!!.adapter?.itemCount == 1 }
        details.findViewById<View>(R.id.btn)!!.performClick()
        val add = stand.follow(details, SceneAddDeviceActivity::class.java)
        // Elvis binds tighter than >, so the check is (itemCount ?: 0) > 0, and stays false while
        // there is no adapter.
        stand.await("devices of the room offered") { add.findViewById<RecyclerView>(R.id.rv_list)?.adapter?.itemCount ?: 0 > 0 }
        // Tapping the Heater row and confirming the dialog must send a 36 command naming the
        // heater.
        row(add.findViewById(R.id.rv_list)!!, R.id.tv_name, "Heater").findViewById<View>(R.id.cl)!!.performClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("heater added") { stand.received("36").any { it.contains(HEATER) } }
    }

    @Test
    fun pairSceneToAKeySendsThePairCommandToTheCenter() {
        // the first visit has the server number the scene; the scene list then holds its number
        details(seed("Morning")[0]).onBackPressed()
        stand.await("scene numbered") { stand.received("32").isNotEmpty() }
        // The details are reopened with the scene from a fresh list, which now carries its number.
        val details = details(sceneList()[0])
        details.findViewById<View>(R.id.tv_scene_pair)!!.performClick()
        val pair = stand.follow(details, ScenePairActivity::class.java)
        stand.await("center chosen") { pair.findViewById<TextView>(R.id.tv_name)!!.text == "Center" }
        pair.findViewById<View>(R.id.tv_pair)!!.performClick()
        // Pairing sends an 08 command naming the center, after which the pair button is disabled.
        stand.await("pair command sent") { stand.received("08").any { it.contains(CENTER) } }
        assertFalse(pair.findViewById<View>(R.id.tv_pair)!!.isEnabled)
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val CENTER = "32000000000004"
        const val LAMP = "04000000000003"
        const val HEATER = "17000000000002"
        /**
         * Both the gateway and CENTER are marked as centers, the lamp and heater hang off the
         * gateway, and TimerJobsTest's family devices are appended.
         */
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$CENTER","name":"Center","groupid":"1","type":50,"subtype":0,"iscenter":true},
            {"id":"$HEATER","name":"Heater","groupid":"1","pid":"$GATEWAY","type":23,"subtype":0},
            {"id":"$LAMP","name":"Lamp","groupid":"1","pid":"$GATEWAY","type":4,"subtype":0}""" + TimerJobsTest.FAMILIES
    }
}
