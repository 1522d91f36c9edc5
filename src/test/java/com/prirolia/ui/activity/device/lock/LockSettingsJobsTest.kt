package com.prirolia.ui.activity.device.lock

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.bean.SceneKeyBean
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device19_s2
import com.prirolia.ui.activity.device.lock.LockJobsTest.Companion.DEVICES
import com.prirolia.ui.activity.device.lock.LockJobsTest.Companion.LOCK
import com.prirolia.ui.activity.device.lock.LockJobsTest.Companion.VICE_HOST
import com.prirolia.ui.activity.set.add.ScanCodeNewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Section 20 jobs: lock linkage, the master lock's settings and vice lock; the alarm period rule. */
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
    fun lockLinkageHandsTheAlarmSceneToThePicker() {
        val screen = stand.open(LOCK, LockDoorLinkageSystemActivity::class.java)
        stand.await("linkage read") { stand.received("66").any { it.contains(LOCK) } }
        stand.click(screen, R.id.layout_alert_hijack)
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(LockDoorSelectSceneActivity::class.java.name, intent.component!!.className)
        assertEquals("TRIGGER_hijack", (intent.getSerializableExtra("SceneKeyBean") as SceneKeyBean).key)
    }

    @Test
    fun viceLockPairsWithTheTimeWindow() {
        val screen = stand.start(LockDoorMDeputyAddViceActivity::class.java,
                android.content.Intent().putExtra("BaseBean", stand.bean(VICE_HOST)).putExtra("sn", "VICE0001"))
        assertEquals("VICE0001", stand.text(screen, R.id.txt_sn))
        assertEquals("30s", stand.text(screen, R.id.txt_time))
        val sent = stand.sends("08", VICE_HOST) { stand.press(screen, R.id.txt_add) }
        assertTrue(sent, sent.contains("CC1906"))
    }

    @Test
    fun masterLockSettingsShowTheViceLockAndLeadToPairing() {
        val screen = stand.open(VICE_HOST, LockDoorMainActivity::class.java)
        stand.click(screen, R.id.layout_set)
        val set = stand.follow(screen, LockDoorMDeputySetActivity::class.java)
        assertEquals("", stand.text(set, R.id.txt_vice))
        stand.server.report(VICE_HOST, LocksStand.devdata(Device19_s2().apply { sn = VICE_HOST; type = 25; subtype = 2; isHasViceLock = true }))
        stand.await("vice lock shown") { stand.text(set, R.id.txt_vice) == res.getString(R.string.o_already_add) }
        stand.press(set, R.id.layout_add_vice)
        val scan = shadowOf(set).nextStartedActivity
        assertEquals(ScanCodeNewActivity::class.java.name, scan.component!!.className)
        assertEquals("lockDoorMDeputy", scan.getStringExtra("OPType"))
    }

    @Test
    fun ruleAlarmPeriodMustStartBeforeItEnds() {
        val period = stand.start(LockDoorAlertTimePartAddorEditActivity::class.java,
                android.content.Intent().putExtra("BaseBean", stand.bean(LOCK)).putExtra("isNew", true))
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
