/*
 * Drives the home's favourites tab under Robolectric. Each test first seeds what the tab needs:
 * favourite devices and scenes in the local database, and the scenes' contents in the stand's
 * server state. It then opens the home and waits for a name to appear. After that it acts on views
 * found by their visible text and checks what the server received, what the screen shows and what
 * the database keeps. scenes() and devices() must run before home(), so the seeds are in place
 * when the tab loads. tile(), card() and order() all depend on the lookup of a name's text view.
 */
package com.prirolia.ui.main2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.prirolia.activities.StartStand
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.device.Device04
import com.prirolia.sdk.means.PublicDeviceConvert
import com.prirolia.ui.activity.device.light.LightCActivty
import com.prirolia.ui.main2.activity.LoveDeviceSortActivity
import com.prirolia.ui.main2.activity.scene.LoveSceneSortActivity
import com.prirolia.ui.main2.adapter.BaseSortAdapter
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Sections 3 and 4: the favourites tab the home opens on: its devices (open, switch, remove,
 * reorder), its scenes (run, remove, reorder) and the network / Bluetooth switch, reached from
 * the start with the server stand-in answering. The favourites are what an earlier session of
 * demo left on the phone; the scenes are demo's on the server.
 */
@RunWith(RobolectricTestRunner::class)
class FavouritesJobsTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own stand, and
     * no server state or open screens carry over between tests.
     */
    private val stand = StartStand()

    /**
     * Runs after every test, whether it passed or failed, so whatever the stand started is stopped
     * before the next test builds its own stand.
     */
    @After
    fun stop() = stand.stop()

    /** The scenes of demo's home on the server: Morning turns the ceiling light on. */
    private fun scenes() {
        // This is the state that Morning applies: the light on at brightness 100. Type 4 matches
        // the type that devices() gives the same serial.
        val light = Device04().apply { sn = LIGHT; type = 4; isOn = true; brightness = 100 }
        // The devdata comes from the app's own converter, so the scene stores it in the form the
        // app encodes rather than a hand-written string.
        val on = PublicDeviceConvert.getInstance().convertDevice(light).devdata
        // The !! fails the test at once if the stand's server has no home named demo.
        val home = stand.server.state.homes["demo"]!!
        // The index becomes sortidx, so Morning is 0 and Evening is 1. reorderFavouriteScenes
        // relies on this starting order when it checks for the flipped one.
        listOf("s1" to "Morning", "s2" to "Evening").forEachIndexed { i, (id, name) ->
            home.scenes.add(JsonParser.parseString("""{"id":"$id","name":"$name","imageno":1,"sortidx":$i}""").asJsonObject)
            // Each scene gets its own device list here. Evening's list stays empty, while s1's
            // list must exist for the next step's !! to pass.
            home.sceneDevices[id] = mutableListOf()
        }
        // Only Morning does anything: it sets the light to the on state built above.
        home.sceneDevices["s1"]!!.add(JsonParser.parseString("""{"id":"$LIGHT","type":4,"subtype":0,"devdata":"$on"}""").asJsonObject)
        PriroliaDBOperation.getInstance().insertLoveSceneList(listOf(
                SceneBean().apply { id = "s1"; name = "Morning" }, SceneBean().apply { id = "s2"; name = "Evening" }), "demo")
    }

    /** The ceiling light and the wall switch as demo's favourite devices, in this order. */
    private fun devices() {
        // The order field fixes the light at 0 and the switch at 1. reorderFavouriteDevices
        // asserts this order before it swaps the two.
        PriroliaDBOperation.getInstance().insertAllLoveBase(arrayListOf(
                BaseBean().apply { sn = LIGHT; type = 4; order = 0 }, BaseBean().apply { sn = SWITCH; type = 1; order = 1 }), "demo")
    }

    private fun home(shown: String): Activity {
        val home = stand.home()
        // Waits on the visible texts rather than idling a fixed number of rounds, so the tile
        // lookups that follow find loaded favourites.
        stand.await("favourites shown") { stand.texts(home).contains(shown) }
        return home
    }

    /** The favourite tile (device or scene) showing the name. */
    private fun tile(home: Activity, name: String): View = stand.find(home.window.decorView, name).parent as View

    /** The tile's card, which takes the taps. */
    private fun card(home: Activity, name: String): View = tile(home, name).findViewById(R.id.cl)!!

    /** The names the list shows, in order. */
    private fun order(home: Activity, vararg names: String) = stand.texts(home).filter { it in names }

    @Test
    fun runAFavouriteScene() {
        scenes()
        devices()
        val home = home("Morning")
        // The light's switch starts unselected, so a selected state later on can only come from
        // running the scene.
        assertFalse(tile(home, "Ceiling light").findViewById<View>(R.id.iv_switch)!!.isSelected)
        card(home, "Morning").performClick()
        // any() accepts the run even when other messages share the "40" code; only one that
        // mentions s1 counts.
        stand.await("scene run") { stand.received("40").any { it.contains("s1") } }
        // This is awaited rather than asserted straight away, because the tile may update only
        // after the run has gone through.
        stand.await("the light shown on") { tile(home, "Ceiling light").findViewById<View>(R.id.iv_switch)!!.isSelected }
    }

    @Test
    fun openAndSwitchAFavouriteDevice() {
        devices()
        val home = home("Ceiling light")
        // The switch icon and the card act separately: the icon sends the switch message, and the
        // card opens the device's own screen.
        tile(home, "Ceiling light").findViewById<View>(R.id.iv_switch)!!.performClick()
        stand.await("switched") { stand.received("08").any { it.contains(LIGHT) } }
        card(home, "Ceiling light").performClick()
        val light = stand.expect(home, LightCActivty::class.java)
        assertTrue(stand.texts(light).contains("Ceiling light"))
    }

    @Test
    fun removeAFavouriteDeviceAndScene() {
        scenes()
        devices()
        val home = home("Morning")
        // A long press on the card, not a click, is what brings up the removal confirmation.
        card(home, "Ceiling light").performLongClick()
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("device removed") { !stand.texts(home).contains("Ceiling light") }
        card(home, "Evening").performLongClick()
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("scene removed") { !stand.texts(home).contains("Evening") }
        // The database is checked as well as the screen, so both removals must persist: only the
        // switch and s1 remain.
        assertEquals(listOf(SWITCH), PriroliaDBOperation.getInstance().queryLoveBaseList("demo").map { it.sn })
        assertEquals(listOf("s1"), PriroliaDBOperation.getInstance().queryLoveSceneList("demo").map { it.id })
    }

    @Test
    fun reorderFavouriteDevices() {
        devices()
        val home = home("Wall switch")
        assertEquals(listOf("Ceiling light", "Wall switch"), order(home, "Ceiling light", "Wall switch"))
        home.findViewById<View>(R.id.tv_device_edit)!!.performClick()
        val sort = stand.expect(home, LoveDeviceSortActivity::class.java)
        // what the drag does when the wall switch passes the ceiling light
        (sort.findViewById<RecyclerView>(R.id.rv_sort_list)!!.adapter as BaseSortAdapter<*>).onItemMove(1, 0)
        // Tapping txt saves the sorted list. The wait then expects the home tab to show the new
        // order without being reopened.
        sort.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("new order shown") { order(home, "Ceiling light", "Wall switch") == listOf("Wall switch", "Ceiling light") }
    }

    @Test
    fun reorderFavouriteScenes() {
        scenes()
        val home = home("Evening")
        home.findViewById<View>(R.id.tv_scene_edit)!!.performClick()
        // Unlike the device sort, the scene sort screen is opened here from the intent the tab
        // asked with. Its result therefore has to be handed back by hand further down.
        val asked = stand.next(home)
        val sort = stand.open(LoveSceneSortActivity::class.java, asked)
        (sort.findViewById<RecyclerView>(R.id.rv_sort_list)!!.adapter as BaseSortAdapter<*>).onItemMove(1, 0)
        sort.findViewById<View>(R.id.txt)!!.performClick()
        // The screen finishing signals that the save is done and its result has been set.
        stand.await("saved") { sort.isFinishing }
        // the system hands the screen's result to the tab that asked for it
        shadowOf(home).receiveResult(asked, shadowOf(sort).resultCode, shadowOf(sort).resultIntent)
        stand.await("new order shown") { order(home, "Morning", "Evening") == listOf("Evening", "Morning") }
    }

    @Test
    fun switchBetweenNetworkAndBluetooth() {
        val home = stand.home()
        // A fresh stand starts in network mode; the tap is what should change it.
        assertFalse(Tool_SharePreference.isBluetooth())
        home.findViewById<View>(R.id.rlt_net_bluetooth)!!.performClick()
        // Idles for twelve rounds so the switch to Bluetooth has finished before the preference
        // and the icon are read.
        stand.idle(12)
        assertTrue(Tool_SharePreference.isBluetooth())
        // The icon is identified by the resource id that Robolectric's drawable shadow records.
        assertEquals(R.drawable.ic_set_bluetooth, shadowOf(home.findViewById<ImageView>(R.id.iv_right)!!.drawable).createdFromResId)
        assertTrue(home.findViewById<View>(R.id.rlt_net_bluetooth)!!.isEnabled)
    }

    companion object {
        /**
         * Serials shared by the seeds and the assertions. The removal test expects SWITCH to be
         * the only favourite device left.
         */
        const val LIGHT = "04A0B1C2D30001"
        const val SWITCH = "01A0B1C2D30002"
    }
}
