/*
 * Each test opens one panel's screen through the DeviceScreenStand and checks the result in one of
 * three places. These are values stored in the home's additional map, messages the stand received
 * under 66 or 08, and keys posted to a local OfflinePanelServer. setUp logs in and stores one
 * scene, s1, so every scene picker here lists exactly one row. tearDown stops both the stand and
 * the panel server. Keys in the additional map are named SCN_, SCNNAME_ or DEV_ followed by the
 * key number.
 */
package com.prirolia.ui.activity.device.scenepanel

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.stub.http.OfflinePanelServer
import com.prirolia.ui.activity.home.move.DeviceMoveToRoomActivity
import com.prirolia.ui.activity.set.add.ScanCodeNewActivity
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.enterInDialog
import com.prirolia.ui.activity.device.light.pickInMenu
import com.prirolia.ui.activity.device.light.rememberGateways
import com.prirolia.ui.activity.device.light.row
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Section 19 jobs (scene panels), opened from the device list: the panel's info screen shows the
 * panel's name and SN and the room of its stored copy, and opens the move to another room; the
 * key panel shows its guide; the online panel asks the server for its key bindings and binds a
 * scene to a key; the offline editor names a key and pairs its scene through the gateway, binds a
 * device picked on its room's page and synchronises its keys to the panel's address scanned from
 * the panel; the infrared panel programs the air conditioner within its temperature range.
 */
@RunWith(RobolectricTestRunner::class)
class ScenePanelJobsTest {

    private lateinit var stand: DeviceScreenStand
    /**
     * Receives the synchronised keys; only the sync test starts it, but every test stops it in
     * tearDown.
     */
    private val panel = OfflinePanelServer()

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
        val scene = SceneBean().apply { id = "s1"; name = "Evening"; shortnumber = "0001" }
        PriroliaDBOperation.getInstance().insertSceneList(listOf(scene), Tool_SharePreference.getUserName())
    }

    @After
    fun tearDown() {
        stand.stop()
        panel.stop()
    }

    @Test
    fun scenePanelInfoShowsTheStoredRoomAndMovesIt() {
        // The stored copy gets place Bedroom, so the room shown must come from the database copy
        // and not from the device list.
        val stored = stand.bean(PANEL).apply { place = "Bedroom" }
        PriroliaDBOperation.getInstance().insertBase(stored, Tool_SharePreference.getUserName())

        val s = stand.open(PANEL, ScenePanelMainActivity::class.java)
        assertEquals("Panel", s.findViewById<TextView>(R.id.txt_name)!!.text.toString())
        assertEquals("SN:$PANEL", s.findViewById<TextView>(R.id.txt_sn)!!.text.toString())
        stand.await("stored room shown") { s.findViewById<TextView>(R.id.txt_room_name)!!.text.toString() == "Bedroom" }
        s.findViewById<View>(R.id.layout_room)!!.performClick()
        stand.follow(s, DeviceMoveToRoomActivity::class.java)
    }

    @Test
    fun elizabethPanelShowsItsGuide() {
        val s = stand.open(ELIZABETH, com.prirolia.ui.activity.device.elizabeth.ElizabethHelpActivity::class.java)
        // The guide lists 18 entries.
        assertEquals(18, s.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
    }

    @Test
    fun onlinePanelLoadsItsKeysFromTheServer() {
        val s = stand.open(ONLINE, OnlineScenePanelMainActivity::class.java)
        assertEquals("Online panel", stand.title(s))
        // Only the request is checked: some 66 message must name the online panel, whatever the
        // answer.
        stand.await("key load request") { stand.received("66").any { it.contains(ONLINE) } }
    }

    /**
     * Reads one value from the additional map of the home alice on the stand's server; null when
     * the device has no entry or the key is absent.
     */
    private fun stored(sn: String, key: String) = stand.server.state.homes["alice"]!!.additional[sn]?.get(key)

    /** Taps the key row, picks the (only) scene on the scene screen it opens and confirms. */
    private fun bindScene(screen: android.app.Activity, keys: RecyclerView, position: Int) {
        // Rows are tapped on their cl view; the picker must list the one scene from setUp before
        // txt confirms it.
        keys.row(position).findViewById<View>(R.id.cl)!!.performClick()
        val pick = stand.follow(screen, OnlinePanelSetSceneActivity::class.java)
        stand.await("scenes listed") { pick.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 1 }
        pick.findViewById<View>(R.id.txt)!!.performClick()
    }

    @Test
    fun onlinePanelBindsASceneToAKey() {
        val s = stand.open(ONLINE, OnlineScenePanelMainActivity::class.java)
        val keys = s.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The online panel lists four keys, and position 1 must be stored as SCN_1 with the scene
        // id.
        stand.await("four keys listed") { keys.adapter!!.itemCount == 4 }
        bindScene(s, keys, 1)
        stand.await("key stored") { stored(ONLINE, "SCN_1") == "s1" }
        stand.await("scene shown") { keys.row(1).findViewById<TextView>(R.id.tv_state)!!.text.toString() == "Evening" }
    }

    @Test
    fun offlinePanelNamesAKeyAndPairsItsScene() {
        // Both pairing tests remember GATEWAY before opening the editor; the sync test, which
        // pairs nothing, does not.
        stand.rememberGateways(GATEWAY)
        val s = stand.open(OFFLINE, OfflineEditorActivity::class.java)
        val keys = s.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The offline editor lists 18 scene keys, and row 0 is key 128, as its stored names
        // SCNNAME_128 and SCN_128 show.
        stand.await("scene keys listed") { keys.adapter!!.itemCount == 18 }
        keys.row(0).findViewById<View>(R.id.iv_edit)!!.performClick()
        enterInDialog("Lounge")
        stand.await("key name stored") { stored(OFFLINE, "SCNNAME_128") == "Lounge" }
        stand.await("key name shown") { keys.row(0).findViewById<TextView>(R.id.tv_title)!!.text.toString() == "Lounge" }

        bindScene(s, keys, 0)
        stand.await("key stored") { stored(OFFLINE, "SCN_128") == "s1" }
        // the gateway pairs the panel's key 128 (0x80) with the scene's short number
        stand.await("pairing sent") { stand.received("08").any { it.contains("00010A${OFFLINE}0F0780") } }
    }

    @Test
    fun offlinePanelBindsADeviceFromTheRoomPagesToAKey() {
        stand.rememberGateways(GATEWAY)
        val s = stand.open(OFFLINE, OfflineEditorActivity::class.java)
        val keys = s.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("scene keys listed") { keys.adapter!!.itemCount == 18 }
        // tv_dev switches the list to device keys, whose row 0 is stored as DEV_1.
        s.findViewById<View>(R.id.tv_dev)!!.performClick()
        keys.row(0).findViewById<View>(R.id.cl)!!.performClick()

        val pick = stand.follow(s, OnlinePanelSetDeviceActivity::class.java)
        // Two rows, LAMP and SPOT; the second row's name is looked up in stand.beans to find its
        // sn, so the test does not assume which lamp comes second.
        stand.await("room page lists the lamps") { pick.findViewById<RecyclerView>(R.id.rv_list)?.adapter?.itemCount == 2 }
        val row = pick.findViewById<RecyclerView>(R.id.rv_list)!!.row(1)
        val lamp = stand.beans.first { it.name == row.findViewById<TextView>(R.id.tv_name)!!.text.toString() }.sn
        row.findViewById<View>(R.id.cl)!!.performClick()
        pick.findViewById<View>(R.id.txt)!!.performClick()

        stand.await("key stored") { stored(OFFLINE, "DEV_1") == lamp }
        // the gateway pairs the panel's device key 1 with the lamp
        stand.await("pairing sent") { stand.received("08").any { it.contains("000106${OFFLINE}0B030301${lamp}01") } }
        // After the pick, the device picker must close itself.
        stand.await("screen closed") { pick.isFinishing }
    }

    @Test
    fun offlinePanelSyncPostsItsKeysToThePanel() {
        val s = stand.open(OFFLINE, OfflineEditorActivity::class.java)
        stand.await("scene keys listed") { s.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 18 }
        // Menu item 0 starts the scan screen for a result; the test answers with a url extra
        // instead of scanning.
        s.findViewById<View>(R.id.btn)!!.performClick()
        pickInMenu(0)
        val scan = shadowOf(s).nextStartedActivityForResult
        assertEquals(ScanCodeNewActivity::class.java.name, scan.intent.component!!.className)
        // the panel's QR code gives its address; the test's panel listens on loopback
        shadowOf(s).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("url", "127.0.0.1:${panel.start()}/sync"))

        stand.await("synchronised") { ShadowToast.getTextOfLatestToast() == s.getString(R.string.o_tip_syn_success) }
        // The panel server must receive one key for each scene key and device key in the editor's
        // model, with SCN_128 first.
        assertEquals(s.model.sceneDatas.size + s.model.devDatas.size, panel.keys.size)
        assertEquals("SCN_128", panel.keys.keys.first())
    }

    @Test
    fun infraredPanelProgramsTheAirConditionerWithinItsTemperatureRange() {
        val s = stand.open(INFRARED, OfflineEditorForInfraredActivity::class.java)
        val temp = s.findViewById<TextView>(R.id.tv_air_temp)!!
        // Before power is on the temperature reads --; the power tap sends one 08 message for the
        // panel and shows 26.
        assertEquals("--", temp.text.toString())
        stand.tap(s, R.id.ll_air_power, INFRARED)
        assertEquals("26", temp.text.toString())
        repeat(4) { s.findViewById<View>(R.id.ll_air_temp_add)!!.performClick() }
        // Four steps take 26 to 30, and with the power message that makes five 08 messages naming
        // the panel.
        stand.await("four steps sent") { stand.received("08").count { it.contains(INFRARED) } == 5 }
        s.findViewById<View>(R.id.ll_air_temp_add)!!.performClick() // above the maximum: not sent
        // The refused step leaves the label at 30.
        assertEquals("30", temp.text.toString())
        stand.tap(s, R.id.ll_air_temp_less, INFRARED)
        assertEquals("29", temp.text.toString())
        // Only the step down adds a message: five plus one gives six.
        assertEquals(6, stand.received("08").count { it.contains(INFRARED) })
    }

    companion object {
        const val GATEWAY = "09000000000601"
        const val PANEL = "08000000000611"
        const val ELIZABETH = "085553F000000612"
        const val ONLINE = "29000000000613"
        const val OFFLINE = "29000000000614"
        const val INFRARED = "29000000000615"
        const val LAMP = "04000000000616"
        const val SPOT = "04000000000617"
        /**
         * Only ONLINE, OFFLINE and INFRARED carry subtypes, each a different one; LAMP and SPOT
         * are the two rows of the room page.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$PANEL","name":"Panel","groupid":"1","pid":"$GATEWAY"},
            {"id":"$ELIZABETH","name":"Key panel","groupid":"1","pid":"$GATEWAY"},
            {"id":"$ONLINE","name":"Online panel","groupid":"1","pid":"$GATEWAY","subtype":10010},
            {"id":"$OFFLINE","name":"Offline panel","groupid":"1","pid":"$GATEWAY","subtype":10011},
            {"id":"$INFRARED","name":"IR panel","groupid":"1","pid":"$GATEWAY","subtype":10012},
            {"id":"$LAMP","name":"Lamp","groupid":"1","pid":"$GATEWAY"},
            {"id":"$SPOT","name":"Spot","groupid":"1","pid":"$GATEWAY"}"""
    }
}
