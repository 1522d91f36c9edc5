/*
 * Robolectric tests that drive the smart-controller screens against a DeviceScreenStand built from
 * DEVICES, logged in before each test and stopped after it. Each test opens or starts a screen for
 * one serial, clicks its views and then checks what follows: toasts, list sizes, the name list the
 * stand server keeps for the home, or how many "08" messages that mention the serial the stand has
 * received. The pairing tests start the pair screens directly with a "BaseBean" extra and an "sn"
 * extra that holds a remote code shaped like CODE. Codes that are malformed or offline devices are
 * expected to fail before any command is counted.
 */
package com.prirolia.ui.activity.device.smartcontroller

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.row
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Section 16 jobs (smart controllers): the controller screen, opened from the device list,
 * switches the chosen control through the gateway; a control renamed from the control list is
 * stored in the name list "CB_NameList" as the controller's additional info and listed;
 * controller 5 pairs a sub-control and lists its sixteen controls; a scanned remote is paired to a
 * control key (or its pairs cleared) through the pairing screens ScanCodeNewActivity opens.
 */
@RunWith(RobolectricTestRunner::class)
class SmartControllerJobsTest {

    /**
     * A new stand is built for every test, so devices, server state and received messages never
     * carry over from one test to the next.
     */
    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    /**
     * Only the subtype in DEVICES sets these controllers apart (none, 3 and 4); each test opens
     * the screen class for that controller and passes its own serial to tap, so a command sent to
     * the wrong device is not counted.
     */
    @Test fun controllerSwitchesOn() = stand.tap(stand.open(SN, SmartControllerMainActivity::class.java), R.id.tv_open, SN)
    @Test fun controller2SwitchesOn() = stand.tap(stand.open(SN2, SmartController2MainActivity::class.java), R.id.tv_open, SN2)
    @Test fun controller3SwitchesOn() = stand.tap(stand.open(SN3, SmartController3MainActivity::class.java), R.id.tv_open, SN3)

    @Test
    fun renamedControlIsStoredOnTheServerAndListed() {
        // Controller 5's main screen leads to the control list through iv_control_setting; the
        // rename then goes list row, modify screen, save.
        val main = stand.open(SN5, SmartController5MainActivity::class.java)
        main.findViewById<View>(R.id.iv_control_setting)!!.performClick()
        val list = stand.follow(main, SmartControllerControlListActivity::class.java)
        val controls = list.findViewById<RecyclerView>(R.id.rv_control)!!
        controls.row(0).performClick()
        val modify = stand.follow(list, SmartControllerNameModifyActivity::class.java)
        modify.findViewById<EditText>(R.id.et_control)!!.setText("Desk")
        modify.findViewById<View>(R.id.txt)!!.performClick()
        // The server keeps extra info per home and then per serial, so the check looks under SN5's
        // "CB_NameList" entry of the logged-in home and waits until it holds the new name.
        stand.await("names stored") {
            stand.server.state.homes["alice"]!!.additional[SN5]?.get("CB_NameList")?.contains("Desk") == true
        }
        // The modify screen sets its result before it finishes, so waiting for isFinishing makes
        // sure the result code and intent read on the next line are final.
        stand.await("screen closed") { modify.isFinishing }
        // The list screen refreshes row 0 only in its onActivityResult; receiveResult calls it
        // with the modify screen's own result, the way the framework would.
        shadowOf(list).receiveResult(modify.intent, shadowOf(modify).resultCode, shadowOf(modify).resultIntent)
        assertEquals("Desk", controls.row(0).findViewById<TextView>(R.id.tv_name)!!.text.toString())
    }

    /**
     * Counts the "08" messages the stand has received that mention the serial, so a test can show
     * that nothing reached a device (0) or that something did (above 0).
     */
    private fun commands(sn: String) = stand.received("08").count { it.contains(sn) }

    @Test
    fun controller5PairsASubControlAndListsItsControls() {
        val s = stand.open(SN5, SmartController5MainActivity::class.java)
        // No sub-control is chosen yet, so match should only show hint 3 as a toast; the count of
        // 0 proves that no command left.
        s.findViewById<View>(R.id.iv_match)!!.performClick()
        assertEquals(s.getString(R.string.o_smartcontroller_hint_3), ShadowToast.getTextOfLatestToast())
        assertEquals(0, commands(SN5))
        // Choosing sub-control 1 first is what lets the same match tap go through to SN5.
        s.findViewById<View>(R.id.rlt_sub_control1)!!.performClick()
        stand.tap(s, R.id.iv_match, SN5)

        s.findViewById<View>(R.id.iv_control_setting)!!.performClick()
        val list = stand.follow(s, SmartControllerControlListActivity::class.java)
        // The control list of controller 5 is expected to hold 16 rows, one for each of its
        // controls.
        assertEquals(16, list.findViewById<RecyclerView>(R.id.rv_control)!!.adapter!!.itemCount)
    }

    /**
     * Starts the pair-method screen with the controller's bean, CODE as the scanned remote and
     * isBluetooth set to false; the pairing and clearing tests all begin here.
     */
    private fun pairMethod(sn: String) = stand.start(SmartControllerPairMethodActivity::class.java, Intent()
            .putExtra("BaseBean", stand.bean(sn)).putExtra("sn", CODE).putExtra("isBluetooth", false))

    @Test
    fun remotePairedToAControlKey() {
        val method = pairMethod(SN)
        method.findViewById<View>(R.id.tv_add)!!.performClick()
        val pair = stand.follow(method, SmartControllerPairActivity::class.java)
        val save = pair.findViewById<View>(R.id.txt_save)!!
        // Picking a key alone must not enable save, because a control is needed as well.
        pair.findViewById<View>(R.id.txt_one)!!.performClick()
        assertFalse("no control chosen yet", save.isEnabled)
        val grid = pair.findViewById<GridView>(R.id.gv_control)!!
        // performItemClick takes the row view, so the adapter builds the view for position 0 and
        // the click stands for a tap on the first control.
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        assertTrue(save.isEnabled)
        save.performClick()
        // The success toast shows at once, but the command reaches the stand later, so the next
        // line waits for it.
        assertEquals(pair.getString(R.string.o_tip_send_success), ShadowToast.getTextOfLatestToast())
        stand.await("pair sent") { commands(SN) > 0 }
    }

    @Test
    fun wrongRemoteCodeIsRefused() {
        // This code differs from CODE only in its third dash-separated group ("0009" rather than
        // "0001"); the pair screen rejects it while it starts up, so the toast and the finish can
        // be checked right after start.
        val pair = stand.start(SmartControllerPairActivity::class.java, Intent()
                .putExtra("BaseBean", stand.bean(SN)).putExtra("sn", "C1000000000001-001-0009-01"))
        assertEquals(pair.getString(R.string.o_tip_remote_control_code_error), ShadowToast.getTextOfLatestToast())
        assertTrue(pair.isFinishing)
    }

    @Test
    fun remoteCodeWithANonHexKeyCountIsRefused() {
        // the key count typed with the letter O for a zero
        val pair = stand.start(SmartControllerPairActivity::class.java, Intent()
                .putExtra("BaseBean", stand.bean(SN)).putExtra("sn", "C1000000000001-001-0001-0O"))
        // Same refusal path as the code with the wrong group: an error toast and the screen
        // closing during start.
        assertEquals(pair.getString(R.string.o_tip_remote_control_code_error), ShadowToast.getTextOfLatestToast())
        assertTrue(pair.isFinishing)
    }

    @Test
    fun clearingPairsNeedsTheControllerOnline() {
        val offline = pairMethod(SN_OFFLINE)
        // The offline controller has "online":false in DEVICES, so clear stops at the no-online
        // toast and no command is counted for it.
        offline.findViewById<View>(R.id.tv_clear)!!.performClick()
        assertEquals(offline.getString(R.string.o_tip_device_no_online), ShadowToast.getTextOfLatestToast())
        assertEquals(0, commands(SN_OFFLINE))
        // The same clear on the online controller is expected to reach SN.
        stand.tap(pairMethod(SN), R.id.tv_clear, SN)
    }

    companion object {
        /**
         * Every controller names this gateway as its pid; it is listed with iscenter true.
         */
        const val GATEWAY = "FE000000000501"
        const val SN = "2B000000000511"
        const val SN2 = "2B000000000512"
        const val SN3 = "2B000000000513"
        const val SN5 = "2B000000000514"
        const val SN_OFFLINE = "2B000000000515"
        /**
         * A remote code made of four dash-separated groups; the refusal tests change only its last
         * two groups.
         */
        const val CODE = "C1000000000001-001-0001-01"
        /**
         * A string of device objects joined by commas, with no enclosing brackets; the stand gets
         * it as it is. Only SN_OFFLINE is marked offline.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$SN","name":"Controller","groupid":"1","pid":"$GATEWAY"},
            {"id":"$SN2","name":"Controller 2","groupid":"1","pid":"$GATEWAY","subtype":3},
            {"id":"$SN3","name":"Controller 3","groupid":"1","pid":"$GATEWAY","subtype":4},
            {"id":"$SN5","name":"Controller 5","groupid":"1","pid":"$GATEWAY","subtype":5},
            {"id":"$SN_OFFLINE","name":"Away","groupid":"1","pid":"$GATEWAY","online":false}"""
    }
}
