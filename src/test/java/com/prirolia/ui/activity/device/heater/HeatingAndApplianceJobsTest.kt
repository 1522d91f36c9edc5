/*
 * Runs the heating, air-quality, kitchen and vacuum screens under Robolectric on an AirScreenStand
 * built fresh for each test from DEVICES. A test opens a device's screen, acts on its views, and
 * checks the outcome through stand helpers: tap and sends for commands, await for what the screen
 * shows, kept for what the server stored, and next for the screen a click opens. Where a screen
 * depends on device reports, the test first pushes a bean through server.report, encoded by
 * LocksStand.devdata, or edits the server's history. Dialogs are reached through
 * ShadowDialog.getLatestDialog. The private choose helper lays out the on/off chooser so its rows
 * can be clicked.
 */
package com.prirolia.ui.activity.device.heater

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.ListView
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device12_s3
import com.prirolia.sdk.bean.device.Device12_s4
import com.prirolia.sdk.bean.device.Device17_s2
import com.prirolia.ui.activity.device.air.AirScreenStand
import com.prirolia.ui.activity.device.airdetector.AirDetectorHistoryActivity
import com.prirolia.ui.activity.device.airdetector.AirDetectorMainActivity
import com.prirolia.ui.activity.device.airfresh.AirFreshMainActivity
import com.prirolia.ui.activity.device.airpurifier.AirPurifierMainActivity
import com.prirolia.ui.activity.device.bathheater.BathHeaterMainActivity
import com.prirolia.ui.activity.device.bathheater.BathHeaterSetActivity
import com.prirolia.ui.activity.device.floorheat.FloorHeatMainActivity
import com.prirolia.ui.activity.device.floorheat.FloorHeatSetActivity
import com.prirolia.ui.activity.device.lock.LocksStand
import com.prirolia.ui.activity.device.smokemachine.SmokeMachineMainActivity
import com.prirolia.ui.activity.device.sweepfloor.SweepFloorFaultHelpActivity
import com.prirolia.ui.activity.device.sweepfloor.SweepFloorMainActivity
import com.prirolia.view.NumberPickerView
import com.prirolia.view.SetItemView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Section 14 jobs (air quality, heating and kitchen appliances) and section 25 (robot vacuum),
 * each opened from the device list.
 */
@RunWith(RobolectricTestRunner::class)
class HeatingAndApplianceJobsTest {

    private lateinit var stand: AirScreenStand

    @Before
    fun setUp() {
        stand = AirScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun airPurifierShowsItsReportAndStepsItsMode() {
        val screen = stand.open(PURIFIER, AirPurifierMainActivity::class.java)
        // the purifier reports its air and its fan at the middle gear
        stand.server.report(PURIFIER, LocksStand.devdata(Device12_s4().apply { type = 18; subtype = 4; pm = 80; windGear = 9 }))
        stand.await("report shown") { screen.findViewById<TextView>(R.id.txt_pm)!!.text.toString() == "80" }
        assertEquals(screen.getString(R.string.o_airpurifier_model_speed_mid),
                screen.findViewById<TextView>(R.id.txt_model)!!.text.toString())
        // The left arrow steps the mode label one gear down, from mid to low, with no report
        // needed.
        screen.findViewById<View>(R.id.img_model_left)!!.performClick()
        assertEquals(screen.getString(R.string.o_airpurifier_model_speed_low),
                screen.findViewById<TextView>(R.id.txt_model)!!.text.toString())
    }

    @Test
    fun freshAirUnitTurnsOn() {
        val screen = stand.open(FRESH, AirFreshMainActivity::class.java)
        stand.tap(screen, R.id.tv_open, FRESH)
        stand.await("fresh air on") {
            screen.findViewById<TextView>(R.id.tv_ison)!!.text.toString() == screen.getString(R.string.o_start_open)
        }
    }

    @Test
    fun airDetectorSyncsItsClockAndShowsHistory() {
        // a week ago the detector reported its readings, the day's record
        stand.server.report(DETECTOR, LocksStand.devdata(Device12_s3().apply { type = 18; subtype = 3; pm = 35; humidity = 40 }))
        // Seven days before the current time, later formatted yyyy-MM-dd HH:mm:ss for the history
        // record.
        val weekAgo = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -7) }.time
        // single() requires exactly one history entry, the one the report above made, and throws
        // otherwise; its time is overwritten to back-date it.
        stand.server.state.homeOfDevice(DETECTOR).histories[DETECTOR]!!.single()
                .addProperty("time", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(weekAgo))
        val screen = stand.open(DETECTOR, AirDetectorMainActivity::class.java)
        stand.tap(screen, R.id.tv_sys_clock, DETECTOR)
        val history = stand.next(screen, R.id.iv_history, AirDetectorHistoryActivity::class.java)
        // the list shows the newest day first, a week ago last
        val pager = history.findViewById<View>(R.id.vp_chart)!!
        // The list is taken as the view right after the chart pager in the pager's parent, so this
        // depends on that layout order.
        val list = (pager.parent as ViewGroup).run { getChildAt(indexOfChild(pager) + 1) } as ListView
        stand.await("week-old PM shown") {
            // Row 6 is expected to hold the back-dated day's PM of 35; getView builds the row
            // directly, without a layout pass.
            list.adapter.getView(6, null, list).findViewById<TextView>(R.id.tv_data)!!.text.toString() == "35"
        }
    }

    @Test
    fun floorHeatingTurnsOnAndSetsAntifreeze() {
        val screen = stand.open(FLOOR, FloorHeatMainActivity::class.java)
        stand.tap(screen, R.id.iv_switch, FLOOR)
        val set = stand.next(screen, R.id.iv_set, FloorHeatSetActivity::class.java)
        // Checking the antifreeze switch in code fires its listener, and sends wraps the resulting
        // command.
        stand.sends(FLOOR) { set.findViewById<SetItemView>(R.id.f_antifreeze)!!.switch.isChecked = true }
    }

    @Test
    fun floorHeatingLocksItsKeys() {
        val screen = stand.open(FLOOR, FloorHeatMainActivity::class.java)
        stand.tap(screen, R.id.iv_lock, FLOOR)
        // Polled because the lock icon is expected to change after the floor heating reports back.
        stand.await("lock shown after the report") { screen.findViewById<View>(R.id.iv_lock)!!.isSelected }
    }

    @Test
    fun ordinaryHeaterTurnsOn() {
        val screen = stand.open(HEATER, HeaterOrdinaryActivity::class.java)
        assertEquals("Heater", stand.title(screen))
        stand.tap(screen, R.id.img_switch, HEATER)
        stand.await("switch shown on") { screen.findViewById<View>(R.id.img_switch)!!.isSelected }
    }

    @Test
    fun enhancedHeaterTurnsOnAndSetsItsUpperLimit() {
        val screen = stand.open(HEATER2, HeaterEnhanceActivity::class.java)
        stand.tap(screen, R.id.img_switch, HEATER2)
        val set = stand.next(screen, R.id.txt_set, HeaterEnhanceSetActivity::class.java)
        set.findViewById<View>(R.id.layout_temperature_upper_limit)!!.performClick()
        // The upper-limit row opens a dialog holding a number picker.
        val limit = ShadowDialog.getLatestDialog()
        // Sets the picker to 60 directly rather than by scrolling.
        limit.findViewById<NumberPickerView>(R.id.numberpicker)!!.value = 60
        stand.sends(HEATER2) { limit.findViewById<View>(R.id.txt_confirm)!!.performClick() }
        stand.await("the new limit shown") { set.findViewById<TextView>(R.id.txt_temp)!!.text.toString() == "60℃" }
        // The server-kept state is cast to Device17_s2 to read temperatureMax, the value the
        // dialog confirmed.
        val onServer = stand.kept(HEATER2) as Device17_s2
        assertEquals(60, onServer.temperatureMax)
    }

    @Test
    fun enhancedHeaterRestoresItsFactorySettings() {
        val screen = stand.open(HEATER2, HeaterEnhanceActivity::class.java)
        val set = stand.next(screen, R.id.txt_set, HeaterEnhanceSetActivity::class.java)
        set.findViewById<View>(R.id.layout_restore_factory_set)!!.performClick()
        // Confirms the restore dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        // the heater answers the restore it received
        stand.await("restore answered") {
            // The success toast follows the heater's answer, so it is polled.
            ShadowToast.getTextOfLatestToast() == set.getString(R.string.o_tip_recovery_factory_success)
        }
    }

    @Test
    fun bathHeaterLightsAndPairsFromSettings() {
        val screen = stand.open(BATH, BathHeaterMainActivity::class.java)
        // Light and blower are switched in separate sends blocks so each is checked for its own
        // command.
        stand.sends(BATH) {
            screen.findViewById<View>(R.id.v_light)!!.performClick()
            choose(0) // "open" in the on/off chooser
        }
        stand.sends(BATH) {
            screen.findViewById<View>(R.id.v_blow)!!.performClick()
            choose(0)
        }
        // the heater reports both switched on
        for (label in listOf(R.id.txt_light, R.id.txt_blow)) stand.await("on shown") {
            screen.findViewById<TextView>(label)!!.text.toString() == screen.getString(R.string.o_start_open)
        }
        val set = stand.next(screen, R.id.txt_set, BathHeaterSetActivity::class.java)
        // The pairing row is tapped inside stand.reaches rather than sends.
        stand.reaches(BATH) { set.findViewById<View>(R.id.layout_match)!!.performClick() }
    }

    @Test
    fun rangeHoodTurnsOn() {
        val screen = stand.open(HOOD, SmokeMachineMainActivity::class.java)
        stand.tap(screen, R.id.iv_switch, HOOD)
        stand.await("hood on") {
            screen.findViewById<TextView>(R.id.tv_power)!!.text.toString() == screen.getString(R.string.o_start_open)
        }
    }

    @Test
    fun robotVacuumStartsAutoClean() {
        val screen = stand.open(VACUUM, SweepFloorMainActivity::class.java)
        stand.tap(screen, R.id.img_auto_clean, VACUUM)
        // fault help: the state dialog's enter button leads to the help page
        screen.findViewById<View>(R.id.img_fault)!!.performClick()
        // The dialog opened by the fault icon.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_enter)!!.performClick()
        // The help page is started from the main screen, so its intent is read from that screen's
        // shadow.
        assertEquals(SweepFloorFaultHelpActivity::class.java.name,
                shadowOf(screen).nextStartedActivity.component!!.className)
    }

    /** Taps a row of the open on/off chooser (DialogWithSelectValue). */
    private fun choose(row: Int) {
        // The chooser is the latest dialog; its rows live in a RecyclerView.
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)!!
        // A RecyclerView creates no child views until measured and laid out; measure(0, 0) passes
        // unspecified specs and layout gives it 1000 by 1000.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // getChildAt counts only rows laid out, so row must lie within what fits in that box.
        list.getChildAt(row).findViewById<View>(R.id.layout)!!.performClick()
    }

    companion object {
        const val GATEWAY = "FE000000000201"
        const val PURIFIER = "12000000000202"
        const val FRESH = "12000000000203"
        const val DETECTOR = "12000000000204"
        const val FLOOR = "24000000000205"
        const val HEATER = "17000000000206"
        const val HEATER2 = "17000000000207"
        const val BATH = "27000000000208"
        const val HOOD = "14000000000209"
        const val VACUUM = "28000000000210"
        /**
         * Every device hangs off the gateway by pid, with the type and subtype the tests pair with
         * each screen class.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$PURIFIER","name":"Purifier","groupid":"1","pid":"$GATEWAY","type":18,"subtype":4},
            {"id":"$FRESH","name":"Fresh air","groupid":"1","pid":"$GATEWAY","type":18,"subtype":5},
            {"id":"$DETECTOR","name":"Air detector","groupid":"1","pid":"$GATEWAY","type":18,"subtype":3},
            {"id":"$FLOOR","name":"Floor heating","groupid":"1","pid":"$GATEWAY","type":36,"subtype":0},
            {"id":"$HEATER","name":"Heater","groupid":"1","pid":"$GATEWAY","type":23,"subtype":0},
            {"id":"$HEATER2","name":"Heater plus","groupid":"1","pid":"$GATEWAY","type":23,"subtype":2},
            {"id":"$BATH","name":"Bath heater","groupid":"1","pid":"$GATEWAY","type":39,"subtype":0},
            {"id":"$HOOD","name":"Range hood","groupid":"1","pid":"$GATEWAY","type":20,"subtype":5},
            {"id":"$VACUUM","name":"Vacuum","groupid":"1","pid":"$GATEWAY","type":40,"subtype":0}"""
    }
}
