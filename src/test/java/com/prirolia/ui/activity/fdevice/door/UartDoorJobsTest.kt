/*
 * Drives the UART door lock screens under Robolectric through a LocksStand, which each test logs
 * in with the two devices in DEVICES and stops afterwards. Each test opens one of the door's
 * screens (main, settings, password or linkage) and presses its views. It then waits until the
 * stand has recorded the expected command, or until the server state holds the expected value for
 * the door. The password rules test checks only toasts, the button label and the absence of a
 * password command.
 */
package com.prirolia.ui.activity.fdevice.door

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.ui.activity.device.lock.LocksStand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Section 20 jobs: the UART door lock, its linkage, settings and password; the password rules. */
@RunWith(RobolectricTestRunner::class)
class UartDoorJobsTest {

    private lateinit var stand: LocksStand
    /**
     * Strings are read from the same application resources the screens use, so toast and label
     * assertions compare like with like.
     */
    private val res = RuntimeEnvironment.getApplication().resources

    @Before
    fun setUp() {
        // Each test gets a freshly logged-in stand, and tearDown stops it, so server state seeded
        // by one test never reaches another.
        stand = LocksStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun uartDoorOpensAndLeadsToHistoryLinkageAndSettings() {
        val screen = stand.fromList(DOOR, Door_Uart_MainActivity::class.java)
        assertEquals("Gate", stand.text(screen, R.id.txt_title))
        // The click on the state icon runs inside sends, which is given the code 08 and the door's
        // id to match against what that click sends.
        stand.sends("08", DOOR) { stand.click(screen, R.id.iv_state) }

        stand.click(screen, R.id.iv_historical_records)
        stand.follow(screen, Door_Uart_HistoryActivity::class.java)
        // await polls until the condition holds; any tolerates repeated 5E commands as long as one
        // names the door.
        stand.await("history asked") { stand.received("5E").any { it.contains(DOOR) } }

        // All three buttons are pressed on the same main screen, so each follow has to find the
        // activity that screen started last.
        stand.click(screen, R.id.iv_linkage_system)
        stand.follow(screen, Door_Uart_LinkageActivity::class.java)
        stand.await("linkage read") { stand.received("66").any { it.contains(DOOR) } }

        stand.click(screen, R.id.iv_set)
        stand.follow(screen, Door_Uart_SetActivity::class.java)
    }

    @Test
    fun uartDoorWithoutPasswordLeadsToSettingOne() {
        val screen = stand.fromList(DOOR, Door_Uart_MainActivity::class.java)
        // The door has no stored password, so the main screen raises a dialog. The safe calls keep
        // the check false instead of throwing while no dialog is up yet.
        stand.await("asked to set a password") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_message)?.text.toString() ==
                    res.getString(R.string.o_tip_doorlock_set_password_hint3)
        }
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        val set = stand.follow(screen, Door_Uart_SetPWActivity::class.java)
        typePassword(set, "123456", "123456")
        // The server keeps extra values per home, keyed by device id and then by name; the
        // password is stored under "password".
        stand.await("password stored") { stand.server.state.homeOfDevice(DOOR).additional[DOOR]?.get("password") == "123456" }
        // After storing, the password screen closes itself and the door's main screen is shown
        // again.
        stand.await("back to the door") { set.isFinishing }
        stand.follow(set, Door_Uart_MainActivity::class.java)
    }

    @Test
    fun uartDoorPasswordIsModifiedFromTheSettings() {
        // Seeded before the settings screen opens, so its first read returns the password and the
        // IC switch set to off; the unchecked switch proves the read arrived.
        stand.server.state.homeOfDevice(DOOR).additional[DOOR] = linkedMapOf("password" to "123456", "fun_IC" to "false")
        val settings = stand.open(DOOR, Door_Uart_SetActivity::class.java)
        stand.await("settings read") { !settings.findViewById<SwitchButton>(R.id.sb_ic)!!.isChecked }
        stand.click(settings, R.id.llt_modify_pwd)
        val modify = stand.follow(settings, Door_Uart_SetPWActivity::class.java)
        // In modify mode the old password is typed first; once it is accepted, the next button is
        // relabelled to the confirm text.
        modify.findViewById<EditText>(R.id.edit_password)!!.setText("123456")
        stand.click(modify, R.id.tv_next)
        assertEquals(res.getString(R.string.o_confirm_modifiy), stand.text(modify, R.id.tv_next))
        typePassword(modify, "654321", "654321")
        stand.await("password changed") { stand.server.state.homeOfDevice(DOOR).additional[DOOR]?.get("password") == "654321" }
        stand.await("screen closed") { modify.isFinishing }
    }

    @Test
    fun uartDoorHijackAlarmIsLinkedToAScene() {
        // Exactly one scene is put into the local database under the logged-in user, so the picker
        // lists a single row.
        PriroliaDBOperation.getInstance().insertSceneList(listOf(SceneBean().apply { id = "s1"; name = "Evening" }), Tool_SharePreference.getUserName())
        val linkage = stand.open(DOOR, Door_Uart_LinkageActivity::class.java)
        stand.await("linkage read") { stand.received("66").any { it.contains(DOOR) } }
        stand.click(linkage, R.id.layout_alert_hijack)
        val pick = stand.follow(linkage, Door_Uart_SelectSceneActivity::class.java)
        stand.await("scenes listed") { pick.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 1 }
        // Pressing the row's text picks scene s1, which the server then stores under
        // TRIGGER_hijack for the door.
        stand.press(pick, R.id.txt)
        stand.await("scene stored") { stand.server.state.homeOfDevice(DOOR).additional[DOOR]?.get("TRIGGER_hijack") == "s1" }
        stand.await("picker closed") { pick.isFinishing }
    }

    @Test
    fun rulePasswordMustMatchHaveSixDigitsAndTheOldOneMustBeRight() {
        // Started directly, with only the door bean and no flag, so the screen is in set mode. The
        // first pair mismatches; the second pair matches but has five digits, so each toast is
        // tied to one rule.
        val set = stand.start(Door_Uart_SetPWActivity::class.java, Intent().putExtra("BaseBean", stand.bean(DOOR)))
        typePassword(set, "123456", "123457")
        assertEquals(res.getString(R.string.o_tip_nconsistency_of_ciphers), ShadowToast.getTextOfLatestToast())
        typePassword(set, "12345", "12345")
        assertEquals(res.getString(R.string.o_tip_input_6_password), ShadowToast.getTextOfLatestToast())

        // The modify flag and the current password arrive as extras. Typing 111111 as the old one
        // is refused with a toast, the label stays at next, and no 66 command carries a password.
        val modify = stand.start(Door_Uart_SetPWActivity::class.java,
                Intent().putExtra("BaseBean", stand.bean(DOOR)).putExtra("flag", "modify").putExtra("pwd", "123456"))
        modify.findViewById<EditText>(R.id.edit_password)!!.setText("111111")
        stand.click(modify, R.id.tv_next)
        assertEquals(res.getString(R.string.o_tip_username_wrong_password), ShadowToast.getTextOfLatestToast())
        assertEquals(res.getString(R.string.o_next), stand.text(modify, R.id.tv_next))
        assertTrue(stand.received("66").none { it.contains("password") })
    }

    private fun typePassword(screen: Activity, password: String, again: String) {
        screen.findViewById<EditText>(R.id.edit_password)!!.setText(password)
        screen.findViewById<EditText>(R.id.edit_again)!!.setText(again)
        stand.click(screen, R.id.tv_next)
        // Idling the main looper runs the work posted by the click, so its toast or request is
        // visible before the caller asserts.
        ShadowLooper.idleMainLooper()
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val DOOR = "26000000000002"
        /**
         * Two JSON objects with no enclosing brackets, joined by a comma; the door's pid names the
         * gateway and both sit in group 1.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$DOOR","name":"Gate","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":274,"factorytype":6,"factorysubtype":1}"""
    }
}
