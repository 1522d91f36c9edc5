/*
 * Drives the electric box screens under Robolectric through a DeviceScreenStand built from the
 * DEVICES home, with a fresh stand for each test. A test opens a device's screen and acts on its
 * views. It then waits on, or asserts, three things: what the screen shows, what the stand
 * recorded as sent to the box, and what the server kept. The two metered boxes start from devdata
 * strings that LocksStand.devdata builds in the companion from SDK beans, so their listed lines
 * and readings come from those beans. The third device, a UART lock box, is driven only by taps
 * and checked through its devdata.
 */
package com.prirolia.ui.activity.device.electricbox

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device2E
import com.prirolia.sdk.bean.device.Device2Es10001
import com.prirolia.sdk.bean.device.ExtraDevice2E_ChildBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_EelectricBean
import com.prirolia.sdk.bean.device.ExtraDevice2Es10001_ChildBean
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.enterInDialog
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.device.lock.LocksStand
import com.prirolia.ui.activity.fdevice.electricbox.ElectricBox_010A_9_1_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Section 15 jobs: the electric boxes, each opened from the device list. */
@RunWith(RobolectricTestRunner::class)
class ElectricBoxJobsTest {

    /**
     * Rebuilt for every test in setUp and stopped in tearDown, so no device state carries over
     * between tests.
     */
    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun electricBoxListsItsLinesAndShowsALinesReadings() {
        val screen = stand.open(BOX, ElectricBoxMainActivity::class.java)
        assertEquals("Power box", stand.title(screen))
        val lines = screen.findViewById<RecyclerView>(R.id.rv_list)!!
        // The adapter fills in asynchronously, so the row count is polled; two rows match the two
        // children in BOX_STATE.
        stand.await("two lines listed") { lines.adapter!!.itemCount == 2 }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llt_container)!!.visibility)
        // Row index 1 is the second line, so its name is the way label followed by 2.
        assertEquals("${screen.getString(R.string.o_electric_box_way)}2", lines.row(1).findViewById<TextView>(R.id.tv_name)!!.text.toString())

        lines.row(1).findViewById<View>(R.id.iv_parameter)!!.performClick()
        val info = stand.follow(screen, ElectricBoxInformationActivity::class.java)
        // The test expects validValueVoltage 22000 to read 220.0V and temp 250 to read 25.0°C on
        // this screen.
        stand.await("readings shown") { info.findViewById<TextView>(R.id.tv_voltage)!!.text.toString() == "220.0V" }
        assertEquals("25.0°C", info.findViewById<TextView>(R.id.tv_temperature)!!.text.toString())
        // Opening the readings page must also have left this command in the stand's record for the
        // box.
        assertTrue(stand.sent(BOX, "CC2E020002"))
    }

    @Test
    fun electricBoxSwitchesALineOff() {
        val screen = stand.open(BOX, ElectricBoxMainActivity::class.java)
        val lines = screen.findViewById<RecyclerView>(R.id.rv_list)!!
        stand.await("two lines listed") { lines.adapter!!.itemCount == 2 }
        // Setting isChecked in code fires the switch's listener just as a tap would, which starts
        // the order.
        lines.row(0).findViewById<SwitchButton>(R.id.sb_switch)!!.isChecked = false
        // one gate per line; only the first takes part, to be closed
        val gate = "[{\"enable\":true,\"malfunctionOpen\":false,\"malfunctionClose\":true".toByteArray().joinToString("") { "%02X".format(it) }
        // The pattern leaves four hex digits open between the CC2E07 prefix and the gate, and
        // Regex.escape keeps the gate literal.
        stand.await("switch order sent") { stand.sent(BOX, "CC2E07[0-9A-F]{4}" + Regex.escape(gate)) }
    }

    @Test
    fun electricBoxLineTakesARemoteLockAndAPowerLimit() {
        val screen = stand.open(BOX, ElectricBoxMainActivity::class.java)
        val lines = screen.findViewById<RecyclerView>(R.id.rv_list)!!
        stand.await("two lines listed") { lines.adapter!!.itemCount == 2 }
        lines.row(0).findViewById<View>(R.id.iv_parameter)!!.performClick()
        val info = stand.follow(screen, ElectricBoxInformationActivity::class.java)
        stand.await("readings shown") { info.findViewById<TextView>(R.id.tv_voltage)!!.text.toString() == "220.0V" }

        info.findViewById<View>(R.id.lyout_lock_control)!!.performClick()
        // Takes the first entry of the lock dialog.
        pickInDialog(0)
        // Polls the server-kept alert data until lockControl reads 0x0F.
        stand.await("remote lock kept by the box") { alert(BOX).lockControl == 0x0F }
        // the box's earlier reports (its readings among them) reach the screen before the next edit
        stand.awaitPush("lock reported", BOX) { (it as Device2E).codeType == 55 }
        // the limit is typed on the edit screen the row opens; the box keeps both settings
        info.findViewById<View>(R.id.lyout_limited_power)!!.performClick()
        // Delivers RESULT_OK with limitedPower 1200 to the info screen as the result of the edit
        // screen the click started, the same path a real return takes.
        shadowOf(info).receiveResult(shadowOf(info).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("limitedPower", "1200"))
        val limit = info.findViewById<TextView>(R.id.tv_limited_power)!!
        // Both must hold at once: the server kept 1200 and the label shows it with a W suffix.
        stand.await("limit shown once the box took it") { alert(BOX).limitedCoeff == 1200 && limit.text.toString() == "1200W" }
        // The lock set earlier survives the later limit save.
        assertEquals(0x0F, alert(BOX).lockControl)
    }

    @Test
    fun electricBox10001ListsItsChildrenAndAChildsReadings() {
        val screen = stand.open(BOX2, ElectricBox2Activity::class.java)
        assertEquals("Power box 2", stand.title(screen))
        val children = screen.findViewById<RecyclerView>(R.id.rv_list)!!
        stand.await("three children listed") { children.adapter!!.itemCount == 3 }

        // Row 2 is the third child; its readings come from the electricData in BOX2_STATE, 23000
        // shown as 230.0V.
        children.row(2).findViewById<View>(R.id.tv_device_args)!!.performClick()
        val info = stand.follow(screen, ElectricBoxInfo2Activity::class.java)
        stand.await("child 3's readings shown") { info.findViewById<TextView>(R.id.tv_v_value)!!.text.toString() == "230.0V" }
    }

    @Test
    fun electricBox10001AsksAgainForABareDecimalPointAsRemainingBattery() {
        val screen = stand.open(BOX2, ElectricBox2Activity::class.java)
        val children = screen.findViewById<RecyclerView>(R.id.rv_list)!!
        stand.await("three children listed") { children.adapter!!.itemCount == 3 }
        children.row(0).findViewById<View>(R.id.tv_device_args)!!.performClick()
        val info = stand.follow(screen, ElectricBoxInfo2Activity::class.java)
        info.findViewById<View>(R.id.llt_b)!!.performClick()
        // A lone decimal point is not taken as a number, so the screen asks for a value again by
        // toast.
        enterInDialog(".")
        stand.await("asked for a value") { ShadowToast.getTextOfLatestToast() == info.getString(R.string.o_tip_input_value) }
    }

    @Test
    fun electricBox10001RenamesAChild() {
        val screen = stand.open(BOX2, ElectricBox2Activity::class.java)
        val children = screen.findViewById<RecyclerView>(R.id.rv_list)!!
        stand.await("three children listed") { children.adapter!!.itemCount == 3 }
        children.row(1).findViewById<View>(R.id.iv_edit_name)!!.performClick()
        enterInDialog("Oven")
        stand.await("new name listed") { children.row(1).findViewById<TextView>(R.id.tv_name)!!.text.toString() == "Oven" }
        // The server keeps the second child's name under Way2 in the box's additional data for the
        // signed-in home.
        assertEquals("Oven", stand.server.state.homes["alice"]!!.additional[BOX2]!!["Way2"])
    }

    @Test
    fun uartElectricBoxOpensAndLocks() {
        val screen = stand.open(UART, ElectricBox_010A_9_1_MainActivity::class.java)
        assertEquals("Lock box", stand.title(screen))
        stand.tap(screen, R.id.cl_open, UART)
        // The lock box's devdata is polled until it reads 00 after opening and 02 after locking.
        stand.await("opened") { stand.devdata(UART) == "00" }
        stand.tap(screen, R.id.iv_lock, UART)
        stand.await("locked") { stand.devdata(UART) == "02" }
    }

    /**
     * Casts the server-kept state to Device2E, so calling it for a device kept as another type
     * fails with ClassCastException.
     */
    private fun alert(sn: String) = (stand.kept(sn) as Device2E).alertData

    companion object {
        const val GATEWAY = "FE000000000001"
        const val BOX = "2E000000000002"
        const val BOX2 = "2E000000000003"
        const val UART = "26000000000004"
        /** The box's two metered lines, its readings and no password. */
        private val BOX_STATE = LocksStand.devdata(Device2E().apply {
            sn = BOX; type = 46; password = ""
            // Children with ids 1 and 2, which the screen lists as its two lines.
            childDatas = (1..2).map { ExtraDevice2E_ChildBean().apply { id = it; type = 1; switchState = 3 } }
            electricData = ExtraDevice2E_EelectricBean().apply { validValueVoltage = 22000; temp = 250 }
        })
        /** The 10001 box's three children and the readings it gives for one. */
        val BOX2_STATE = LocksStand.devdata(Device2Es10001().apply {
            sn = BOX2; type = 46; subtype = 10001; codeType = 51
            childDatas = (1..3).map { ExtraDevice2Es10001_ChildBean().apply { id = it } }
            electricData = ExtraDevice2E_EelectricBean().apply { validValueVoltage = 23000 }
        })
        /**
         * Comma-separated device objects with no enclosing brackets; every box names the gateway
         * as pid.
         */
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$BOX","name":"Power box","groupid":"1","pid":"$GATEWAY","type":46,"subtype":0,"devdata":"$BOX_STATE"},
            {"id":"$BOX2","name":"Power box 2","groupid":"1","pid":"$GATEWAY","type":46,"subtype":10001,"devdata":"$BOX2_STATE"},
            {"id":"$UART","name":"Lock box","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":266,"factorytype":9,"factorysubtype":1}"""
    }
}
