package com.prirolia.ui.activity.device.lock

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.bean.SceneKeyBean
import com.prirolia.other.R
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

/** Section 20 jobs: lock settings, users, linkage and vice lock (wip: their screens wait for EditActivity, SelectSceneActivity, DialogWithSelectNumber). */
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

    companion object {
        const val GATEWAY = "FE000000000001"
        const val LOCK = "19000000000002"
        const val VICE_HOST = "19000000000003"
        const val APARTMENT = "19000000000004"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$LOCK","name":"Front door","groupid":"1","pid":"$GATEWAY","type":25,"subtype":0},
            {"id":"$VICE_HOST","name":"Master lock","groupid":"1","pid":"$GATEWAY","type":25,"subtype":2},
            {"id":"$APARTMENT","name":"Flat door","groupid":"1","pid":"$GATEWAY","type":25,"subtype":4}"""
    }
}
