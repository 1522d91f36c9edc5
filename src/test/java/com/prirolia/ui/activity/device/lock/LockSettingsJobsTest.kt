package com.prirolia.ui.activity.device.lock

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.device.Device19_s2
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.device.lock.LockJobsTest.Companion.DEVICES
import com.prirolia.ui.activity.device.lock.LockJobsTest.Companion.LOCK
import com.prirolia.ui.activity.device.lock.LockJobsTest.Companion.VICE_HOST
import com.prirolia.ui.activity.set.add.ScanCodeNewActivity
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Section 20 jobs: lock linkage, the master lock's settings and vice lock; the alarm period and vice lock code rules. */
@RunWith(RobolectricTestRunner::class)
class LockSettingsJobsTest {

    private lateinit var stand: LocksStand
    private val res = RuntimeEnvironment.getApplication().resources

    @Before
    fun setUp() {
        stand = LocksStand(DEVICES).login()
        stand.server.state.homeOfDevice(LOCK).additional[LOCK] =
                linkedMapOf("SN_4C4B3031" to "", "ID_4C4B3031_FP_001" to "Dad")
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun lockLinkageShowsTheAlarmSceneAndLinksASceneToAUsersOpening() {
        // Scene s1 is stored locally under the current user, and the server extras map
        // TRIGGER_hijack to it, so the linkage screen can show its name.
        PriroliaDBOperation.getInstance().insertSceneList(listOf(SceneBean().apply { id = "s1"; name = "Evening" }), Tool_SharePreference.getUserName())
        stand.server.state.homeOfDevice(LOCK).additional[LOCK]!!["TRIGGER_hijack"] = "s1"
        val screen = stand.open(LOCK, LockDoorLinkageSystemActivity::class.java)
        stand.await("hijack scene shown") { stand.text(screen, R.id.tv_alert_hijack) == "Evening" }

        stand.click(screen, R.id.layout_open)
        val ids = stand.follow(screen, LockDoorOpenDoorIdActivity::class.java)
        val list = ids.findViewById<RecyclerView>(R.id.rv_list)!!
        // The row label carries the 001 of the fingerprint user seeded in setUp.
        assertEquals("ID:001", list.row(0).findViewById<TextView>(R.id.tv_id)!!.text.toString())
        list.row(0).performClick()
        val pick = stand.follow(ids, LockDoorSelectSceneActivity::class.java)
        stand.await("scenes listed") { pick.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 1 }
        stand.press(pick, R.id.txt)
        // The picked scene is stored under a trigger key made of an unlock label and the user's
        // full ID key, and the picker then finishes.
        stand.await("scene stored") { stand.server.state.homeOfDevice(LOCK).additional[LOCK]!!["TRIGGER_指纹开锁_ID_4C4B3031_FP_001"] == "s1" }
        stand.await("picker closed") { pick.isFinishing }
    }

    @Test
    fun masterLockShowsTheViceLockAndPairsAScannedOne() {
        val screen = stand.fromList(VICE_HOST, LockDoorMainActivity::class.java)
        stand.click(screen, R.id.layout_set)
        val set = stand.follow(screen, LockDoorMDeputySetActivity::class.java)
        // The vice line stays empty until the master lock reports isHasViceLock true.
        assertEquals("", stand.text(set, R.id.txt_vice))
        stand.server.report(VICE_HOST, LocksStand.devdata(Device19_s2().apply { sn = VICE_HOST; type = 25; subtype = 2; isHasViceLock = true }))
        stand.await("vice lock shown") { stand.text(set, R.id.txt_vice) == res.getString(R.string.o_already_add) }
        stand.press(set, R.id.layout_add_vice)
        val scan = stand.follow(set, ScanCodeNewActivity::class.java)
        assertEquals("lockDoorMDeputy", scan.intent.getStringExtra("OPType"))

        // A code the scanner accepts for this lock opens the add screen, showing the code and a
        // 30s wait.
        scan.result("C1525500000001")
        val add = stand.follow(scan, LockDoorMDeputyAddViceActivity::class.java)
        assertEquals("C1525500000001", stand.text(add, R.id.txt_sn))
        assertEquals("30s", stand.text(add, R.id.txt_time))
        val sent = stand.sends("08", VICE_HOST) { stand.press(add, R.id.txt_add) }
        // Adding must send CC1906 carrying the hex of the scanned code.
        assertTrue(sent, sent.contains("CC1906") && sent.contains("C1525500000001".toByteArray().joinToString("") { "%02X".format(it) }))
    }

    @Test
    fun ruleAViceLockCodeMustBeOfThatLock() {
        val scan = stand.start(ScanCodeNewActivity::class.java,
                android.content.Intent().putExtra("OPType", "lockDoorMDeputy").putExtra("BaseBean", stand.bean(VICE_HOST)))
        // This code is one character longer and differs from the accepted one. It is shown back in
        // a dialog, and draining every started activity until null finds no add screen.
        scan.result("C15256000000012")
        assertEquals("C15256000000012", stand.dialog().findViewById<TextView>(R.id.txt_message)!!.text.toString())
        assertTrue(generateSequence { shadowOf(scan).nextStartedActivity }.none { it.component?.className == LockDoorMDeputyAddViceActivity::class.java.name })
    }

    @Test
    fun ruleAlarmPeriodMustStartBeforeItEnds() {
        val period = stand.start(LockDoorAlertTimePartAddorEditActivity::class.java,
                android.content.Intent().putExtra("BaseBean", stand.bean(LOCK)).putExtra("isNew", true))
        // From 22:00 to 06:00 is refused; the equal start and end below is refused as well.
        // Neither sends any "12" request naming the lock.
        period.onStartTime(22, 0)
        period.onEndTime(6, 0)
        stand.press(period, R.id.txt_save)
        assertEquals(res.getString(R.string.o_tip_input_effective_time), ShadowToast.getTextOfLatestToast())
        period.onEndTime(22, 0)
        stand.press(period, R.id.txt_save)
        assertEquals(res.getString(R.string.o_tip_input_effective_time), ShadowToast.getTextOfLatestToast())
        assertTrue(stand.received("12").none { it.contains(LOCK) })
    }
}
