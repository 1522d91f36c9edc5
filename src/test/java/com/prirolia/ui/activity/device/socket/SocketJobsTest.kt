/*
 * Robolectric tests of the socket screens, each opened from the stand's device list or started
 * directly with a bean, covering switching, settings dialogs, local timers, remote pairing and the
 * direct and metering subtypes. Dialog options are picked with pickInDialog or by setting
 * NumberPickerView values through ShadowDialog, and the test then checks what went out with
 * stand.sent. Some of those patterns contain "[0-9A-F]*", so they are written as regular
 * expressions. settings() builds a settings screen outside the stand so that a test can destroy it
 * and then check that later reports leave it unchanged, or that its model is no longer on the
 * EventBus. Only SOCKET carries a devdata state, built from Device23 in the companion.
 */
package com.prirolia.ui.activity.device.socket

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device23
import com.prirolia.sdk.bean.device.ExtraDevice23_TimeBean
import com.prirolia.ui.activity.device.ElectricityInfoActivity
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.device.lock.LocksStand
import com.prirolia.ui.activity.set.add.ScanCodeNewActivity
import com.prirolia.view.NumberPickerView
import org.junit.After
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Section 15 jobs: the sockets, each opened from the device list, their settings, timers and pairing. */
@RunWith(RobolectricTestRunner::class)
class SocketJobsTest {

    /**
     * Rebuilt and logged in for every test, so the timer list starts empty and settings start from
     * DEVICES each time.
     */
    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun socketSwitchesOn() {
        val screen = stand.open(SOCKET, SocketMainActivity::class.java)
        // The title comes from the device's name in DEVICES.
        assertEquals("Socket", stand.title(screen))
        stand.tap(screen, R.id.img_switch, SOCKET)
        // The switch shows as selected only once the socket's report comes back, not at the moment
        // of the tap, which is why this waits.
        stand.await("switch shown on after the report") { screen.findViewById<View>(R.id.img_switch)!!.isSelected }
    }

    @Test
    fun socketSettingsDimTheIndicatorAndOfferQrPairing() {
        val screen = stand.open(SOCKET, SocketMainActivity::class.java)
        screen.findViewById<View>(R.id.txt_set)!!.performClick()
        val set = stand.follow(screen, SocketSetActivity::class.java)
        set.findViewById<View>(R.id.layout_brightness)!!.performClick()
        // Option 2 in the brightness dialog is the one the screen shows as o_slight_bright, and
        // the await label ties it to brightness 85.
        pickInDialog(2)
        assertEquals(set.getString(R.string.o_slight_bright), set.findViewById<TextView>(R.id.txt_brightness)!!.text.toString())
        stand.await("brightness 85 sent") { stand.sent(SOCKET, "CC23030055") }

        set.findViewById<View>(R.id.layout_matching)!!.performClick()
        // Option 0 in the matching dialog is QR pairing; nextStartedActivity takes the intent that
        // option started, so it can be checked for the scanner screen and its "TimerPlug" OPType.
        pickInDialog(0)
        val scan = shadowOf(set).nextStartedActivity
        assertEquals(ScanCodeNewActivity::class.java.name, scan.component!!.className)
        assertEquals("TimerPlug", scan.getStringExtra("OPType"))
    }

    @Test
    fun localTimerIsSavedInTheSocket() {
        val screen = stand.open(SOCKET, SocketMainActivity::class.java)
        screen.findViewById<View>(R.id.btn)!!.performClick()
        // btn opens a popup window rather than a new screen; its ll_add entry is found through the
        // application shadow's latest popup and leads to the local timer list.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(R.id.ll_add)!!.performClick()
        val timers = stand.follow(screen, SocketLoaclTimerActivity::class.java)
        // SOCKET_STATE has none of its six slots in use, so the list starts on its empty view.
        assertEquals(View.VISIBLE, timers.findViewById<View>(R.id.layout_no_record)!!.visibility)

        timers.findViewById<View>(R.id.tv_add)!!.performClick()
        val edit = stand.follow(timers, SocketSetTimerActivity::class.java)
        val time = edit.findViewById<TextView>(R.id.txt_time)!!
        // A new timer starts at 12:00 before anything is picked.
        assertEquals("12:00", time.text.toString())
        edit.findViewById<View>(R.id.layout_time)!!.performClick()
        // The hour and minute pickers are set directly to 7 and 30 and then confirmed; the screen
        // shows the time padded to two digits, as "07:30".
        ShadowDialog.getLatestDialog().findViewById<NumberPickerView>(R.id.numberpicker_hour)!!.value = 7
        ShadowDialog.getLatestDialog().findViewById<NumberPickerView>(R.id.numberpicker_minute)!!.value = 30
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        assertEquals("07:30", time.text.toString())
        stand.tap(edit, R.id.txt_save, SOCKET)
        stand.await("saved and closed") { edit.isFinishing }
        // After saving, the list holds exactly the one new timer, and the command carrying it must
        // also have been sent.
        assertEquals(1, timers.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
        assertTrue(stand.sent(SOCKET, "CC230A0100000007001E00040000"))
    }

    @Test
    fun remoteKeyPairsByQrCode() {
        // Starts the pair screen directly with REMOTE_CODE, as a scan would hand it over, with
        // only the first key chosen.
        val pair = stand.start(SocketPairActivity::class.java, Intent().putExtra("BaseBean", stand.bean(SOCKET))
                .putExtra("sn", REMOTE_CODE).putExtra("isBluetooth", false))
        pair.findViewById<View>(R.id.txt_one)!!.performClick()
        stand.tap(pair, R.id.txt_save, SOCKET)
        // The "[0-9A-F]*" lets any run of hex digits stand between the fixed head and tail, so
        // only the start of the command and its key part are checked.
        assertTrue(stand.sent(SOCKET, "CC230900[0-9A-F]*40000000"))
        assertTrue(pair.isFinishing)
    }

    @Test
    fun sevenKeyRemotePairsEachKeyItsOwnValue() {
        // This code differs from REMOTE_CODE in its third and fourth groups ("0104" and "07").
        // Every one of its seven key views is clicked before saving, and the expected tail changes
        // to match.
        val pair = stand.start(SocketPairActivity::class.java, Intent().putExtra("BaseBean", stand.bean(SOCKET))
                .putExtra("sn", "C1A0B1C2D3E4F5-001-0104-07").putExtra("isBluetooth", false))
        listOf(R.id.txt_one, R.id.txt_two, R.id.txt_three, R.id.txt_four, R.id.txt_fiv, R.id.txt_six, R.id.txt_seven)
                .forEach { pair.findViewById<View>(it)!!.performClick() }
        stand.tap(pair, R.id.txt_save, SOCKET)
        assertTrue(stand.sent(SOCKET, "CC230900[0-9A-F]*DF000000"))
    }

    @Test
    fun lightStationRemoteListsItsChannels() {
        val pair = stand.start(SocketPairActivity::class.java, Intent().putExtra("BaseBean", stand.bean(SOCKET))
                .putExtra("sn", "C1A0B1C2D3E4F5-001-060B-01").putExtra("isBluetooth", false))
        // The "060B" code opens a channel list rather than key buttons; tapping layout shows it in
        // a dialog with 33 rows.
        pair.findViewById<View>(R.id.layout)!!.performClick()
        assertEquals(33, ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
    }

    @Test
    fun directSocketSwitchesAndSetsItsDefaultPowerAndLimit() = listOf(DIRECT, BED).forEach { sn ->
        val screen = stand.open(sn, Socket_s10001_s10002_Activity::class.java)
        // The block passed to tap checks that the switch shows as selected after the tap.
        stand.tap(screen, R.id.img_switch, sn) {
            assertTrue(screen.findViewById<View>(R.id.img_switch)!!.isSelected)
        }

        screen.findViewById<View>(R.id.txt_set)!!.performClick()
        val set = stand.follow(screen, Socket_s10001_s10002_SetActivity::class.java)
        set.findViewById<View>(R.id.lyout_default_electricity)!!.performClick()
        // Option 0 of the default-power dialog is power memory, which the await label names.
        pickInDialog(0)
        stand.await("power memory sent") { stand.sent(sn, "0BF50180C0") }

        set.findViewById<View>(R.id.layout_temp_upper_limit)!!.performClick()
        // The upper temperature limit is set straight on the picker to 52, and the confirm click
        // runs inside sends for this serial.
        ShadowDialog.getLatestDialog().findViewById<NumberPickerView>(R.id.numberpicker)!!.value = 52
        stand.sends(sn) { ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_confirm)!!.performClick() }
        // Each pass reopens the limit dialog, and the test passes only once the picker opens at
        // 52. That shows the value came back from the socket's report rather than from the tap
        // alone.
        stand.await("the picker reopens at the limit the socket reports") {
            set.findViewById<View>(R.id.layout_temp_upper_limit)!!.performClick()
            ShadowDialog.getLatestDialog().findViewById<NumberPickerView>(R.id.numberpicker)!!.value == 52
        }
    }

    @Test
    fun meteringSocketSwitchesAndKeepsItsDefaultPower() {
        val screen = stand.open(METERING, Socket_s10004_Activity::class.java)
        // The title follows the METERING entry's name in DEVICES.
        assertEquals("Meter socket", stand.title(screen))
        stand.tap(screen, R.id.img_switch, METERING)

        screen.findViewById<View>(R.id.txt_set)!!.performClick()
        val set = stand.follow(screen, Socket_s10004_SetActivity::class.java)
        set.findViewById<View>(R.id.ll_default_power)!!.performClick()
        pickInDialog(0)
        stand.await("power memory shown after the report") {
            // The default-power text changes to o_socket_mode_memory only after the socket
            // reports, so the test waits for it instead of checking right away.
            set.findViewById<TextView>(R.id.tv_defalft_power)!!.text.toString() == set.getString(R.string.o_socket_mode_memory)
        }
        screen.findViewById<View>(R.id.txt_meter)!!.performClick()
        // txt_meter opens the electricity info screen; only the class of the started intent is
        // checked.
        assertEquals(ElectricityInfoActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /** The settings screen the socket's screen opens, started apart from the stand so that it can be closed. */
    private fun <T : Activity> settings(screen: Activity, set: Class<T>): ActivityController<T> {
        // The click only records the started intent; nextStartedActivity takes it, and setClass
        // points it at the settings class.
        screen.findViewById<View>(R.id.txt_set)!!.performClick()
        // setup() runs the screen through create, start and resume. The returned controller lets
        // the caller pause, stop and destroy it later.
        return Robolectric.buildActivity(set, shadowOf(screen).nextStartedActivity.setClass(RuntimeEnvironment.getApplication(), set)).setup()
    }

    @Test
    fun closedSocketSettingsTakeNoMoreReports() {
        val screen = stand.open(SOCKET, SocketMainActivity::class.java)
        // This first settings screen is destroyed before anything changes, and its brightness text
        // is saved to compare with later.
        val closed = settings(screen, SocketSetActivity::class.java)
        val shown = closed.get().findViewById<TextView>(R.id.txt_brightness)!!.text.toString()
        closed.pause().stop().destroy()

        screen.findViewById<View>(R.id.txt_set)!!.performClick()
        val set = stand.follow(screen, SocketSetActivity::class.java)
        set.findViewById<View>(R.id.layout_brightness)!!.performClick()
        pickInDialog(2)
        // Waits until the stand pushes a Device23 report for SOCKET with brightness 85, made by
        // the second settings screen.
        stand.awaitPush("brightness 85 reported", SOCKET) { (it as? Device23)?.brightness == 85 }
        // The destroyed screen must still show its old brightness, so the report did not reach it.
        assertEquals(shown, closed.get().findViewById<TextView>(R.id.txt_brightness)!!.text.toString())
    }

    @Test
    fun closedDirectSocketSettingsLetGoOfTheirModel() {
        val screen = stand.open(DIRECT, Socket_s10001_s10002_Activity::class.java)
        val closed = settings(screen, Socket_s10001_s10002_SetActivity::class.java)
        closed.pause().stop().destroy()
        // Once destroyed, the settings screen's model must no longer be registered on the default
        // EventBus.
        assertFalse(EventBus.getDefault().isRegistered(closed.get().model))
    }

    @Test
    fun closedMeteringSocketSettingsTakeNoMoreReports() {
        val screen = stand.open(METERING, Socket_s10004_Activity::class.java)
        val closed = settings(screen, Socket_s10004_SetActivity::class.java)
        val shown = closed.get().findViewById<TextView>(R.id.tv_defalft_power)!!.text.toString()
        closed.pause().stop().destroy()

        screen.findViewById<View>(R.id.txt_set)!!.performClick()
        val set = stand.follow(screen, Socket_s10004_SetActivity::class.java)
        set.findViewById<View>(R.id.ll_default_power)!!.performClick()
        pickInDialog(0)
        stand.await("power memory shown after the report") {
            set.findViewById<TextView>(R.id.tv_defalft_power)!!.text.toString() == set.getString(R.string.o_socket_mode_memory)
        }
        // Runs whatever is still queued on the main looper, so any late update to the closed
        // screen has happened before the comparison.
        ShadowLooper.idleMainLooper()
        assertEquals(shown, closed.get().findViewById<TextView>(R.id.tv_defalft_power)!!.text.toString())
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val SOCKET = "23000000000002"
        const val DIRECT = "23000000000003"
        const val METERING = "23000000000004"
        const val BED = "23000000000005"
        /**
         * Also used by SocketRulesTest's offline pairing test.
         */
        const val REMOTE_CODE = "C1A0B1C2D3E4F5-001-0100-01"
        /** A calibrated socket (its timer list sends no clock sync) reports its six timer slots, none in use. */
        private val SOCKET_STATE = LocksStand.devdata(Device23().apply {
            // Type 35 matches the DEVICES entries. The six slots get ids 0 to 5 and none is marked
            // as in use.
            sn = SOCKET; type = 35; isCalibrationSign = true; timeList = List(6) { ExtraDevice23_TimeBean().apply { id = it } }
        })
        /**
         * Only SOCKET is given devdata; the other three sockets are told apart only by subtype,
         * which picks their screen class.
         */
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$SOCKET","name":"Socket","groupid":"1","pid":"$GATEWAY","type":35,"subtype":0,"devdata":"$SOCKET_STATE"},
            {"id":"$DIRECT","name":"Direct socket","groupid":"1","pid":"$GATEWAY","type":35,"subtype":10001},
            {"id":"$METERING","name":"Meter socket","groupid":"1","pid":"$GATEWAY","type":35,"subtype":10004},
            {"id":"$BED","name":"Bed socket","groupid":"1","pid":"$GATEWAY","type":35,"subtype":10002}"""
    }
}
