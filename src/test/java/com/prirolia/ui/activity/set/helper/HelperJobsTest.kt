/*
 * Drives the helper menu's screens as a user would, through AddStand: each test starts a screen,
 * clicks its views, waits with stand.await for what the app posts, and passes the Intent each
 * screen opens to stand.next and stand.start to reach the next screen. The checks look at what the
 * app sent (stand.received by command code), what the server keeps for alice's home, toasts,
 * dialogs and the backup file on disk. The operation-password tests share one path: helperOpens,
 * the e-mailed code read back from the server, the list's first row, then ManagementSetActivity.
 * Migration logs alice out and bob in on the same stand, so bob must already be among its accounts
 * from setUp.
 */
package com.prirolia.ui.activity.set.helper

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device2E
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.ui.activity.set.add.AddStand
import com.prirolia.ui.activity.set.helper.backup_sn.BackupSNActivity
import com.prirolia.ui.activity.set.helper.backup_sn.BackupsSNDesActivity
import com.prirolia.ui.activity.set.helper.device_migrate.MigrateActivity
import com.prirolia.ui.activity.set.helper.management.ManagementAuthActivity
import com.prirolia.ui.activity.set.helper.management.ManagementListActivity
import com.prirolia.ui.activity.set.helper.management.ManagementSetActivity
import com.prirolia.utils.PFUtils
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Section 27 jobs: the helper menu's SN backup, operation passwords and device migration. */
@RunWith(RobolectricTestRunner::class)
class HelperJobsTest {

    /**
     * powerBoxOperationPassword replaces this stand, so tearDown always stops whichever stand is
     * current.
     */
    private lateinit var stand: AddStand

    @Before
    fun setUp() {
        // BOB adds the second account, which the migration test logs into after alice's session
        // ends.
        stand = AddStand(DEVICES, others = BOB).login()
    }

    @After
    fun tearDown() = stand.stop()

    /**
     * Returns the Intent of the screen the helper entry opened. If the latest dialog has a
     * v_migrate view it is clicked; otherwise the safe calls skip it, so the same path serves
     * entries that show no dialog.
     */
    private fun helperOpens(entry: Int): Intent {
        val helper = stand.start(HelperActivity::class.java)
        helper.findViewById<View>(entry)!!.performClick()
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.v_migrate)?.performClick()
        return stand.next(helper)
    }

    /**
     * A RecyclerView that has never been measured and laid out binds no view holders, so the row's
     * holder exists only after this pass; the 1000 by 2000 box gives its rows room to bind.
     */
    private fun clickRow(list: RecyclerView, row: Int) {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }

    /** Backup SN -> the list of name and SN of every device is kept; its page shares it as a text file. */
    @Test
    fun backupSnAndShareIt() {
        val backup = stand.start(BackupSNActivity::class.java, helperOpens(R.id.layout_backup_sn))
        backup.findViewById<View>(R.id.tv_backups)!!.performClick()
        // Only the shape of tv_time is matched (four-digit year, month, day, hours, minutes),
        // because the clock's value is not fixed.
        stand.await("backed up") {
            backup.findViewById<TextView>(R.id.tv_time)!!.text.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"))
        }
        backup.findViewById<View>(R.id.cl_backups)!!.performClick()
        val des = stand.start(BackupsSNDesActivity::class.java, stand.next(backup))
        des.findViewById<View>(R.id.btn)!!.performClick()
        // The started Intent is a chooser, and the share itself is the Intent carried in its
        // EXTRA_INTENT.
        val share = stand.next(des).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        // The backup is read straight from PFUtils.FILE_PATH; its SN lines use a full-width colon
        // before the id.
        val text = File(PFUtils.FILE_PATH, "sn_backups.txt").readText()
        assertTrue(text, text.contains("alice") && text.contains("SN：$CURTAIN") && text.contains("SN：$GATEWAY"))
    }

    /** The management list the e-mailed code opens. */
    private fun managementList(): ManagementListActivity {
        // The code requested below goes to this address, and server.getCode looks it up by the
        // same address.
        Tool_SharePreference.setEmail(EMAIL)
        val auth = stand.start(ManagementAuthActivity::class.java, helperOpens(R.id.layout_set_management))
        auth.findViewById<View>(R.id.txt_get_code)!!.performClick()
        // The wait for the send toast comes first, so that the server already holds a code for
        // EMAIL when it is read.
        stand.await("code sent") { ShadowToast.getTextOfLatestToast() == auth.getString(R.string.o_tip_send_success) }
        auth.findViewById<EditText>(R.id.edit_code)!!.setText(stand.server.getCode(EMAIL))
        auth.findViewById<View>(R.id.txt_verification)!!.performClick()
        return stand.start(ManagementListActivity::class.java, stand.next(auth))
    }

    /** The list's first row opens that device's operation password. */
    private fun operationPassword(): ManagementSetActivity {
        val list = managementList()
        // Row 0 is the device whose name and password the tests then check; with setUp's devices
        // that row is the curtain.
        clickRow(list.findViewById(R.id.rv_list)!!, 0)
        return stand.start(ManagementSetActivity::class.java, stand.next(list))
    }

    /** Operation password: the e-mailed code opens the curtain list; its 4-digit password is saved on the server. */
    @Test
    fun operationPasswordAfterTheEmailedCode() {
        val set = operationPassword()
        assertEquals("Curtain", set.findViewById<TextView>(R.id.tv_device_name)!!.text.toString())
        set.findViewById<EditText>(R.id.et_password)!!.setText("1234")
        set.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("saved") { ShadowToast.getTextOfLatestToast() == set.getString(R.string.o_save_success) }
        // Only the latest command 66 is checked, because earlier 66 commands may have been sent.
        assertTrue(stand.received("66").last().contains("\"DevicePass\":\"1234\""))
    }

    /** Operation password, Clear: the curtain's saved password is emptied on the server and the screen closes. */
    @Test
    fun clearTheOperationPassword() {
        // Seeds a saved password for the curtain, so the screen has one to show and then clear.
        stand.server.state.homes["alice"]!!.additional[CURTAIN] = mutableMapOf("DevicePass" to "4321")
        val set = operationPassword()
        stand.await("saved password shown") { set.findViewById<EditText>(R.id.et_password)!!.text.toString() == "4321" }
        set.findViewById<View>(R.id.tv_clear)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("cleared") { ShadowToast.getTextOfLatestToast() == set.getString(R.string.o_tip_clear_success) }
        assertTrue(set.isFinishing)
        // Clearing leaves DevicePass as an empty string rather than removing the key.
        assertEquals("", stand.server.state.homes["alice"]!!.additional[CURTAIN]!!["DevicePass"])
    }

    /** Operation password of a power box: the box takes the new password and answers it; the screen tells it was saved. */
    @Test
    fun powerBoxOperationPassword() {
        // Stops the setUp stand before building a home with just the gateway and a type 46 power
        // box under it, both in room 1.
        stand.stop()
        stand = AddStand("""{"id":"$GATEWAY","type":9,"name":"Gateway","iscenter":true,"groupid":"1"},
            {"id":"$BOX","type":46,"name":"Power box","pid":"$GATEWAY","groupid":"1"}""").login()
        val set = operationPassword()
        set.findViewById<EditText>(R.id.et_password)!!.setText("5678")
        set.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("saved") { ShadowToast.getTextOfLatestToast() == set.getString(R.string.o_save_success) }
        // The password is read from what the stand keeps for the box, cast to Device2E.
        assertEquals("5678", (stand.kept(BOX) as Device2E).password)
    }

    /** Receive with a code no one offers (withdrawn or never given): the code pad tells the code is invalid. */
    @Test
    fun receivingWithAnUnknownCodeIsRefused() {
        val receive = stand.start(MigrateActivity::class.java, Intent().putExtra("flag", "receive"))
        // Each digit selects its key by value, e.g. '7' - '0' = 7 gives DIGITS[7], which is
        // R.id.tv_7; "000000" presses tv_0 six times.
        for (digit in "000000") receive.findViewById<TextView>(DIGITS[digit - '0'])!!.performClick()
        receive.findViewById<View>(R.id.tv_receive)!!.performClick()
        stand.await("refused") { receive.findViewById<View>(R.id.tv_invalid_check_code)!!.visibility == View.VISIBLE }
    }

    /** Receive with a code no one offers: once refused, the "receiving" loading is gone and the pad can be used again. */
    @Test
    fun refusedCodeTakesTheLoadingAway() {
        val receive = stand.start(MigrateActivity::class.java, Intent().putExtra("flag", "receive"))
        for (digit in "000000") receive.findViewById<TextView>(DIGITS[digit - '0'])!!.performClick()
        receive.findViewById<View>(R.id.tv_receive)!!.performClick()
        stand.await("refused") { receive.findViewById<View>(R.id.tv_invalid_check_code)!!.visibility == View.VISIBLE }
        // Runs the main looper's pending work, so that a dismiss posted after the refusal has run
        // before the dialog is checked.
        ShadowLooper.idleMainLooper()
        // The latest dialog is taken as the loading dialog, and its message text confirms it.
        val loading = ShadowDialog.getLatestDialog()!!
        assertEquals(receive.getString(R.string.o_receiveing), loading.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(loading.isShowing)
    }

    /** Migrate: alice offers her gateway and gets a code; bob types the code and receives its devices. */
    @Test
    fun migrateTheGatewayAndReceiveIt() {
        val migrate = stand.start(MigrateActivity::class.java, helperOpens(R.id.layout_migrate_receive_devices))
        val frame = migrate.findViewById<ViewGroup>(R.id.fl_contain)!!
        // The list is the first child of fl_contain and is not there at first, hence the nullable
        // cast; the wait ends at exactly one row.
        stand.await("gateways listed") { (frame.getChildAt(0) as RecyclerView?)?.adapter?.itemCount == 1 }
        val gateways = frame.getChildAt(0) as RecyclerView
        clickRow(gateways, 0)
        migrate.findViewById<View>(R.id.txt)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        // The code is shown as six digits separated by spaces, e.g. "4 0 7 1 9 2", which becomes
        // "407192" once the spaces are removed below.
        stand.await("code shown") { migrate.findViewById<TextView>(R.id.tv_code)?.text?.matches(Regex("\\d( \\d){5}")) == true }
        val code = migrate.findViewById<TextView>(R.id.tv_code)!!.text.toString().replace(" ", "")

        // Ends alice's session so that the following login and the receive are made as bob.
        PublicServer.getInstance().exit()
        stand.login("bob", "secret2")
        val receive = stand.start(MigrateActivity::class.java, Intent().putExtra("flag", "receive"))
        for (digit in code) receive.findViewById<TextView>(DIGITS[digit - '0'])!!.performClick()
        receive.findViewById<View>(R.id.tv_receive)!!.performClick()
        stand.await("received") { ShadowToast.getTextOfLatestToast() == receive.getString(R.string.o_receive_success) }
        // Command 84 must carry the code exactly as typed, with no spaces.
        assertTrue(stand.received("84").last().contains("\"transfercode\":\"$code\""))
        // A successful receive opens another MigrateActivity.
        assertEquals(MigrateActivity::class.java.name, stand.next(receive).component!!.className)
    }

    companion object {
        const val GATEWAY = "00A0B1C2D3E4F5"
        const val CURTAIN = "10A0B1C2D30021"
        const val BOX = "2EA0B1C2D30022"
        const val EMAIL = "alice@example.com"
        const val DEVICES = """{"id":"$GATEWAY","type":9,"name":"Gateway","iscenter":true,"groupid":"1"},
            {"id":"$CURTAIN","type":16,"subtype":2,"name":"Curtain","pid":"$GATEWAY","groupid":"1"}"""
        /**
         * The leading comma lets this account be appended after the accounts that AddStand already
         * lists.
         */
        const val BOB = """,{"name":"bob","pass":"secret2","phone":"13800000002","rooms":[{"id":"7","roomName":"Study"}],"devices":[]}"""
        /**
         * Indexed by digit value, so DIGITS[n] is the key for n.
         */
        val DIGITS = intArrayOf(R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6,
                R.id.tv_7, R.id.tv_8, R.id.tv_9)
    }
}
