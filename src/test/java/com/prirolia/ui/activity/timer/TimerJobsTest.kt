/*
 * Drives a device's timer screens end to end under Robolectric: each test logs in a ScenesStand
 * seeded with DEVICES, opens the device's TimerActivity or a timer editor, taps through it, and
 * checks what the stand's server received and what the list shows. timerList opens a list and
 * waits until the server has been asked for that device's timers; newTimer then goes from the
 * list's add button through one editor class to the saved row, returning the row's text and
 * appending the saved bean to saved. Because JUnit builds a new instance for each test, saved
 * starts empty in every test, and its indexes follow the order of the newTimer calls. The
 * companion object builds the JSON seed, with one device for each editor family under one gateway.
 */
package com.prirolia.ui.activity.timer

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0D
import com.prirolia.sdk.bean.device.Device12_s4
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.device.Device29_s10012
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.sdk.bean.device.Device05
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.sdk.bean.device.Device2E
import com.prirolia.sdk.bean.device.ExtraDevice2E_ChildBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.dialog.DialogWithAirCentralZH
import com.prirolia.ui.dialog.DialogWithAirCentralZHAddress
import com.prirolia.ui.activity.device.lock.LocksStand
import com.prirolia.ui.activity.timer.adapter.TimerAdapter
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.ui.activity.device.light.row
import com.prirolia.view.NumberPickerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Section 9 jobs: a device's timer list, and creating, editing and deleting a timer from it. */
@RunWith(RobolectricTestRunner::class)
class TimerJobsTest {

    /**
     * Every screen in a test is started through this stand, and the requests its server logged are
     * read back with received(code).
     */
    private lateinit var stand: ScenesStand

    @Before
    fun setUp() {
        // login() on ScenesStand returns the same stand (it overrides with apply), so the seeded
        // home is logged in before any test starts a screen.
        stand = ScenesStand(DEVICES).login()
    }

    /**
     * Runs after every test, passed or failed, so the stand built in setUp is always stopped.
     */
    @After
    fun tearDown() = stand.stop()

    /** Opens a new timer's screen with the extras DeviceTimerSetIntentUtil.jump passes it. */
    private fun <T : Activity> open(sn: String, screen: Class<T>): T =
            stand.start(screen, Intent().putExtra("BaseBean", stand.bean(sn)).putExtra("isNew", true))

    /** A tap as the layout's android:onClick="onClick" delivers it to the screen. */
    private fun tap(screen: BaseTimerSetActivity, id: Int) {
        // Hands the view straight to the screen's onClick, the method the layout names; a missing
        // id fails at !! before any click is made.
        screen.onClick(screen.findViewById(id)!!)
    }

    /** The timer list of the device, as its control screen's timer button opens it. */
    private fun timerList(sn: String): TimerActivity {
        // Passes only the BaseBean extra, without the isNew flag that open() adds.
        val list = stand.start(TimerActivity::class.java, Intent().putExtra("BaseBean", stand.bean(sn)))
        // Returns only after a request logged under "24" names this sn; rows arrive later, which
        // is why callers still await the adapter's item count.
        stand.await("timer list asked") { stand.received("24").any { it.contains(sn) } }
        return list
    }

    /**
     * The list's RecyclerView; row(n) on it is the helper imported from the light tests.
     */
    private fun rows(list: TimerActivity) = list.findViewById<RecyclerView>(R.id.recyclerView)!!

    /**
     * Converts to String so that it compares equal to plain string literals in the asserts.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun createTimerFromTheListAndSeeItListed() {
        val list = timerList(HEATER)
        list.findViewById<View>(R.id.tv_add)!!.performClick()
        // The add button starts the generic editor for the heater, and follow hands back that
        // screen.
        val screen = stand.follow(list, TimerSetCurrencyActivity::class.java)
        // Picking a day makes the saved request carry "repeated":true;
        // newTimerWithoutDaysIsSentOnceOnly taps no day and expects false.
        tap(screen, R.id.txt_one)
        // The off action: the listed row then shows the o_close string.
        tap(screen, R.id.cl_close)
        tap(screen, R.id.txt_save)
        stand.await("timer listed") { rows(list).adapter!!.itemCount == 1 }
        // last() reads the newest "22" request, so any earlier ones do not affect the check.
        assertTrue(stand.received("22").last().contains("\"repeated\":true"))
        val row = rows(list).row(0)
        assertEquals(list.getString(R.string.o_close), text(row, R.id.txt_content))
        assertTrue(text(row, R.id.txt_cycle).contains(list.getString(R.string.o_one)))
        // The editor closes itself once the save has gone through.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun editTimerFromTheListAndSeeTheNewTime() {
        // Pushes a 07:30 timer for the heater through PublicCmd before the list opens; its boolean
        // flags give the days the editor later shows, txt_six among them.
        PublicCmd.getInstance().receiveTimeModify(null, 7, 30, false, false, false, false, false, true, true, true, true, stand.bean(HEATER))
        val list = timerList(HEATER)
        stand.await("timer listed") { rows(list).adapter!!.itemCount == 1 }
        assertEquals("07:30", text(rows(list).row(0), R.id.txt_time))
        rows(list).row(0).findViewById<View>(R.id.layout)!!.performClick()
        val screen = stand.follow(list, TimerSetCurrencyActivity::class.java)
        assertTrue(screen.findViewById<View>(R.id.txt_six)!!.isSelected)
        // Scrolling the hour wheel 14 steps moves 07 to 21 (7 + 14 = 21), and the minutes stay 30,
        // so the row must read 21:30.
        screen.findViewById<NumberPickerView>(R.id.numberpicker_hour)!!.scrollBy(14)
        tap(screen, R.id.txt_save)
        stand.await("timer listed at the new time") { rows(list).row(0).let { text(it, R.id.txt_time) == "21:30" } }
        // Still one row: the edit replaced the timer instead of adding a second one.
        assertEquals(1, rows(list).adapter!!.itemCount)
    }

    @Test
    fun deleteTimerFromItsEditor() {
        PublicCmd.getInstance().receiveTimeModify(null, 7, 30, false, false, false, false, false, true, true, true, true, stand.bean(HEATER))
        val list = timerList(HEATER)
        stand.await("timer listed") { rows(list).adapter!!.itemCount == 1 }
        rows(list).row(0).findViewById<View>(R.id.layout)!!.performClick()
        val screen = stand.follow(list, TimerSetCurrencyActivity::class.java)
        tap(screen, R.id.txt_delete)
        // Runs pending main-looper work so that the confirm dialog exists before it is looked up.
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("timer gone") { rows(list).adapter!!.itemCount == 0 }
        // Exactly one "20" request is logged for the single confirmed delete.
        assertEquals(1, stand.received("20").size)
        // With no timers left, the empty-state layout is shown.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.layout_no_record)!!.visibility)
    }

    @Test
    fun curtainMotorTimerClosesWithItsOwnStateCode() {
        val list = timerList(MOTOR)
        list.findViewById<View>(R.id.tv_add)!!.performClick()
        // The motor seeded with factorycode 256, factorytype 4 and factorysubtype 2 gets this
        // curtain editor from the add button.
        val screen = stand.follow(list, TimerSetCurtain_0100_4_2_Activity::class.java)
        tap(screen, R.id.iv_close)
        tap(screen, R.id.txt_save)
        stand.await("timer listed") { rows(list).adapter!!.itemCount == 1 }
        // Reads the saved timer from the adapter's data instead of the row text, to check the
        // state the bean itself holds.
        val saved = (rows(list).adapter as TimerAdapter).datas[0]
        // The close pick is kept as state 0; curtainTimersCarryTheOpening expects 2 for the opened
        // 0103 motor.
        assertEquals(0, (saved.baseBean as Device26).tran_0100_4_2().state)
        rows(list).row(0).findViewById<View>(R.id.layout)!!.performClick()
        val again = stand.follow(list, TimerSetCurtain_0100_4_2_Activity::class.java)
        // Reopening the saved timer shows close selected again, so the state survives the trip
        // through the list.
        assertTrue(again.findViewById<View>(R.id.iv_close)!!.isSelected)
    }

    @Test
    fun timerIsNotSavedWithoutTheServer() {
        val screen = open(HEATER, TimerSetCurrencyActivity::class.java)
        // The server is shut down after the editor opens, so the save below has no server to send
        // to.
        PublicServer.getInstance().exit()
        tap(screen, R.id.txt_save)
        ShadowLooper.idleMainLooper()
        // After idling, no dialog is left showing, the editor stays open and no "22" request is
        // logged.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(screen.isFinishing)
        assertTrue(stand.received("22").isEmpty())
    }

    @Test
    fun newTimerWithoutDaysIsSentOnceOnly() {
        // open() starts the editor directly with isNew set, without going through the list.
        val screen = open(HEATER, TimerSetCurrencyActivity::class.java)
        tap(screen, R.id.txt_save)
        stand.await("timer saved") { stand.received("22").isNotEmpty() }
        // With no day picked, the request carries "repeated":false, which makes it a one-shot
        // timer.
        assertTrue(stand.received("22").last().contains("\"repeated\":false"))
        // A new timer also starts with no day selected.
        assertFalse(screen.findViewById<android.view.View>(R.id.txt_one)!!.isSelected)
    }

    @Test
    fun disableTimerWithItsSwitch() {
        PublicCmd.getInstance().receiveTimeModify(null, 7, 30, false, false, false, false, false, true, true, true, true, stand.bean(HEATER))
        val list = timerList(HEATER)
        stand.await("timer listed") { rows(list).adapter!!.itemCount == 1 }
        rows(list).row(0).findViewById<SwitchButton>(R.id.switchButton)!!.performClick()
        // Moves the main looper one second ahead before the wait, so any work posted with a delay
        // of up to one second has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        stand.await("timer disabled") { stand.received("22").last().contains("\"enabled\":false") }
        // By then exactly two "22" requests are logged, and the awaited last one carries
        // "enabled":false.
        assertEquals(2, stand.received("22").size)
        // The row's switch then reads off once the list has been refreshed.
        stand.await("listed as off") { !rows(list).row(0).findViewById<SwitchButton>(R.id.switchButton)!!.isChecked }
    }

    @Test
    fun manyRoadTimerNeedsARoadSwitched() {
        val screen = open(ROADS, TimerSetRoadManyActivity::class.java)
        // With no road switched on, saving shows the o_tip_selector_road toast and sends nothing.
        screen.findViewById<View>(R.id.txt_save)!!.performClick()
        assertEquals(screen.getString(R.string.o_tip_selector_road), ShadowToast.getTextOfLatestToast())
        assertTrue(stand.received("22").isEmpty())
    }

    /**
     * Adds a timer from the device's timer list on the screen its family opens, with the state
     * pick sets there; returns what the list then shows of the saved timer's state and keeps the
     * state the stand-in sent back in [saved].
     */
    private val saved = mutableListOf<BaseBean>()

    /**
     * Each call opens its own list through timerList, so the "24" wait holds for every device in
     * turn; follow checks that the editor is the given class before pick runs on it.
     */
    private fun <T : BaseTimerSetActivity> newTimer(sn: String, screen: Class<T>, pick: (T) -> Unit): String {
        val list = timerList(sn)
        list.findViewById<View>(R.id.tv_add)!!.performClick()
        val set = stand.follow(list, screen)
        pick(set)
        set.findViewById<View>(R.id.txt_save)!!.performClick()
        // every open list takes every list the stand-in sends, so wait for this device's own
        stand.await("${screen.simpleName} timer listed") { (rows(list).adapter as TimerAdapter).datas.singleOrNull()?.baseBean?.sn == sn }
        // A finished editor shows that the save went through before the row is read.
        assertTrue(set.isFinishing)
        // saved[i] is the bean of the i-th newTimer call in the test, which the index asserts
        // below rely on.
        saved.add((rows(list).adapter as TimerAdapter).datas[0].baseBean)
        // The wait above leaves this device's timer as the only row, so row 0 is the timer just
        // saved.
        return text(rows(list).row(0), R.id.txt_content)
    }

    /**
     * Searches from the window's decor view, the root of the whole screen.
     */
    private fun click(screen: Activity, id: Int) = click(screen.window.decorView, id)

    /**
     * Works for any parent, which is how dialog windows and list rows are clicked into; a missing
     * id fails at !!.
     */
    private fun click(parent: View, id: Int) = parent.findViewById<View>(id)!!.performClick()

    /** The first row of a screen's list of roads, boxes or lines. */
    private fun firstRow(screen: Activity, id: Int) = screen.findViewById<ViewGroup>(id)!!.getChildAt(0)!!

    /** Lets go of a slider at the given position, as the user's drag ends. */
    private fun release(screen: Activity, id: Int, progress: Int) {
        val bar = screen.findViewById<SeekBar>(id)!!
        // Setting the progress alone does not end a drag, so the listener's onStopTrackingTouch is
        // called by hand, as a released finger would trigger it.
        bar.progress = progress
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
    }

    /** Turns the latest number pop-up to the value and confirms. */
    private fun pickNumber(value: Int) {
        // Must be the number pop-up that the click just before opened.
        val dialog = ShadowDialog.getLatestDialog()!!
        // Sets the value directly instead of scrolling the wheel.
        dialog.findViewById<NumberPickerView>(R.id.numberpicker)!!.value = value
        dialog.findViewById<View>(R.id.txt_confirm)!!.performClick()
    }

    @Test
    fun switchTimersSwitchTheChosenRoads() {
        // The three texts line up with the three calls in order; the ROADS_S editor's row lists an
        // empty text.
        assertEquals(listOf("Open", "", "Device:Open "), listOf(
                newTimer(ROADS, TimerSetRoadManyActivity::class.java) { click(firstRow(it, R.id.layout_road), R.id.txt_open) },
                newTimer(ROADS_S, TimerSetRoad02s10013_s10016ManyActivity::class.java) { click(firstRow(it, R.id.layout_road), R.id.txt_open) },
                newTimer(ROADS_DIRECT, TimerSetRoadMoreDirectActivity::class.java) { click(firstRow(it, R.id.layout_road), R.id.txt_open) }))
        // saved[1], the ROADS_S timer, still has its first road on even though its row text is
        // empty.
        assertTrue(saved[1].power[0].isOn)
    }

    @Test
    fun lightTimersCarryTheBrightnessOrColour() {
        // Releasing LIGHT_C's slider at position 9 lists as Brightness66%; the blue preset lists
        // as Brightness6% and Brightness10% on the two plain RGB editors and as RGB:Open on the
        // other three.
        assertEquals(listOf("Open Brightness66%", "Open Brightness6%", "Open Brightness10%", "RGB:Open", "RGB:Open", "RGB:Open"), listOf(
                newTimer(LIGHT_C, TimerSetLightCActivity::class.java) { release(it, R.id.seek_brightness, 9) },
                newTimer(LIGHT_RGB, TimerSetLightRGBActivity::class.java) { click(it, R.id.txt_blue) },
                newTimer(LIGHT_RGB_DIRECT, TimerSetLightRGBDirectActivity::class.java) { click(it, R.id.txt_blue) },
                newTimer(LIGHT_RGBC, TimerSetLightRGBCActivity::class.java) { click(it, R.id.txt_blue) },
                newTimer(LIGHT_RGBCW, TimerSetLightRGBCWActivity::class.java) { click(it, R.id.txt_blue) },
                newTimer(LIGHT_RGBCW_DIRECT, TimerSetLightRGBCWDirectActivity::class.java) { click(it, R.id.txt_blue) }))
        // the blue preset of every colour screen
        // the blue preset of every colour screen
        assertEquals(List(5) { listOf(0, 164, 255) }, saved.drop(1)
                .map { bean -> listOf("R", "G", "B").map { bean.javaClass.getMethod("get$it").invoke(bean) } })
        // The CW light is checked on its own: its colour temperature slider released at 5 is
        // expected as colortemp 6, within the 1..127 range seeded for it.
        newTimer(LIGHT_CW, TimerSetLightCWActivity::class.java) { release(it, R.id.seek_colortemp, 5) }
        // saved.last() is the bean of this seventh call.
        assertEquals(6, (saved.last() as Device0D).colortemp)
    }

    /** A colour light's timer switched off and on again, then given a colour, is saved with its colour on. */
    @Test
    fun colourTimerSwitchedOffAndOnAgainKeepsItsColourOn() {
        // Typed on BaseTimerSetActivity so that the same lambda fits each editor class that
        // newTimer is given.
        val offAndOn: (BaseTimerSetActivity) -> Unit = { s -> click(s, R.id.cl_close); click(s, R.id.cl_open); click(s, R.id.txt_blue) }
        // All three still list RGB:Open after the colour is switched off, on and then set.
        assertEquals(List(3) { "RGB:Open" }, listOf(
                newTimer(LIGHT_RGBC, TimerSetLightRGBCActivity::class.java, offAndOn),
                newTimer(LIGHT_RGBCW, TimerSetLightRGBCWActivity::class.java, offAndOn),
                newTimer(LIGHT_RGBCW_DIRECT, TimerSetLightRGBCWDirectActivity::class.java, offAndOn)))
    }

    @Test
    fun airTimersCarryTheTemperatureModeOrSpeed() {
        // Seven texts for seven calls in order; the bath heater's light tap lists as Light:Open.
        assertEquals(listOf("Open Auto 25°C Auto", "Open Cold 25°C ", "Open Cold 1°C High", "Open  Temperature  0°C",
                "Open Model:Airsupply Fan speed:High", "Open Smoke machine fan:Shut down Smoke machine light:Open Smoke machine clean:Close",
                "Light:Open"), listOf(
                newTimer(AIR, TimerSetAirActivity::class.java) { click(it, R.id.img_plus) },
                newTimer(AIR_CENTRAL, TimerSetAirCentralActivity::class.java) { click(it, R.id.img_plus) },
                newTimer(AIR_ZH2, TimerSetAirCentralZH2Activity::class.java) { click(it, R.id.tv_plus) },
                newTimer(PURIFIER, TimerSetAirPurifierActivity::class.java) { click(it, R.id.img_model_right) },
                newTimer(FRESH, TimerSetAirFreshActivity::class.java) { click(it, R.id.iv_air_high) },
                newTimer(SMOKE, TimerSetSmokeMachineActivity::class.java) { click(it, R.id.txt_light_open) },
                newTimer(BATH, TimerSetBathHeaterActivity::class.java) { click(it, R.id.txt_bath_light) }))
        // saved[3] is the purifier, the fourth call; one tap on its model arrow leaves windGear 1.
        assertEquals(1, (saved[3] as Device12_s4).windGear)
    }

    @Test
    fun centralAirTimerNeedsAnIndoorUnitChosen() {
        // AIR_ZH has no unit list seeded in this test, so no indoor unit can be chosen before
        // saving.
        val screen = open(AIR_ZH, TimerSetAirCentralZHActivity::class.java)
        click(screen, R.id.iv_air_high)
        click(screen, R.id.txt_save)
        // The o_aircentral_zh_hint5 toast comes up and no "22" request is sent.
        assertEquals(screen.getString(R.string.o_aircentral_zh_hint5), ShadowToast.getTextOfLatestToast())
        assertTrue(stand.received("22").isEmpty())
    }

    @Test
    fun centralAirTimerIsSavedForTheChosenIndoorUnit() {
        // Seeds the gateway's unit list for AIR_ZH: one outdoor unit, code 1 named Roof, holding
        // one indoor unit, code 2 named Hall.
        stand.server.state.homes["alice"]!!.additional[AIR_ZH] = linkedMapOf("ZHSubDevList" to
                """[{"outdoor":{"code":"1","name":"Roof"},"indoorList":[{"code":"2","name":"Hall"}]}]""")
        // Carries the shown temperature out of the pick lambda for the check after newTimer
        // returns.
        var shown = ""
        val content = newTimer(AIR_ZH, TimerSetAirCentralZHActivity::class.java) {
            // the units saved on the gateway are read once, and kept on the phone
            stand.await("units read") { PriroliaDBOperation.getInstance().queryAirCentralZHAddress(AIR_ZH).isNotEmpty() }
            click(it, R.id.llt_device_switch)
            // The cast fails the test if the latest dialog is of another kind.
            val units = ShadowDialog.getLatestDialog() as DialogWithAirCentralZH
            stand.await("outdoor units on the wheel") { units.cw_out!!.items.isNotEmpty() }
            // no unit is chosen yet, so the indoor wheel fills once the outdoor wheel is let go
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
                units.cw_out!!.onTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
            }
            // Confirms the outdoor and indoor choice.
            click(units.window!!.decorView, R.id.tv_confirm2)
            // Opens the address dialog.
            click(it, R.id.llt_wan_address)
            // the wheel reports address 2 as chosen
            val address = (ShadowDialog.getLatestDialog() as DialogWithAirCentralZHAddress).apply { selectString = "2" }
            click(address.window!!.decorView, R.id.tv_confirm)
            // The label joins the outdoor and indoor names with a dash.
            assertEquals("Roof-Hall", it.findViewById<TextView>(R.id.tv_device_switch)!!.text.toString())
            // the temperature raised last is the one saved
            click(it, R.id.iv_right)
            shown = it.findViewById<TextView>(R.id.tv_temp)!!.text.toString()
        }
        // The content is passed as the assert message, so a failure shows the actual row text.
        assertTrue(content, content.startsWith("Device:Roof-Hall Open"))
        val sent = saved[0] as Device14_s4
        // wan_address 2 comes from the address dialog, out_address 1 from Roof and in_address 2
        // from Hall; temp must match the text the screen showed.
        assertEquals(listOf(2, 1, 2, shown), listOf(sent.wan_address, sent.out_address, sent.in_address, "${sent.temp}°C"))
    }

    @Test
    fun curtainTimersCarryTheOpening() {
        // The prefix shared by the percentage texts below.
        val degree = "Curtain open and close degree"
        // Seven calls whose texts line up in order: each percentage tapped is listed after the
        // prefix.
        assertEquals(listOf("Open", "${degree}30%", "${degree}70%", "${degree}30%", "${degree}15%", "Open", "${degree}50%"), listOf(
                newTimer(CURTAIN, TimerSetCurtainActivity::class.java) { click(it, R.id.iv_open) },
                newTimer(PERCENT, TimerSetCurtainPercentActivity::class.java) { click(it, R.id.tv_degree_30) },
                newTimer(PERCENT_BS, TimerSetCurtainPercentBSActivity::class.java) { click(it, R.id.tv_degree_70) },
                newTimer(MOTOR_3, TimerSetCurtain_0100_4_3_Activity::class.java) { click(it, R.id.tv_degree_30) },
                newTimer(MOTOR_4, TimerSetCurtain_0100_4_4_Activity::class.java) { click(it, R.id.tv_degree_15) },
                newTimer(MOTOR_0103, TimerSetCurtain_0103_4_1_Activity::class.java) { click(it, R.id.iv_open) },
                newTimer(UART, TimerSetCurtain_uart_Activity::class.java) { click(it, R.id.tv_degree_50) }))
        // saved[5] is the 0103 motor, the sixth call; opening it is kept as state 2.
        assertEquals(2, (saved[5] as Device26).tran_0103_4_1().state)
    }

    @Test
    fun curtainTimerClosesWithTheCloseRelay() {
        // Closing the plain curtain lists as the o_close_he string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.o_close_he),
                newTimer(CURTAIN, TimerSetCurtainActivity::class.java) { click(it, R.id.iv_close) })
        // The saved bean holds three relays, and only the second is on for close.
        assertEquals(listOf(false, true, false), saved[0].power.map { it.isOn })
    }

    @Test
    fun timerOfACurtainNotReportedYetSetsItsRelays() {
        // NEW_CURTAIN is seeded without devdata, and opening it still lists Open.
        assertEquals("Open", newTimer(NEW_CURTAIN, TimerSetCurtainActivity::class.java) { click(it, R.id.iv_open) })
        // The save sets three relays anyway, with only the first one on for open.
        assertEquals(listOf(true, false, false), saved[0].power.map { it.isOn })
    }

    @Test
    fun controllerTimersCarryTheControlOrDelay() {
        // The controller fragment shared by the first three expected texts.
        val controller = "Smart controller control:Smart controller control01 Smart controller sub control:"
        // The BOX editor's row lists an empty text.
        assertEquals(listOf("Close ${controller}Smart controller sub control01", "Close ${controller}All",
                "Open ${controller}All Smart controller direct brightness:50%", "Open Timer closure:0Minute2Second", ""), listOf(
                newTimer(CONTROLLER, TimerSetSmartControllerActivity::class.java) { click(it, R.id.llt_sub_control); pickNumber(1) },
                newTimer(CONTROLLER_2, TimerSetSmartController2Activity::class.java) { click(it, R.id.tv_brightness2) },
                newTimer(CONTROLLER_3, TimerSetSmartController3Activity::class.java) { click(it, R.id.tv_brightness2) },
                newTimer(CONTROL_GC, TimerSetControlGCActivity::class.java) {
                    click(it, R.id.layout_gc)
                    // Confirms the pop-up without changing it; the row then lists 0 minutes 2
                    // seconds.
                    ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()
                },
                newTimer(BOX, TimerSetElectricBoxActivity::class.java) {
                    // Waits for the box's line rows, which come from the two child lines seeded
                    // for BOX.
                    stand.await("box lines shown") { it.findViewById<ViewGroup>(R.id.layout_contain)!!.childCount > 0 }
                    click(firstRow(it, R.id.layout_contain), R.id.tv_open)
                }))
        // saved[4] is the box's bean; its first gate entry has isMalfunctionOpen set after the
        // first line's open tap.
        assertTrue((saved[4] as Device2E).gateDatas[0].isMalfunctionOpen)
    }

    @Test
    fun remoteTimersCarryTheKeyOrAppliance() {
        // Eight calls in order; APPLE_TV's row text is the one expected string not in English.
        assertEquals(listOf("Close ", "KeyTwo:Open", "KeyThree", "Open Cold 27°C One", "执行电源键", "ExecuteHeater power key",
                "Close", "Sweeper edge clean"), listOf(
                newTimer(OFFLINE_IR, TimerSetOfflineEditorForInfraredActivity::class.java) { click(it, R.id.cl_key); pickInOperationDialog(1) },
                newTimer(REMOTE_KEYS, TimerSetGateWayRemoteMoreKeyActivity::class.java) { click(it, R.id.layout_group); pickInDialog(1) },
                newTimer(APPLE_CUSTOM, TimerSetLitterAppleCustomActivity::class.java) { click(it, R.id.cl_key); pickInDialog(2) },
                newTimer(APPLE_AIR, TimerSetLitterAppleAirActivity::class.java) { click(it, R.id.iv_plus) },
                newTimer(APPLE_TV, TimerSetLitterAppleCommonActivity::class.java) { click(it, R.id.cl_close) },
                newTimer(OMNI_TV, TimerSetOmnipotentCommonActivity::class.java) { click(it, R.id.cl_close) },
                newTimer(OMNI_AIR, TimerSetOmnipotentAirActivity::class.java) { click(it, R.id.cl_open); click(it, R.id.iv_plus) },
                newTimer(SWEEPER, TimerSetSweepFloorActivity::class.java) { click(it, R.id.txt_sweep_edgewise_clean) }))
        // saved[0] is the offline infrared device, whose bean is flagged as a TV action after
        // entry 1 of the operation pop-up is picked.
        assertTrue((saved[0] as Device29_s10012).isActionDevType_Tv)
    }

    /** Taps an entry of the latest operation pop-up (DialogWithNewOperation). */
    private fun pickInOperationDialog(position: Int) =
            ShadowDialog.getLatestDialog()!!.findViewById<RecyclerView>(R.id.rv_list)!!.row(position)
                    .findViewById<View>(R.id.tv_content)!!.performClick()

    companion object {
        // The only device seeded with iscenter, and the pid of every other seeded device.
        const val GATEWAY = "FE000000000001"
        const val HEATER = "17000000000002"
        const val MOTOR = "26000000000004"
        const val NEW_CURTAIN = "10000000000005"
        const val ROADS = "02000000000010"
        const val ROADS_S = "02000000000011"
        const val ROADS_DIRECT = "02535900000012"
        const val LIGHT_C = "04000000000020"
        const val LIGHT_CW = "0D000000000021"
        const val LIGHT_RGB = "0F000000000022"
        const val LIGHT_RGB_DIRECT = "0F535900000023"
        const val LIGHT_RGBC = "0C000000000024"
        const val LIGHT_RGBCW = "06000000000025"
        const val LIGHT_RGBCW_DIRECT = "0B535900000026"
        const val AIR = "05000000000030"
        // AIR_CENTRAL, AIR_ZH, AIR_ZH2 and SMOKE are all seeded as type 20; only their subtypes in
        // FAMILIES (10002, 4, 10001, 5) tell them apart.
        const val AIR_CENTRAL = "14000000000031"
        const val AIR_ZH = "14000000000032"
        const val AIR_ZH2 = "14000000000033"
        const val PURIFIER = "12000000000034"
        const val FRESH = "12000000000035"
        const val SMOKE = "14000000000036"
        const val BATH = "27000000000037"
        const val CURTAIN = "10000000000040"
        const val PERCENT = "1E000000000041"
        const val PERCENT_BS = "1E000000000042"
        const val MOTOR_3 = "26000000000043"
        const val MOTOR_4 = "26000000000044"
        const val MOTOR_0103 = "26000000000045"
        const val UART = "26000000000046"
        const val CONTROLLER = "2B000000000050"
        const val CONTROLLER_2 = "2B000000000051"
        const val CONTROLLER_3 = "2B000000000052"
        const val CONTROL_GC = "2B000000000053"
        const val BOX = "2E000000000054"
        const val OFFLINE_IR = "29000000000060"
        const val REMOTE_KEYS = "FA000000000061"
        const val APPLE_CUSTOM = "FC000000000062"
        const val APPLE_AIR = "FC000000000063"
        const val APPLE_TV = "FC000000000064"
        const val OMNI_TV = "20000000000065"
        const val OMNI_AIR = "20000000000066"
        const val SWEEPER = "28000000000067"
        // Starts with a comma, so it can be appended inside a device object after its subtype
        // field.
        private const val TWO_WAYS = ""","devdata":"020000""""

        /** A device of the gateway: sn, type, subtype and more fields. */
        private fun device(sn: String, type: Int, subtype: Int = 0, more: String = "") =
                """,{"id":"$sn","name":"D$sn","groupid":"1","pid":"$GATEWAY","type":$type,"subtype":$subtype$more}"""

        // Seeds type 38 with the factory fields; MOTOR in DEVICES has the same shape with
        // factorysubtype 2.
        private fun motor(sn: String, code: Int, type: Int, sub: Int) =
                device(sn, 38, 0, ""","factorycode":$code,"factorytype":$type,"factorysubtype":$sub""")

        /** The devdata field of a seed holding the bean's state. */
        private fun state(bean: BaseBean) = ""","devdata":"${LocksStand.devdata(bean)}""""

        /** A smart controller's state: child type, fixed data and the two-light function. */
        private fun controller(sn: String, sub: Int) = device(sn, 43, sub, state(Device2B().apply {
            // These fields are set on the bean before LocksStand.devdata encodes it; only subtype
            // differs between the three controllers (0, 3, 4).
            this.sn = sn; type = 43; subtype = sub; childType = "0001"; fixedData = "00000000000000"; functionCode = "08"
        }))

        // Device objects without enclosing brackets; each device() string begins with a comma, so
        // FAMILIES joins right after NEW_CURTAIN's closing brace.
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$HEATER","name":"Heater","groupid":"1","pid":"$GATEWAY","type":23,"subtype":0},
            {"id":"$MOTOR","name":"Curtain motor","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":256,"factorytype":4,"factorysubtype":2},
            {"id":"$NEW_CURTAIN","name":"New curtain","groupid":"1","pid":"$GATEWAY","type":16,"subtype":0}""" + FAMILIES

        /** The sns of one device per timer screen and scene dialog family, under GATEWAY. */
        val FAMILY_SNS = listOf(ROADS, ROADS_S, ROADS_DIRECT, LIGHT_C, LIGHT_CW, LIGHT_RGB, LIGHT_RGB_DIRECT, LIGHT_RGBC,
                LIGHT_RGBCW, LIGHT_RGBCW_DIRECT, AIR, AIR_CENTRAL, AIR_ZH, AIR_ZH2, PURIFIER, FRESH, SMOKE, BATH, CURTAIN,
                PERCENT, PERCENT_BS, MOTOR_3, MOTOR_4, MOTOR_0103, UART, CONTROLLER, CONTROLLER_2, CONTROLLER_3, CONTROL_GC,
                BOX, OFFLINE_IR, REMOTE_KEYS, APPLE_CUSTOM, APPLE_AIR, APPLE_TV, OMNI_TV, OMNI_AIR, SWEEPER)

        /** Those devices, to add to a seed holding GATEWAY. */
        val FAMILIES get() =
                device(ROADS, 2, 0, TWO_WAYS) + device(ROADS_S, 2, 10013, TWO_WAYS) + device(ROADS_DIRECT, 2, 0, TWO_WAYS) +
                device(LIGHT_C, 4) + device(LIGHT_CW, 13, 0, state(Device0D().apply {
                    // A brightness range of 1..15 and a colour temperature range of 1..127 are
                    // seeded for the CW light.
                    sn = LIGHT_CW; type = 13; minBrightness = 1; maxBrightness = 15; minColortemp = 1; maxColortemp = 127
                })) + device(LIGHT_RGB, 15) + device(LIGHT_RGB_DIRECT, 15) +
                device(LIGHT_RGBC, 12) + device(LIGHT_RGBCW, 6) + device(LIGHT_RGBCW_DIRECT, 11) +
                device(AIR, 5, 0, state(Device05().apply { sn = AIR; type = 5; temp = 24 })) +
                device(AIR_CENTRAL, 20, 10002, state(Device14_s10002().apply { sn = AIR_CENTRAL; type = 20; subtype = 10002; temp = 24; mode = 1 })) +
                device(AIR_ZH, 20, 4) + device(AIR_ZH2, 20, 10001) +
                device(PURIFIER, 18, 4) + device(FRESH, 18, 5) + device(SMOKE, 20, 5) + device(BATH, 39) +
                device(CURTAIN, 16, 0, ""","devdata":"03000000"""") + device(PERCENT, 30) + device(PERCENT_BS, 30, 2) +
                motor(MOTOR_3, 256, 4, 3) + motor(MOTOR_4, 256, 4, 4) + motor(MOTOR_0103, 259, 4, 1) + motor(UART, 256, 4, 5) +
                controller(CONTROLLER, 0) + controller(CONTROLLER_2, 3) + controller(CONTROLLER_3, 4) + device(CONTROL_GC, 43, 2) +
                device(BOX, 46, 0, state(Device2E().apply {
                    sn = BOX; type = 46; password = ""
                    // Two child lines, ids 1 and 2, each of type 1 with switchState 3.
                    childDatas = (1..2).map { ExtraDevice2E_ChildBean().apply { id = it; type = 1; switchState = 3 } }
                })) +
                device(OFFLINE_IR, 41, 10012) +
                device(REMOTE_KEYS, 250, 6, state(DeviceFA().apply { sn = REMOTE_KEYS; type = 250; subtype = 6; channelid = "1" })) +
                device(APPLE_CUSTOM, 252, 0) + device(APPLE_AIR, 252, 7) + device(APPLE_TV, 252, 2) +
                device(OMNI_TV, 32, 2, ""","devdata":"01020001010000000000"""") +
                device(OMNI_AIR, 32, 2, ""","devdata":"01070000010718000000"""") + device(SWEEPER, 40)
    }
}
