/*
 * Drives the light station's main, key set-up and scene-pick screens through a logged-in
 * DeviceScreenStand, with one scene, "Evening" (id s1), written to the local database in setUp.
 * The first test walks from the main screen through set-up to the pick screen with follow, binds
 * that scene to key 0, then checks the server's additional info and the key row's label. The
 * second test checks that a station screen destroyed earlier keeps its label when a later screen's
 * white mode is reported.
 */
package com.prirolia.ui.activity.device.lightstation

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.device.Device29_s3
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.row
import com.prirolia.utils.DeviceIntentUtil
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Section 11 light-station set-up job: from the station's screen (opened from the device list)
 * txt_scene lists the station's eight scene keys; picking a scene for a key stores it as the
 * station's additional info on the server, and the key list then shows the scene's name.
 */
@RunWith(RobolectricTestRunner::class)
class LightStationJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
        val scene = SceneBean().apply { id = "s1"; name = "Evening"; shortnumber = "0001" }
        // The scene is inserted after login, under the user name login left in
        // Tool_SharePreference, so the pick screen expects this one scene.
        PriroliaDBOperation.getInstance().insertSceneList(listOf(scene), Tool_SharePreference.getUserName())
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun sceneBoundToAKeyIsStoredAndShown() {
        val main = stand.open(STATION, LightStationMainActivity::class.java)
        main.findViewById<View>(R.id.txt_scene)!!.performClick()
        val set = stand.follow(main, LightStationSetActivity::class.java)
        val keys = set.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("eight keys listed") { keys.adapter!!.itemCount == 8 }
        // row() lays the list out first so that row 0's cl view exists to be clicked.
        keys.row(0).findViewById<View>(R.id.cl)!!.performClick()

        val pick = stand.follow(set, LightStationSelectSceneActivity::class.java)
        stand.await("scenes listed") { pick.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 1 }
        pick.findViewById<View>(R.id.txt)!!.performClick()
        // Key 0 is stored as "SCN_0" holding the scene's id, while the row shows its name.
        stand.await("key stored") { stand.server.state.homes["alice"]!!.additional[STATION]?.get("SCN_0") == "s1" }
        stand.await("scene name shown") {
            keys.row(0).findViewById<TextView>(R.id.tv_state)!!.text.toString() == "Evening"
        }
    }

    @Test
    fun closedStationScreenTakesNoMoreReports() {
        // A plain Activity stands in as the device list so that DeviceIntentUtil.jump can start
        // the station screen, which is then built by hand from that intent.
        val list = stand.start(Activity::class.java)
        DeviceIntentUtil.jump(list, stand.bean(STATION))
        val closed = Robolectric.buildActivity(LightStationMainActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        val shown = closed.get().findViewById<TextView>(R.id.tv_model)!!.text.toString()
        closed.pause().stop().destroy()

        val main = stand.open(STATION, LightStationMainActivity::class.java)
        main.findViewById<View>(R.id.tv_mode_white)!!.performClick()
        main.findViewById<View>(R.id.txt_open)!!.performClick()
        // Waits for a Device29_s3 report with model 1, the white just switched on, before the
        // destroyed screen's label is compared.
        stand.awaitPush("white reported", STATION) { (it as? Device29_s3)?.model == 1 }
        assertEquals(shown, closed.get().findViewById<TextView>(R.id.tv_model)!!.text.toString())
    }

    companion object {
        const val GATEWAY = "FE000000000801"
        const val STATION = "29000000000811"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$STATION","name":"Station","groupid":"1","pid":"$GATEWAY","subtype":3}"""
    }
}
