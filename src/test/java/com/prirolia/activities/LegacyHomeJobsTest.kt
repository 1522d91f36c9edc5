/*
 * Runs the legacy home under Robolectric from start to finish. Each test seeds the stub server's
 * "demo" home, turns on the legacy_home preference and logs in through StartStand. It then taps
 * the home's views and uses await until the stub's stored lists, the requests it recorded by
 * command byte, or the screens show the result. StartStand owns the screen stack and the stub
 * server. AppReleaseServer answers release lists only in the two settings tests, which start it.
 * Both are stopped after every test.
 */
package com.prirolia.activities

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.prirolia.adapter.CommonAdapter
import com.prirolia.adapter.SceneAdapter
import com.prirolia.main.R
import com.prirolia.stub.http.AppReleaseServer
import com.prirolia.ui.activity.device.light.LightCActivty
import com.prirolia.ui.activity.scene.SceneAddDeviceActivity
import com.prirolia.ui.activity.scene.SceneCreateOrEditActivity
import com.prirolia.ui.activity.scene.SceneListActivity
import com.prirolia.ui.activity.scene.adapter.SceneDeviceAdapter
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URI

/**
 * Section 28: the legacy home the start opens when the setting says so: its common list, its
 * device grid, its scene list with a scene's details, and its settings' version check, with the
 * server stand-in answering.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyHomeJobsTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh StartStand.
     * Constructing it starts the stub server from the seed file and waits for its port.
     */
    private val stand = StartStand()
    /**
     * Only the two settings tests start this release server, on the port taken from
     * start_server_http.
     */
    private val releases = AppReleaseServer()

    /**
     * The release server is stopped first. The stand then destroys the screens still open, ends
     * the app's connection and stops the stub server.
     */
    @After
    fun stop() {
        releases.stop()
        stand.stop()
    }

    /**
     * A getter, so each read returns the stub's live home object. The !! fails at once if the seed
     * has no "demo" home.
     */
    private val demo get() = stand.server.state.homes["demo"]!!

    private fun legacyHome(): Activity {
        // commit writes the flag before stand.home() launches the app, so the start reads it and
        // opens MainActivity instead of Main2Activity.
        stand.app.getSharedPreferences("start", Context.MODE_PRIVATE).edit().putBoolean("legacy_home", true).commit()
        return stand.home()
    }

    /** The view of the home's tab: 0 common list, 1 devices, 2 scenes, 3 settings. */
    private fun tab(home: Activity, index: Int): View =
            (home as FragmentActivity).supportFragmentManager.findFragmentByTag("$index")!!.requireView()

    /** The row showing the name, in the tab's list. */
    private fun row(tab: View, name: String): View = stand.find(tab, name).parent as View

    /**
     * The common list is seeded with LIGHT and SWITCH in that order; the test switches the light,
     * then reorders the list, then removes the light.
     */
    @Test
    fun commonDevicesList() {
        // The list is seeded before the home opens, because the home reads it when it opens.
        demo.common.addAll(listOf(LIGHT, SWITCH))
        val home = legacyHome()
        val common = tab(home, 0)
        stand.await("common devices listed") { stand.texts(home).containsAll(listOf("Ceiling light", "Wall switch")) }
        // The power icon in the light's row must send a command 08 request that carries the
        // light's id.
        row(common, "Ceiling light").findViewById<View>(R.id.iv_power)!!.performClick()
        stand.await("switched") { stand.received("08").any { it.contains(LIGHT) } }

        // This opens sort mode. onItemMove(1, 0) moves the second row to the top, so [LIGHT,
        // SWITCH] becomes [SWITCH, LIGHT], and tv_ok saves that order to the stub.
        common.findViewById<View>(R.id.iv_sort)!!.performClick()
        (common.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as CommonAdapter).onItemMove(1, 0)
        common.findViewById<View>(R.id.tv_ok)!!.performClick()
        stand.await("order saved") { demo.common == listOf(SWITCH, LIGHT) }

        // A long press on the row's cl view opens a menu dialog. idle(2) lets the menu show before
        // stand.dialog() picks the last dialog still showing.
        row(common, "Ceiling light").findViewById<View>(R.id.cl)!!.performLongClick()
        stand.idle(2)
        stand.tap(stand.dialog(), stand.app.getString(R.string.o_remove_common_list))
        // Removing from the menu opens a second dialog that asks for confirmation.
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("removed") { !stand.texts(home).contains("Ceiling light") }
        assertEquals(listOf(SWITCH), demo.common)
    }

    @Test
    fun renameACommonDeviceToAnotherDevicesName() {
        demo.common.addAll(listOf(LIGHT, SWITCH))
        // The switch is renamed in the stub before the home opens, so the list shows "Hall lamp"
        // next to "Ceiling light".
        demo.devices[SWITCH]!!.addProperty("name", "Hall lamp")
        val home = legacyHome()
        val common = tab(home, 0)
        stand.await("common devices listed") { stand.texts(home).containsAll(listOf("Ceiling light", "Hall lamp")) }
        stand.longPressMenu(common, "Ceiling light", R.id.cl, R.string.o_modify_name)
        stand.dialog().findViewById<EditText>(R.id.edit_message)!!.setText("Hall lamp")
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("the repeat told") { ShadowToast.getTextOfLatestToast() == stand.app.getString(R.string.o_tip_device_name_is_repeat) }
        // The test requires the repeated name to be rejected before any command 12 request is
        // sent.
        assertTrue(stand.received("12").isEmpty())
    }

    @Test
    fun roomDeviceGrid() {
        val home = legacyHome()
        // The devices tab is opened with its tab button before tab(home, 1) looks up the fragment
        // tagged "1".
        home.findViewById<View>(R.id.tv_tab_device)!!.performClick()
        val devices = tab(home, 1)
        stand.await("devices shown") { stand.texts(home).contains("Ceiling light") }
        row(devices, "Ceiling light").findViewById<View>(R.id.cl)!!.performLongClick()
        stand.idle(2)
        stand.tap(stand.dialog(), stand.app.getString(R.string.o_add_common_list))
        // Equality with [LIGHT] holds only if the seeded common list starts empty.
        stand.await("added to the common list") { demo.common == listOf(LIGHT) }
        home.findViewById<View>(R.id.tv_tab_common)!!.performClick()
        stand.await("common list shows it") { stand.texts(home).contains("Ceiling light") }

        // Tapping a common row opens the device's own screen; expect checks its class.
        row(tab(home, 0), "Ceiling light").findViewById<View>(R.id.cl)!!.performClick()
        stand.expect(home, LightCActivty::class.java)
    }

    /** Morning (the light) and Evening (no devices) listed on the legacy home's scenes tab. */
    private fun scenesTab(): Activity {
        // Each scene gets its list index as sortidx, so Morning is 0 and Evening is 1. Each scene
        // also gets an empty device list.
        listOf("s1" to "Morning", "s2" to "Evening").forEachIndexed { i, (id, name) ->
            demo.scenes.add(JsonParser.parseString("""{"id":"$id","name":"$name","imageno":1,"sortidx":$i}""").asJsonObject)
            demo.sceneDevices[id] = mutableListOf()
        }
        // The copy makes the scene's entry a separate JSON object, so changes to it do not reach
        // the home's device.
        demo.sceneDevices["s1"]!!.add(demo.devices[LIGHT]!!.deepCopy())
        val home = legacyHome()
        home.findViewById<View>(R.id.tv_tab_scene)!!.performClick()
        stand.await("scenes listed") { stand.texts(home).containsAll(listOf("Morning", "Evening")) }
        return home
    }

    @Test
    fun sceneList() {
        val home = scenesTab()
        val scenes = tab(home, 2)

        // This reorders [Morning, Evening] to [Evening, Morning], so after tv_ok the stub's scene
        // ids read [s2, s1].
        scenes.findViewById<View>(R.id.iv_sort)!!.performClick()
        (scenes.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as SceneAdapter).onItemMove(1, 0)
        scenes.findViewById<View>(R.id.tv_ok)!!.performClick()
        stand.await("order saved") { demo.scenes.map { it.get("id").asString } == listOf("s2", "s1") }

        row(scenes, "Morning").findViewById<View>(R.id.cl)!!.performClick()
        val details = stand.expect(home, SceneListActivity::class.java)
        val actions = details.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as SceneDeviceAdapter
        stand.await("the scene's devices listed") { actions.datas.map { it.baseBean.name } == listOf("Ceiling light") }
        // The idle lets StartStand destroy the finished details screen and resume the home before
        // the next tap.
        details.finish()
        stand.idle(2)

        // Only the intent is checked: it must name SceneCreateOrEditActivity with isCreate set to
        // true. The screen itself is never opened.
        scenes.findViewById<View>(R.id.iv_add)!!.performClick()
        assertTrue(stand.next(home).let { it.component!!.className == SceneCreateOrEditActivity::class.java.name && it.getBooleanExtra("isCreate", false) })
    }

    @Test
    fun runASceneWithItsSwitch() {
        val home = scenesTab()
        // two taps before any answer, the second on a scene with no devices: each runs once, on its own answer
        listOf("Morning", "Evening").forEach { row(tab(home, 2), it).findViewById<View>(R.id.iv_scene_set)!!.performClick() }
        // Exactly two command 3E requests are needed, one for each tap.
        stand.await("the scenes run") { stand.received("3E").size == 2 }

        // the details screen's own ask for the devices runs nothing, nor after a device is added to the empty scene
        demo.sceneDevices["s2"]!!.add(demo.devices[SWITCH]!!.deepCopy())
        row(tab(home, 2), "Evening").findViewById<View>(R.id.cl)!!.performClick()
        val details = stand.expect(home, SceneListActivity::class.java)
        val actions = details.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as SceneDeviceAdapter
        stand.await("the scene's devices listed") { actions.datas.size == 1 }
        stand.idle(2)
        // Every request contains "", so its count of 2 means no third run happened. LIGHT appears
        // only in Morning's run, and SWITCH appears in no run, so opening the details screen ran
        // nothing.
        assertEquals(listOf(2, 1, 0), listOf("", LIGHT, SWITCH).map { sn -> stand.received("3E").count { it.contains(sn) } })
    }

    @Test
    fun addADeviceToASceneFromItsDetails() {
        // The only scene is Evening, and it starts with no devices.
        demo.scenes.add(JsonParser.parseString("""{"id":"s1","name":"Evening","imageno":1,"sortidx":0}""").asJsonObject)
        demo.sceneDevices["s1"] = mutableListOf()
        val home = legacyHome()
        home.findViewById<View>(R.id.tv_tab_scene)!!.performClick()
        stand.await("scene listed") { stand.texts(home).contains("Evening") }
        row(tab(home, 2), "Evening").findViewById<View>(R.id.cl)!!.performClick()
        val details = stand.expect(home, SceneListActivity::class.java)
        stand.idle(2)
        details.findViewById<View>(R.id.iv_more)!!.performClick()
        // The iv_more tap shows a popup window, and its ll_add item opens the add-device screen.
        shadowOf(stand.app).latestPopupWindow.contentView.findViewById<View>(R.id.ll_add)!!.performClick()
        val add = stand.expect(details, SceneAddDeviceActivity::class.java)
        stand.await("devices offered") { stand.texts(add).contains("Ceiling light") }
        stand.tap(add.window.decorView, "Ceiling light")
        // Tapping a device opens a dialog: txt_open picks an action and txt_confirm adds the
        // device.
        stand.dialog().findViewById<View>(R.id.txt_open)!!.performClick()
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("added") { ShadowToast.getTextOfLatestToast() == stand.app.getString(R.string.o_tip_add_success) }
        // The stub's s1 list must now hold only the light's id.
        assertEquals(listOf(LIGHT), demo.sceneDevices["s1"]!!.map { it.get("id").asString })
    }

    @Test
    fun settingsCheckTheVersionWhenOpened() {
        // The release server listens on the port of the same address the app uses.
        releases.start(URI(stand.app.getString(R.string.start_server_http)).port)
        val url = stand.app.getString(R.string.start_server_http) + "/app-2.apk"
        releases.addRelease(stand.app.packageName, 2, 1, url, "Scenes run faster")
        // Opening the home is enough to trigger the check; no tab is tapped.
        legacyHome()
        stand.await("the release list asked") { releases.received.isNotEmpty() }
        // the background check saves the address, then the minimum version
        stand.await("the update noted") { Tool_SharePreference.getUpdateUrl() == url && Tool_SharePreference.getMinVersion() == "1" }
        // told only when the user asks; the next start is stopped by the forced update
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.txt_update) != null })
        // This checks only the stored update values; the app is not restarted.
        assertTrue(Tool_Utlis.isNeedForceUpdate())
    }

    @Test
    fun settingsCheckForAnUpdateWhenNoneIsListed() {
        releases.start(URI(stand.app.getString(R.string.start_server_http)).port)
        // The only release listed belongs to another package, so the check finds nothing for this
        // app.
        releases.addRelease("com.example.other", 2, 1, "http://example.invalid/other.apk", "Not this app")
        val home = legacyHome()
        stand.await("the release list asked") { releases.received.isNotEmpty() }
        home.findViewById<View>(R.id.tv_tab_setting)!!.performClick()
        // Tapping the version row asks for the release list a second time.
        tab(home, 3).findViewById<View>(com.letterpigeon.smart.R.id.layout_version_update)!!.performClick()
        stand.await("the release list asked again") { releases.received.size == 2 }
        // The check has ended when no dialog with a message view is still showing.
        stand.await("the check ends") { ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(android.R.id.message) != null } }
    }

    private companion object {
        /**
         * In the seed, LIGHT is shown as "Ceiling light" and SWITCH as "Wall switch".
         */
        const val LIGHT = "04A0B1C2D30001"
        const val SWITCH = "01A0B1C2D30002"
    }
}
