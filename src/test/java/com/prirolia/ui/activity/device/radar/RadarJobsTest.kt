package com.prirolia.ui.activity.device.radar

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.device.Device30_s2
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.device.lock.LocksStand
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Section 21 jobs: the radar presence sensor and its linkage. */
@RunWith(RobolectricTestRunner::class)
class RadarJobsTest {

    private lateinit var stand: LocksStand
    private val res = RuntimeEnvironment.getApplication().resources

    @Before
    fun setUp() {
        stand = LocksStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun radarShowsItsSettingsAndSetsTheRange() {
        val screen = stand.fromList(RADAR, RadarMainActivity::class.java)
        // The range shows inductionRange from STATE with the metre unit.
        assertEquals("3${res.getString(R.string.o_metre)}", stand.text(screen, R.id.txt_induction_range))
        // The delay is inductionDelay split into hours, minutes and seconds: 3723 = 3600 + 120 +
        // 3, which gives 1 h, 2 min and 3 s.
        assertEquals("1${res.getString(R.string.o_hours)}2${res.getString(R.string.o_minute)}3${res.getString(R.string.o_second)}",
                stand.text(screen, R.id.txt_induction_delay_time))

        stand.click(screen, R.id.layout_induction_range)
        // sends returns the text of "08" messages for the radar sent while the block runs.
        // Confirming the range dialog without changing anything still has to produce one that
        // names the radar.
        val sent = stand.sends("08", RADAR) {
            stand.dialog().findViewById<TextView>(R.id.txt_confirm)!!.performClick()
        }
        assertEquals(true, sent.contains(RADAR))
    }

    @Test
    fun radarLinkageShowsThePresenceSceneAndSetsTheAbsenceSceneAndThePeriod() {
        // Puts the scene "s1" into the local database under the current user, so the linkage
        // screen can show "Evening" for it.
        PriroliaDBOperation.getInstance().insertSceneList(listOf(SceneBean().apply { id = "s1"; name = "Evening" }), Tool_SharePreference.getUserName())
        // Before the screen opens, the server's additional info names "s1" as SCN_0, the presence
        // scene shown in txt_open.
        stand.server.state.homeOfDevice(RADAR).additional[RADAR] = linkedMapOf("SCN_0" to "s1")
        val screen = stand.fromList(RADAR, RadarMainActivity::class.java)
        stand.click(screen, R.id.img_linkage_system)
        val linkage = stand.follow(screen, RadarLinkageActivity::class.java)
        stand.await("presence scene shown") { stand.text(linkage, R.id.txt_open) == "Evening" }

        stand.click(linkage, R.id.layout_close)
        val pick = stand.follow(linkage, RadarSelectSceneActivity::class.java)
        stand.await("scenes listed") { pick.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 1 }
        // The picker lists only "s1", so the scene pressed here is the one expected under SCN_1.
        stand.press(pick, R.id.txt)
        stand.await("absence scene stored") { stand.server.state.homeOfDevice(RADAR).additional[RADAR]!!["SCN_1"] == "s1" }
        // The picker is expected to finish by itself once the absence scene is saved.
        stand.await("picker closed") { pick.isFinishing }

        stand.click(linkage, R.id.layout_open_time)
        // The period dialog is confirmed with its default times, so the stored value is checked
        // only against the hh:mm-hh:mm pattern.
        stand.dialog().findViewById<TextView>(R.id.txt_confirm)!!.performClick()
        stand.await("period stored") {
            stand.server.state.homeOfDevice(RADAR).additional[RADAR]!!["SCN_CYCLE_0"]?.matches(Regex("\\d\\d:\\d\\d-\\d\\d:\\d\\d")) == true
        }
    }

    @Test
    fun theScenePickerStaysOpenWhenTheLinkageIsReadWithoutASave() {
        PriroliaDBOperation.getInstance().insertSceneList(listOf(SceneBean().apply { id = "s1"; name = "Evening" }), Tool_SharePreference.getUserName())
        // Starts the linkage directly with the radar's bean, before the server has any scene for
        // it, so the first read finds no presence scene.
        val linkage = stand.start(RadarLinkageActivity::class.java, android.content.Intent().putExtra("BaseBean", stand.bean(RADAR)))
        stand.click(linkage, R.id.layout_close)
        val pick = stand.follow(linkage, RadarSelectSceneActivity::class.java)
        // the linkage is read again while the picker is open, and now holds a presence scene
        stand.server.state.homeOfDevice(RADAR).additional[RADAR] = linkedMapOf("SCN_0" to "s1")
        PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(RADAR)
        stand.await("linkage read") { stand.text(linkage, R.id.txt_open) == "Evening" }
        // Runs what the re-read posted to the main thread, so a finish it might request would show
        // in isFinishing before the check.
        ShadowLooper.idleMainLooper()
        assertFalse(pick.isFinishing)
    }

    @Test
    fun ruleThePresencePeriodNeedsThePresenceSceneFirst() {
        val linkage = stand.start(RadarLinkageActivity::class.java, android.content.Intent().putExtra("BaseBean", stand.bean(RADAR)))
        // Waits for the radar's "66" read to go out, then idles so its reply is applied before the
        // period is tapped.
        stand.await("linkage read") { stand.received("66").any { it.contains(RADAR) } }
        ShadowLooper.idleMainLooper()
        stand.click(linkage, R.id.layout_open_time)
        assertEquals(res.getString(R.string.o_tip_set_scene), ShadowToast.getTextOfLatestToast())
        assertTrue(stand.received("66").none { it.contains("SCN_CYCLE_0") })
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val RADAR = "30000000000002"
        /**
         * type 48 and subtype 2 match the radar's entry in DEVICES.
         */
        val STATE: String = LocksStand.devdata(Device30_s2().apply {
            type = 48; subtype = 2; enableFlag = "00"; inductionDelay = 3723; inductionRange = 3; inductionSensitivity = 3
        })
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$RADAR","name":"Radar","groupid":"1","pid":"$GATEWAY","type":48,"subtype":2,"devdata":"$STATE"}"""
    }
}
