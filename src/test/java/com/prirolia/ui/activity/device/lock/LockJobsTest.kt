package com.prirolia.ui.activity.device.lock

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.bean.SceneKeyBean
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device19
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.publics.EditActivity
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

/** Section 20 jobs: the door lock home (alarm, remote opening, history), sharing, settings, users, alarm periods and apartment dynamic password. */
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
    fun lockHomeShowsTheAlarmAndOpensWithTheRemotePassword() {
        val screen = stand.open(LOCK, LockDoorMainActivity::class.java)
        stand.await("lock woken") { stand.received("08").any { it.contains(LOCK) && it.contains("CC1901") } }
        stand.server.report(LOCK, LocksStand.devdata(Device19().apply { sn = LOCK; type = 25; alertState = 17 }))
        stand.await("alarm shown") { stand.text(screen, R.id.txt_state) == res.getString(R.string.o_lockdoor_alert_hijack) }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_alert)!!.visibility)

        stand.click(screen, R.id.txt_relieve)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_keyboard)!!.visibility)
        listOf(R.id.img_number_one, R.id.img_number_two, R.id.img_number_three, R.id.img_number_four).forEach { stand.click(screen, it) }
        stand.click(screen, R.id.img_number_sure)
        stand.await("password sent") { stand.received("08").any { it.contains("CC1904") } }
        val sent = stand.received("08").last { it.contains("CC1904") }
        assertTrue(sent, sent.contains(hex("4C4B3031")) && sent.contains(hex("1234")))

        stand.server.report(LOCK, LocksStand.devdata(Device19().apply { sn = LOCK; type = 25; unlockEnable = 30; unlockState = 5 }))
        stand.await("open shown") { stand.text(screen, R.id.txt_content) == res.getString(R.string.o_lockdoor_current_open) }
    }

    @Test
    fun lockHistoryTabNamesTheUserWhoOpened() {
        stand.server.report(LOCK, LocksStand.devdata(Device19().apply { sn = LOCK; type = 25; unlockEnable = 7; unlockState = 5 }), "001")
        val screen = stand.open(LOCK, LockDoorMainActivity::class.java)
        stand.press(screen, R.id.btn_right)
        ShadowLooper.idleMainLooper()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("history shown") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Dad " + res.getString(R.string.o_lockdoor_fingerprint_unlock_success),
                list.row(0).findViewById<TextView>(R.id.txt_content)!!.text.toString())
    }

    @Test
    fun lockIsSharedWithTheCodeTheDialogShows() {
        val screen = stand.open(LOCK, LockDoorMainActivity::class.java)
        stand.click(screen, R.id.layout_authorization)
        val dialog = stand.dialog()
        assertTrue(dialog.findViewById<TextView>(R.id.txt_content)!!.text.matches(Regex("[0-9]{6}")))
        dialog.findViewById<View>(R.id.txt_share)!!.performClick()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(LOCK, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun lockSettingsLeadToUsersAlarmAndLinkage() {
        val screen = stand.open(LOCK, LockDoorMainActivity::class.java)
        stand.click(screen, R.id.layout_set)
        val set = stand.follow(screen, LockDoorOrdinarySetActivity::class.java)
        stand.press(set, R.id.layout_user_maneger)
        stand.follow(set, LockDoorUserActivity::class.java)
        stand.press(set, R.id.layout_alert_phus)
        stand.follow(set, LockDoorAlertSetActivity::class.java)
        stand.press(set, R.id.layout_linkage)
        stand.follow(set, LockDoorLinkageSystemActivity::class.java)
    }

    @Test
    fun ruleRemotePasswordNeedsFourToTenDigits() {
        val screen = stand.open(LOCK, LockDoorMainActivity::class.java)
        stand.await("lock woken") { stand.received("08").any { it.contains(LOCK) && it.contains("CC1901") } }
        repeat(3) { stand.click(screen, R.id.img_number_one) }
        stand.click(screen, R.id.img_number_sure)
        ShadowLooper.idleMainLooper()
        assertEquals(res.getString(R.string.o_tip_input_password_length_four_to_Ten), ShadowToast.getTextOfLatestToast())
        repeat(8) { stand.click(screen, R.id.img_number_two) }
        ShadowLooper.idleMainLooper()
        assertEquals("1112222222", stand.text(screen, R.id.txt_content))
        assertTrue(stand.received("08").none { it.contains("CC1904") })
    }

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
    fun lockUsersAreListedAndRenamed() {
        val screen = stand.open(LOCK, LockDoorUserActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("users shown") { list.adapter?.itemCount == 1 }
        val row = list.row(0)
        assertEquals("Dad", row.findViewById<TextView>(R.id.txt_name)!!.text.toString())
        assertEquals(res.getString(R.string.o_lockdoor_admin_type_fingerprint), row.findViewById<TextView>(R.id.txt_type)!!.text.toString())

        row.findViewById<View>(R.id.layout)!!.performLongClick()
        pickInDialog(0)
        val asked = shadowOf(screen).peekNextStartedActivityForResult()
        val edit = stand.follow(screen, EditActivity::class.java)
        edit.findViewById<EditText>(R.id.editText)!!.setText("Mum")
        stand.press(edit, R.id.txt)
        shadowOf(screen).receiveResult(asked.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        stand.await("name saved") { stand.server.state.homeOfDevice(LOCK).additional[LOCK]!!["ID_4C4B3031_FP_001"] == "Mum" }
        stand.await("name shown") { list.row(0).findViewById<TextView>(R.id.txt_name)!!.text.toString() == "Mum" }
    }

    private fun hex(text: String) = text.toByteArray().joinToString("") { "%02X".format(it) }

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
