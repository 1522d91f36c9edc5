package com.prirolia.ui.activity.device.lock

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device19
import com.prirolia.sdk.bean.device.Device19_s3
import com.prirolia.sdk.bean.device.Device19_s4
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.publics.EditActivity
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.view.PayPwdEditText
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

/** Section 20 jobs: the door lock homes (alarm, remote opening, history), sharing, settings, users, alarm periods and the apartment dynamic password; the password and tenant rules. */
@RunWith(RobolectricTestRunner::class)
class LockJobsTest {

    private lateinit var stand: LocksStand
    /**
     * Resources of the Robolectric application, used to compare screen text with the expected
     * localized strings.
     */
    private val res = RuntimeEnvironment.getApplication().resources

    @Before
    fun setUp() {
        stand = LocksStand(DEVICES).login()
        // linkedMapOf keeps the serial entry before the user entry. The user "Dad" under the
        // FP_001 key is the name the user list, the history row and the rename test expect.
        stand.server.state.homeOfDevice(LOCK).additional[LOCK] =
                linkedMapOf("SN_4C4B3031" to "", "ID_4C4B3031_FP_001" to "Dad")
        // The apartment lock gets no users, only its serial entry.
        stand.server.state.homeOfDevice(APARTMENT).additional[APARTMENT] = linkedMapOf("SN_APT1" to "")
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun lockHomeShowsTheAlarmAndOpensWithTheRemotePassword() {
        val screen = stand.fromList(LOCK, LockDoorMainActivity::class.java)
        // State is reported only after the screen has made its first "08" request naming this lock
        // with CC1901.
        stand.await("lock woken") { stand.received("08").any { it.contains(LOCK) && it.contains("CC1901") } }
        // This test expects alertState 17 to be shown as the hijack alarm text, with the alert
        // layout visible.
        stand.server.report(LOCK, LocksStand.devdata(Device19().apply { sn = LOCK; type = 25; alertState = 17 }))
        stand.await("alarm shown") { stand.text(screen, R.id.txt_state) == res.getString(R.string.o_lockdoor_alert_hijack) }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_alert)!!.visibility)

        stand.click(screen, R.id.txt_relieve)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_keyboard)!!.visibility)
        // The digits 1, 2, 3 and 4 make four digits, the shortest password the keypad accepts (see
        // ruleRemotePasswordNeedsFourToTenDigits).
        listOf(R.id.img_number_one, R.id.img_number_two, R.id.img_number_three, R.id.img_number_four).forEach { stand.click(screen, it) }
        stand.click(screen, R.id.img_number_sure)
        stand.await("password sent") { stand.received("08").any { it.contains("CC1904") } }
        // The last CC1904 request must carry the hex of the serial and of the typed digits; for
        // example "1234" appears as "31323334".
        val sent = stand.received("08").last { it.contains("CC1904") }
        assertTrue(sent, sent.contains(hex("4C4B3031")) && sent.contains(hex("1234")))

        // A report with unlockEnable 30 and unlockState 5 is expected to switch the content line
        // to the current-open text.
        stand.server.report(LOCK, LocksStand.devdata(Device19().apply { sn = LOCK; type = 25; unlockEnable = 30; unlockState = 5 }))
        stand.await("open shown") { stand.text(screen, R.id.txt_content) == res.getString(R.string.o_lockdoor_current_open) }
    }

    @Test
    fun faceLockHomeShowsTheAlarmAndLeadsToItsSettings() {
        val screen = stand.fromList(FACE, LockDoorMainActivity::class.java)
        // The face lock (subtype 3) reports through a Device19_s3 bean. This test expects
        // alertState 22 as the not-closed alarm, and the keypad stays hidden until relieve is
        // tapped.
        stand.server.report(FACE, LocksStand.devdata(Device19_s3().apply { sn = FACE; type = 25; subtype = 3; alertState = 22 }))
        stand.await("alarm shown") { stand.text(screen, R.id.txt_state) == res.getString(R.string.o_lockdoor_alert_not_closed) }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_keyboard)!!.visibility)
        stand.click(screen, R.id.txt_relieve)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_keyboard)!!.visibility)
        stand.click(screen, R.id.layout_set)
        stand.follow(screen, LockDoorOrdinarySetActivity::class.java)
    }

    /** Dad opens the lock with his fingerprint; the lock screen's history tab lists the record. */
    private fun historyOfDadsOpening(): RecyclerView {
        // The extra "001" matches the FP_001 user seeded in setUp, which is why the history row is
        // expected to begin with "Dad".
        stand.server.report(LOCK, LocksStand.devdata(Device19().apply { sn = LOCK; type = 25; unlockEnable = 7; unlockState = 5 }), "001")
        val screen = stand.fromList(LOCK, LockDoorMainActivity::class.java)
        // btn_right switches to the history tab; idling the main looper runs the work the switch
        // posted.
        stand.press(screen, R.id.btn_right)
        ShadowLooper.idleMainLooper()
        return screen.findViewById<RecyclerView>(R.id.recyclerView)!!
    }

    @Test
    fun lockHistoryTabNamesTheUserWhoOpened() {
        val list = historyOfDadsOpening()
        // More than zero rows here, while the delete test below needs exactly one, so that an
        // empty list after deleting proves the record went.
        stand.await("history shown") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Dad " + res.getString(R.string.o_lockdoor_fingerprint_unlock_success),
                list.row(0).findViewById<TextView>(R.id.txt_content)!!.text.toString())
    }

    @Test
    fun lockHistoryRecordIsDeletedOnConfirm() {
        val list = historyOfDadsOpening()
        stand.await("history shown") { (list.adapter?.itemCount ?: 0) == 1 }
        // A long press opens a confirm dialog. Confirming must empty the server's history for the
        // lock, after which the list is hidden.
        list.row(0).findViewById<View>(R.id.layout)!!.performLongClick()
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("history deleted") { stand.server.state.homeOfDevice(LOCK).histories[LOCK]!!.isEmpty() }
        stand.await("no record shown") { list.visibility == View.GONE }
    }

    @Test
    fun lockIsSharedWithTheCodeTheDialogShows() {
        val screen = stand.fromList(LOCK, LockDoorMainActivity::class.java)
        stand.click(screen, R.id.layout_authorization)
        val dialog = stand.dialog()
        // The dialog shows a six-digit code. Sharing starts a chooser on the application, and the
        // wrapped intent's text is the lock's sn.
        assertTrue(dialog.findViewById<TextView>(R.id.txt_content)!!.text.matches(Regex("[0-9]{6}")))
        dialog.findViewById<View>(R.id.txt_share)!!.performClick()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(LOCK, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun lockSettingsLeadToUsersAlarmAndLinkage() {
        val screen = stand.fromList(LOCK, LockDoorMainActivity::class.java)
        stand.click(screen, R.id.layout_set)
        val set = stand.follow(screen, LockDoorOrdinarySetActivity::class.java)
        // press rather than click, because these rows are handled through BaseActivity.onClick
        // without a registered listener.
        stand.press(set, R.id.layout_user_maneger)
        stand.follow(set, LockDoorUserActivity::class.java)
        stand.press(set, R.id.layout_alert_phus)
        stand.follow(set, LockDoorAlertSetActivity::class.java)
        stand.press(set, R.id.layout_linkage)
        stand.follow(set, LockDoorLinkageSystemActivity::class.java)
    }

    @Test
    fun ruleRemotePasswordNeedsFourToTenDigits() {
        val screen = stand.fromList(LOCK, LockDoorMainActivity::class.java)
        stand.await("lock woken") { stand.received("08").any { it.contains(LOCK) && it.contains("CC1901") } }
        // Three digits, one short of the minimum: confirming shows the length toast and sends
        // nothing.
        repeat(3) { stand.click(screen, R.id.img_number_one) }
        stand.click(screen, R.id.img_number_sure)
        ShadowLooper.idleMainLooper()
        assertEquals(res.getString(R.string.o_tip_input_password_length_four_to_Ten), ShadowToast.getTextOfLatestToast())
        // The 3 + 8 = 11 presses leave "1112222222", ten digits, so the eleventh press is dropped
        // and input stops at ten.
        repeat(8) { stand.click(screen, R.id.img_number_two) }
        ShadowLooper.idleMainLooper()
        assertEquals("1112222222", stand.text(screen, R.id.txt_content))
        // No CC1904 request is sent for either the short or the capped entry.
        assertTrue(stand.received("08").none { it.contains("CC1904") })
    }

    @Test
    fun apartmentLockTurnsTheDynamicPasswordOnAndSetsItsValidity() {
        val home = stand.fromList(APARTMENT, LockDoorMainActivity::class.java)
        stand.await("lock woken") { stand.received("08").any { it.contains(APARTMENT) && it.contains("CC1901") } }
        stand.click(home, R.id.layout_dynamic)
        val dynamic = stand.follow(home, LockDoorApartmentDynamicSetActivity::class.java)
        val switch = dynamic.findViewById<SwitchButton>(R.id.switchButton)!!
        // A lone ACTION_UP at (0,0) is what this test relies on to toggle the switch. sends()
        // waits for the resulting "08" request naming the apartment lock.
        val now = SystemClock.uptimeMillis()
        val enabled = stand.sends("08", APARTMENT) {
            switch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
        }
        assertTrue(enabled, enabled.contains("CC1905"))
        // The checked switch and the visible password row are only awaited after the lock reports
        // isPermissionEnable true.
        stand.server.report(APARTMENT, LocksStand.devdata(Device19_s4().apply { sn = APARTMENT; type = 25; subtype = 4; isPermissionEnable = true }))
        stand.await("switch on") { switch.isChecked && dynamic.findViewById<View>(R.id.layout_dynamic_password_set)!!.visibility == View.VISIBLE }

        // CC1901 requests are counted before the time screen opens. The test then waits for a new
        // one, so the time screen has queried the lock before it is edited.
        val woken = stand.received("08").count { it.contains("CC1901") }
        stand.press(dynamic, R.id.layout_dynamic_password_set)
        val time = stand.follow(dynamic, LockDoorApartmentDynamicSetTimeActivity::class.java)
        stand.await("time screen knows the lock") { stand.received("08").count { it.contains("CC1901") } > woken }
        (time.findViewById<PayPwdEditText>(R.id.payPwdEditText)!!.getChildAt(0) as EditText).setText("135790")
        // Both end-time pickers are confirmed with the values their dialogs show.
        stand.click(time, R.id.layout_end_left)
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.click(time, R.id.layout_end_right)
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        val sent = stand.sends("08", APARTMENT) { stand.press(time, R.id.layout_save) }
        // Saving must send CC1908 with the hex of the serial and of "135790", then close the
        // screen.
        assertTrue(sent, sent.contains("CC1908") && sent.contains(hex("APT1")) && sent.contains(hex("135790")))
        assertTrue(time.isFinishing)
    }

    @Test
    fun ruleATenantCannotOpenTheApartmentLockSettings() {
        // With login model "1", the dynamic password row shows the tenant message and the settings
        // row starts no screen.
        Tool_SharePreference.setLoginModel("1")
        val home = stand.fromList(APARTMENT, LockDoorMainActivity::class.java)
        stand.click(home, R.id.layout_dynamic)
        assertEquals(res.getString(R.string.o_tip_tenant_model_not_available), stand.dialog().findViewById<TextView>(R.id.txt_message)!!.text.toString())
        stand.click(home, R.id.layout_set)
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }

    @Test
    fun lockAlarmPeriodIsAddedAndDeletedFromTheAlarmSettings() {
        // open passes the bean directly, bypassing the device list.
        val alarm = stand.open(LOCK, LockDoorAlertSetActivity::class.java)
        stand.press(alarm, R.id.txt_add)
        val period = stand.follow(alarm, LockDoorAlertTimePartAddorEditActivity::class.java)
        // Saving a new period must send a "12" request containing "alarmconfig", after which the
        // list shows exactly one row.
        val sent = stand.sends("12", LOCK) { stand.press(period, R.id.txt_save) }
        assertTrue(sent, sent.contains("alarmconfig"))
        val list = alarm.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("period listed") { list.adapter?.itemCount == 1 }

        // Tapping an existing row opens the same editor in edit form, where the delete button is
        // visible.
        list.row(0).findViewById<View>(R.id.layout)!!.performClick()
        val edit = stand.follow(alarm, LockDoorAlertTimePartAddorEditActivity::class.java)
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.txt_delete)!!.visibility)
        stand.press(edit, R.id.txt_delete)
        // Deleting goes through a confirm dialog; sends waits for the "12" request before the list
        // is checked for zero rows.
        stand.sends("12", LOCK) { stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick() }
        stand.await("period deleted") { list.adapter?.itemCount == 0 }
    }

    @Test
    fun ruleDynamicPasswordNeedsSixDigits() {
        // The time screen is started directly with a serial. Saving with no digits typed must show
        // the six-digit toast and send no CC1908.
        val dynamic = stand.start(LockDoorApartmentDynamicSetTimeActivity::class.java,
                android.content.Intent().putExtra("BaseBean", stand.bean(APARTMENT)).putExtra("lockSN", "4C4B3031"))
        stand.click(dynamic, R.id.layout_save)
        ShadowLooper.idleMainLooper()
        assertEquals(res.getString(R.string.o_tip_input_password_length_six), ShadowToast.getTextOfLatestToast())
        assertTrue(stand.received("08").none { it.contains("CC1908") })
    }

    @Test
    fun lockUsersAreListedAndRenamed() {
        val screen = stand.open(LOCK, LockDoorUserActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("users shown") { list.adapter?.itemCount == 1 }
        val row = list.row(0)
        assertEquals("Dad", row.findViewById<TextView>(R.id.txt_name)!!.text.toString())
        assertEquals(res.getString(R.string.o_lockdoor_admin_type_fingerprint), row.findViewById<TextView>(R.id.txt_type)!!.text.toString())

        // A long press and the first dialog option start EditActivity for a result. It is peeked
        // first, so follow can still take it.
        row.findViewById<View>(R.id.layout)!!.performLongClick()
        pickInDialog(0)
        val asked = shadowOf(screen).peekNextStartedActivityForResult()
        val edit = stand.follow(screen, EditActivity::class.java)
        edit.findViewById<EditText>(R.id.editText)!!.setText("Mum")
        stand.press(edit, R.id.txt)
        // The editor's result is handed to the user screen here; the new name is then expected
        // under the same FP_001 key seeded in setUp.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        stand.await("name saved") { stand.server.state.homeOfDevice(LOCK).additional[LOCK]!!["ID_4C4B3031_FP_001"] == "Mum" }
        stand.await("name shown") { list.row(0).findViewById<TextView>(R.id.txt_name)!!.text.toString() == "Mum" }
    }

    /**
     * Writes each byte of the text's default-charset encoding as two uppercase hex digits, so "12"
     * becomes "3132".
     */
    private fun hex(text: String) = text.toByteArray().joinToString("") { "%02X".format(it) }

    /**
     * LockSettingsJobsTest imports these serials and the device list.
     */
    companion object {
        const val GATEWAY = "FE000000000001"
        const val LOCK = "19000000000002"
        const val VICE_HOST = "19000000000003"
        const val APARTMENT = "19000000000004"
        const val FACE = "19000000000005"
        /**
         * Comma-separated JSON objects with no surrounding brackets. Each lock names the gateway
         * as pid, and the subtypes are 0, 2, 4 and 3.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$LOCK","name":"Front door","groupid":"1","pid":"$GATEWAY","type":25,"subtype":0},
            {"id":"$VICE_HOST","name":"Master lock","groupid":"1","pid":"$GATEWAY","type":25,"subtype":2},
            {"id":"$APARTMENT","name":"Flat door","groupid":"1","pid":"$GATEWAY","type":25,"subtype":4},
            {"id":"$FACE","name":"Face lock","groupid":"1","pid":"$GATEWAY","type":25,"subtype":3}"""
    }
}
