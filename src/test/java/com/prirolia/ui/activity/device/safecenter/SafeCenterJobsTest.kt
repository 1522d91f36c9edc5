/*
 * Checks the two kinds of security center screen against a fresh LocksStand. Pressing arm,
 * arm-home or disarm sends a message under 08 for that center. The state label must then follow
 * what the stand reports back. Labels are compared with string resources. One test shows that
 * taking the center offline overrides the armed label.
 */
package com.prirolia.ui.activity.device.safecenter

import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.lock.LocksStand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Section 21 jobs: the security centers. */
@RunWith(RobolectricTestRunner::class)
class SafeCenterJobsTest {

    /**
     * Created and logged in for every test in setUp, stopped in tearDown.
     */
    private lateinit var stand: LocksStand
    private val res = RuntimeEnvironment.getApplication().resources

    @Before
    fun setUp() {
        stand = LocksStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun securityCenterArmsAndDisarms() {
        val screen = stand.fromList(HOME_CENTER, SafeCenterMainActiviy::class.java)
        // Before any command the home center shows not started.
        assertEquals(res.getString(R.string.o_safe_have_not_started), stand.text(screen, R.id.txt_state))
        val armed = stand.sends("08", HOME_CENTER) { stand.press(screen, R.id.txt_arming) }
        // The arming message must contain CC1D01; disarming is checked only through the label.
        assertTrue(armed, armed.contains("CC1D01"))
        stand.await("armed shown") { stand.text(screen, R.id.txt_state) == res.getString(R.string.o_safe_defenseing) }
        stand.sends("08", HOME_CENTER) { stand.press(screen, R.id.txt_disarm) }
        stand.await("disarmed shown") { stand.text(screen, R.id.txt_state) == res.getString(R.string.o_safe_have_not_started) }
        stand.press(screen, R.id.txt_linkage)
        // The linkage button must lead on to the linkage list.
        stand.follow(screen, LinkageListActiviy::class.java)
    }

    @Test
    fun ruleAnOfflineCenterShowsNotStartedThoughArmed() {
        val screen = stand.fromList(HOME_CENTER, SafeCenterMainActiviy::class.java)
        stand.press(screen, R.id.txt_arming)
        stand.await("armed shown") { stand.text(screen, R.id.txt_state) == res.getString(R.string.o_safe_defenseing) }
        // Taking the center offline must bring back not started, although it was armed just
        // before.
        stand.server.setOnline(HOME_CENTER, false)
        stand.await("offline shown") { stand.text(screen, R.id.txt_state) == res.getString(R.string.o_safe_have_not_started) }
        stand.press(screen, R.id.txt_test)
        // The test button only shows the under-development message in a dialog.
        assertEquals(res.getString(R.string.o_tip_under_development), stand.dialog().findViewById<TextView>(R.id.txt_message)!!.text.toString())
    }

    @Test
    fun jdSecurityCenterArmsAwayAndHomeAndDisarms() {
        // The type 45 center opens SafeCenterJDMainActivity, titled with its device name; each of
        // its three buttons must set the mode label in turn.
        val screen = stand.fromList(CENTER, SafeCenterJDMainActivity::class.java)
        assertEquals("Alarm center", stand.text(screen, R.id.txt_title))
        stand.sends("08", CENTER) { stand.press(screen, R.id.txt_deployment_out) }
        stand.await("armed away shown") { stand.text(screen, R.id.txt_curreny_mode) == res.getString(R.string.o_safe_deployment_out) }
        stand.sends("08", CENTER) { stand.press(screen, R.id.txt_deployment_in) }
        stand.await("armed home shown") { stand.text(screen, R.id.txt_curreny_mode) == res.getString(R.string.o_safe_deployment_in) }
        stand.sends("08", CENTER) { stand.press(screen, R.id.txt_disarm) }
        stand.await("disarmed shown") { stand.text(screen, R.id.txt_curreny_mode) == res.getString(R.string.o_safe_disarm) }
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val CENTER = "2D000000000002"
        const val HOME_CENTER = "1D000000000003"
        /**
         * The two centers differ in type, 45 and 29, and that difference alone separates the
         * screens they open.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$CENTER","name":"Alarm center","groupid":"1","pid":"$GATEWAY","type":45,"subtype":0},
            {"id":"$HOME_CENTER","name":"Home center","groupid":"1","pid":"$GATEWAY","type":29,"subtype":0}"""
    }
}
