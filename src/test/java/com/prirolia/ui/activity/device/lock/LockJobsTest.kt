package com.prirolia.ui.activity.device.lock

import android.os.SystemClock
import android.view.MotionEvent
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

/** Section 20 jobs: door lock settings, users, linkage, vice lock and apartment dynamic password. */
@RunWith(RobolectricTestRunner::class)
class LockJobsTest {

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
    fun apartmentLockTurnsTheDynamicPasswordOn() {
        val screen = stand.start(LockDoorApartmentDynamicSetActivity::class.java,
                android.content.Intent().putExtra("BaseBean", stand.bean(APARTMENT)).putExtra("lockSN", "4C4B3031"))
        val switch = screen.findViewById<SwitchButton>(R.id.switchButton)!!
        val now = SystemClock.uptimeMillis()
        val sent = stand.sends("08", APARTMENT) {
            switch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -1f, -1f, 0))
        }
        assertTrue(sent, sent.contains("CC1905"))
    }

    @Test
    fun lockAlarmPeriodIsAddedFromTheAlarmSettings() {
        val alarm = stand.open(LOCK, LockDoorAlertSetActivity::class.java)
        stand.press(alarm, R.id.txt_add)
        val period = stand.follow(alarm, LockDoorAlertTimePartAddorEditActivity::class.java)
        val sent = stand.sends("12", LOCK) { stand.press(period, R.id.txt_save) }
        assertTrue(sent, sent.contains("alarmconfig"))
    }

    @Test
    fun ruleDynamicPasswordNeedsSixDigits() {
        val dynamic = stand.start(LockDoorApartmentDynamicSetTimeActivity::class.java,
                android.content.Intent().putExtra("BaseBean", stand.bean(APARTMENT)).putExtra("lockSN", "4C4B3031"))
        stand.click(dynamic, R.id.layout_save)
        ShadowLooper.idleMainLooper()
        assertEquals(res.getString(R.string.o_tip_input_password_length_six), ShadowToast.getTextOfLatestToast())
        assertTrue(stand.received("08").none { it.contains(APARTMENT) })
    }

    @Test
    fun lockUsersAreAskedOfTheCloud() {
        stand.open(LOCK, LockDoorUserActivity::class.java)
        stand.await("users asked") { stand.received("66").any { it.contains(LOCK) } }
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
