/*
 * Drives the air conditioner, central air and ZH gateway screens under Robolectric, each test
 * opening one serial from DEVICES through a fresh AirScreenStand. Taps go through stand.tap or
 * plain performClick, and results are checked in three places: the text on screen, the per-serial
 * count that stand.commands returns, and the state the stand's server keeps under the "alice" home
 * (kept, devices, additional, received). Screens that change only after a report arrive are polled
 * with stand.await rather than asserted at once. The companion's serials and encoded devdata set
 * the starting temperatures, ranges and unit lists that the limit tests depend on.
 */
package com.prirolia.ui.activity.device.air

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.kyleduo.switchbutton.SwitchButton
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device05
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.ui.activity.device.lock.LocksStand
import com.prirolia.ui.dialog.DialogWithAirCentralZH
import com.prirolia.ui.dialog.DialogWithAirCentralZHAddress
import com.prirolia.ui.dialog.DialogWithAirCentralZHModifyName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Section 14 jobs: IR and central air conditioners, each opened from the device list. */
@RunWith(RobolectricTestRunner::class)
class AirConditionerJobsTest {

    /**
     * Rebuilt for every test in setUp and stopped in tearDown, so no server state, saved unit list
     * or command count carries over between tests.
     */
    private lateinit var stand: AirScreenStand

    @Before
    fun setUp() {
        // The login override returns the AirScreenStand itself, so the chained call keeps the
        // air-specific helpers such as next.
        stand = AirScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun irAirConditionerTurnsOn() {
        val screen = stand.open(IR_AC, AirMainActivity::class.java)
        assertEquals("Bedroom AC", stand.title(screen))
        // The power text is not asserted right away; shows polls until the screen reflects the
        // state that follows the command.
        stand.tap(screen, R.id.txt_open, IR_AC)
        shows(screen, R.id.txt_state_power, R.string.o_start_open)
    }

    @Test
    fun acAtItsHighestTemperatureGoesNoHigher() {
        val screen = stand.open(WARM_AC, AirMainActivity::class.java)
        val set = screen.findViewById<TextView>(R.id.txt_set_temp)!!
        // The starting 32℃ comes from WARM_STATE, whose Device05 has temp 32.
        assertEquals("32℃", set.text.toString())
        // Taken before either tap, so the later check counts exactly the commands the two taps
        // produced.
        val before = stand.commands(WARM_AC)
        // A plain click, not stand.tap, because at 32 the screen is expected to refuse without
        // sending anything.
        screen.findViewById<View>(R.id.img_temp_plus)!!.performClick()
        assertEquals("32℃", set.text.toString())
        stand.tap(screen, R.id.img_temp_reduce, WARM_AC)
        // only the lower one reached the air conditioner
        assertEquals(before + 1, stand.commands(WARM_AC))
        // Worked case: 32 refused by plus, then minus gives 32 − 1 = 31, which the server must
        // have kept.
        val onServer = stand.kept(WARM_AC) as Device05
        assertEquals(31, onServer.temp)
    }

    @Test
    fun brandMatchStepsThroughTheBrandsCodes() {
        val main = stand.open(IR_AC, AirMainActivity::class.java)
        // next clicks the settings icon and follows the activity it starts, so the pair screen
        // receives the extras the main screen passes.
        val pair = stand.next(main, R.id.img_set, AirPairActivity::class.java)
        pickFirstBrand(pair)
        // After a brand is chosen, the down button steps to its first code, and the progress text
        // reads "1/" followed by the code total.
        stand.tap(pair, R.id.btn_pair_down, IR_AC)
        assertTrue(pair.findViewById<TextView>(R.id.tv_schedule)!!.text.startsWith("1/"))
    }

    @Test
    fun brandMatchWithoutABrandAsksForOne() {
        val main = stand.open(IR_AC, AirMainActivity::class.java)
        val pair = stand.next(main, R.id.img_set, AirPairActivity::class.java)
        val before = stand.commands(IR_AC)
        // The switch is toggled and down is pressed without picking a brand, so the screen must
        // stop at a toast.
        pair.findViewById<View>(R.id.btn_switch)!!.performClick()
        pair.findViewById<View>(R.id.btn_pair_down)!!.performClick()
        assertEquals(pair.getString(R.string.o_tip_selector_air_brand), ShadowToast.getTextOfLatestToast())
        // An unchanged count shows that the refusal happens before any command is built.
        assertEquals(before, stand.commands(IR_AC))
    }

    /** Waits until the view shows the text the device's report leads to. */
    private fun shows(screen: Activity, viewId: Int, text: Int) = stand.await("${screen.getString(text)} shown") {
        // Compares against the resolved string, so the check does not depend on the device
        // language.
        screen.findViewById<TextView>(viewId)!!.text.toString() == screen.getString(text)
    }

    private fun pickFirstBrand(pair: AirPairActivity) {
        // the brand list is built off the main thread when the screen opens: ask until it is there
        var ask: ShadowActivity.IntentForResult? = null
        // Each pass clicks the brand name again and takes the newest started activity, so the loop
        // ends only on a request whose codeList extra already holds brands.
        stand.await("brands loaded") {
            pair.findViewById<View>(R.id.txt_brand_name)!!.performClick()
            ask = shadowOf(pair).nextStartedActivityForResult
            (ask!!.intent.getSerializableExtra("codeList") as List<*>).isNotEmpty()
        }
        val asked = ask!!
        // The brand screen is built from the captured intent, so it receives the same codeList the
        // pair screen handed over.
        val brands = Robolectric.buildActivity(AirSelectBrandActivity::class.java, asked.intent).setup().get()
        val list = brands.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Children of a RecyclerView exist only after a layout pass, which Robolectric does not
        // run on its own, so getChildAt(0) needs this explicit measure and layout.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).findViewById<View>(R.id.layout)!!.performClick()
        val answer = shadowOf(brands)
        // Passes the brand screen's result code and data back to the pair screen as its activity
        // result, in place of a real finish and return.
        shadowOf(pair).receiveResult(asked.intent, answer.resultCode, answer.resultIntent)
    }

    @Test
    fun acSettingsSwitchTheIndicator() {
        val main = stand.open(BLE_AC, AirMainActivity::class.java)
        val set = stand.next(main, R.id.img_set, AirSetActivity::class.java)
        // The block only checks the switch programmatically; whether that produces a command for
        // BLE_AC is verified by stand.sends.
        stand.sends(BLE_AC) { set.findViewById<SwitchButton>(R.id.switchButton)!!.isChecked = true }
    }

    @Test
    fun centralAirTurnsOn() {
        val screen = stand.open(CENTRAL, AirCentralMainActivity::class.java)
        assertEquals("Hall central air", stand.title(screen))
        stand.tap(screen, R.id.txt_open, CENTRAL)
        shows(screen, R.id.txt_state_power, R.string.o_start_up)
    }

    @Test
    fun centralAirAtItsHighestTemperatureGoesNoHigher() {
        val screen = stand.open(WARM_CENTRAL, AirCentralMainActivity::class.java)
        val set = screen.findViewById<TextView>(R.id.txt_set_temp)!!
        // The central screen shows 30℃ only after its state arrives, so it is awaited rather than
        // asserted as in the IR case.
        stand.await("state shown") { set.text.toString() == "30℃" }
        val before = stand.commands(WARM_CENTRAL)
        screen.findViewById<View>(R.id.img_temp_plus)!!.performClick()
        assertEquals("30℃", set.text.toString())
        stand.tap(screen, R.id.img_temp_reduce, WARM_CENTRAL)
        // only the lower one reached the central air
        assertEquals(before + 1, stand.commands(WARM_CENTRAL))
        // Worked case: maxTemp 30 blocks plus, and minus gives 30 − 1 = 29 on the server's
        // Device14.
        assertEquals(29, (stand.kept(WARM_CENTRAL) as Device14).temp)
    }

    @Test
    fun centralAirGatewayAsksForItsUnits() {
        val screen = stand.open(ZH, AirCentralZHSwitchActivity::class.java)
        // with nothing saved on the phone, the unit addresses are read from the gateway's additional info
        stand.await("additional info asked for") { stand.received("66").any { it.contains(ZH) } }
        // The switch view accepts clicks once the screen has read the gateway.
        assertTrue(screen.findViewById<View>(R.id.tv_device_switch)!!.isClickable)
    }

    @Test
    fun renamedUnitsAreSavedOnTheGatewayAndThePhone() {
        // Seeds the gateway's additional info with one outdoor unit "Out" and one indoor unit
        // "In", so the screen's read returns a saved list.
        stand.server.state.homes["alice"]!!.additional[ZH] = linkedMapOf("ZHSubDevList" to
                """[{"outdoor":{"code":"1","name":"Out"},"indoorList":[{"code":"2","name":"In"}]}]""")
        val screen = stand.open(ZH, AirCentralZHSwitchActivity::class.java)
        // the screen's own read of the saved names is answered and kept on the phone first
        stand.await("names read") { PriroliaDBOperation.getInstance().queryAirCentralZHAddress(ZH).isNotEmpty() }
        val units = PriroliaDBOperation.getInstance().queryAirCentralZHAddress(ZH)
        // The dialog is built directly from the stored units, starting at index 0, rather than
        // reached through the screen's menu.
        val dialog = DialogWithAirCentralZHModifyName(screen, stand.bean(ZH), units, 0)
        dialog.show()
        val rows = dialog.findViewById<RecyclerView>(R.id.rv_list)!!
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        // Row 1 is renamed; the last check reads it back as the first indoor unit, so row 0 holds
        // the outdoor unit.
        rows.getChildAt(1).findViewById<EditText>(R.id.et_name)!!.setText("Kitchen")
        dialog.findViewById<View>(R.id.tv_confirm)!!.performClick()
        // The gateway copy is checked through the new name appearing in a "66" request; the phone
        // copy is checked separately because the two writes may finish at different times.
        stand.await("names saved on the gateway") { stand.received("66").any { it.contains("Kitchen") } }
        stand.await("names saved on the phone") {
            PriroliaDBOperation.getInstance().queryAirCentralZHAddress(ZH).firstOrNull()?.indoorList?.get(0)?.name == "Kitchen"
        }
    }

    @Test
    fun centralAirGatewayControlsTheChosenIndoorUnit() {
        val main = chooseIndoorUnit(ZH)
        // chooseIndoorUnit has already opened the unit's main screen, so this tap exercises the
        // command path for that unit.
        stand.tap(main, R.id.txt_open, ZH)
    }

    /** + raises the unit's temperature up to the top of the range the unit reports, − down to its bottom (16). */
    @Test
    fun centralAirGatewayKeepsTheUnitsTemperatureRange() {
        val main = chooseIndoorUnit(ZH_UNITS)
        val set = main.findViewById<TextView>(R.id.txt_set_temp)!!
        // Waits for the unit's reported 26 so that the set temperature read on the next lines is
        // the unit's own value.
        stand.await("unit state shown") { main.findViewById<TextView>(R.id.txt_state_temp)!!.text.toString() == "26" }
        stand.tap(main, R.id.txt_open, ZH_UNITS)
        shows(main, R.id.txt_state_power, R.string.o_start_open)
        // From 26 this makes 30 − 26 = 4 plus taps, which brings the set temperature to the top of
        // the range.
        repeat(30 - set.text.toString().toInt()) { stand.tap(main, R.id.img_temp_plus, ZH_UNITS) }
        val before = stand.commands(ZH_UNITS)
        // A plain click at 30, so no wait for a command that should not be sent; the unchanged
        // count confirms that.
        main.findViewById<View>(R.id.img_temp_plus)!!.performClick()
        assertEquals("30", set.text.toString())
        assertEquals(before, stand.commands(ZH_UNITS))
        // From 30, fourteen taps reach 16; the fifteenth asks for 15 and must leave 16 on screen.
        repeat(15) { stand.tap(main, R.id.img_temp_reduce, ZH_UNITS) }
        assertEquals("16", set.text.toString())
        // Reads the temperature on the server's unit record, because the last accepted command
        // must have set it to 16.
        stand.await("unit at 16") { unit(ZH_UNITS).get("temp").asInt == 16 }
    }

    /** A gateway that has not reported yet opens its switch screen; offline, its search says so. */
    @Test
    fun unreportedGatewaySearchSaysItIsOffline() {
        val screen = stand.open(ZH_OFFLINE, AirCentralZHSwitchActivity::class.java)
        screen.findViewById<View>(R.id.tv_device_switch)!!.performClick()
        (ShadowDialog.getLatestDialog() as DialogWithAirCentralZH).findViewById<View>(R.id.tv_submit)!!.performClick()
        assertEquals(screen.getString(R.string.o_device_offline), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Digs into the first units entry and its first list entry, which for ZH_UNITS is the indoor
     * unit whose code is 2.
     */
    private fun unit(sn: String) = stand.server.state.homes["alice"]!!.devices[sn]!!.getAsJsonArray("units")[0].asJsonObject
            .getAsJsonArray("list")[0].asJsonObject

    /** Opens the gateway's switch screen with its units saved on it and chooses the first indoor unit. */
    private fun chooseIndoorUnit(sn: String): AirCentralZHMainActivity {
        // Saves one outdoor unit "Roof" with one indoor unit "Hall" as the gateway's ZHSubDevList,
        // so the switch screen lists one row.
        stand.server.state.homes["alice"]!!.additional[sn] = linkedMapOf("ZHSubDevList" to
                """[{"outdoor":{"code":"1","name":"Roof"},"indoorList":[{"code":"2","name":"Hall"}]}]""")
        val screen = stand.open(sn, AirCentralZHSwitchActivity::class.java)
        val rows = screen.findViewById<RecyclerView>(R.id.rv_list)!!
        // The list fills after the saved info is read, so the single row is awaited before layout.
        stand.await("units listed") { rows.adapter!!.itemCount == 1 }
        rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
        rows.getChildAt(0).performClick()
        // the wheel reports the first indoor unit as chosen
        val pick = ShadowDialog.getLatestDialog() as DialogWithAirCentralZHAddress
        // Sets the address dialog's choice directly instead of scrolling its wheel.
        pick.selectItem = 0
        pick.findViewById<View>(R.id.tv_confirm)!!.performClick()
        // follow picks up the activity the confirm started and builds it with the extras it
        // carried.
        return stand.follow(screen, AirCentralZHMainActivity::class.java)
    }

    /** The ZH gateway's search asks each outdoor unit it last reported for its indoor units; confirmed, the screen lists them. */
    @Test
    fun centralAirGatewayFindsItsUnits() {
        val screen = stand.open(ZH_UNITS, AirCentralZHSwitchActivity::class.java)
        screen.findViewById<View>(R.id.tv_device_switch)!!.performClick()
        val search = ShadowDialog.getLatestDialog() as DialogWithAirCentralZH
        val submit = search.findViewById<TextView>(R.id.tv_submit)!!
        submit.performClick()
        // The submit button's text changes to the confirm string once the search has its answer,
        // which signals that a second press will apply the result.
        stand.await("units found") { submit.text == screen.getString(R.string.o_confirm1) }
        submit.performClick()
        val rows = screen.findViewById<RecyclerView>(R.id.rv_list)!!
        stand.await("outdoor unit listed") { rows.adapter!!.itemCount == 1 }
        // The escaped quotes show that the indoor list is sent as a JSON string nested inside the
        // request, with code "2" for the indoor unit under outdoor code "1".
        assertTrue(stand.received("66").any { it.contains(ZH_UNITS) && it.contains("indoorList") && it.contains("\\\"code\\\":\\\"2\\\"") })
    }

    @Test
    fun separateZh3UnitShowsItsStateAndTurnsOn() {
        val screen = stand.open(ZH3_UNIT, AirCentralZH3SeparateActivity::class.java)
        assertEquals("ZH3 unit", stand.title(screen))
        // the end of its serial addresses the unit whose state it asks for
        stand.await("unit state shown") { screen.findViewById<TextView>(R.id.txt_state_temp)!!.text.toString() == "26" }
        // The room temperature comes from roomTemp 24 in the unit's DEVICES entry.
        assertTrue(screen.findViewById<TextView>(R.id.txt_state_room_temp)!!.text.endsWith(":24℃"))
        stand.tap(screen, R.id.txt_open, ZH3_UNIT)
        shows(screen, R.id.txt_state_power, R.string.o_start_up)
        // After the tap, the server's record for the unit holds the power state it was sent.
        val unit = stand.server.state.homes["alice"]!!.devices[ZH3_UNIT]!!.getAsJsonArray("units")[0].asJsonObject
                .getAsJsonArray("list")[0].asJsonObject
        assertTrue(unit.get("on").asBoolean)
    }

    @Test
    fun newCentralAirTurnsOn() {
        val screen = stand.open(NEW_CENTRAL, AirCentralNewActivity::class.java)
        // The new central air is identified only by subtype 10002; starting it uses the same power
        // button and start-up text as the central air.
        stand.tap(screen, R.id.txt_open, NEW_CENTRAL)
        shows(screen, R.id.txt_state_power, R.string.o_start_up)
    }

    @Test
    fun brandSearchWithoutMatchShowsTheHint() {
        val main = stand.open(IR_AC, AirMainActivity::class.java)
        val pair = stand.next(main, R.id.img_set, AirPairActivity::class.java)
        pair.findViewById<View>(R.id.txt_brand_name)!!.performClick()
        val ask = shadowOf(pair).nextStartedActivityForResult
        val brands = Robolectric.buildActivity(AirSelectBrandActivity::class.java, ask.intent).setup().get()
        brands.findViewById<EditText>(R.id.edit)!!.setText("no such brand")
        // Text that matches no brand must swap the list for the hint.
        assertEquals(View.VISIBLE, brands.findViewById<View>(R.id.tv_hint)!!.visibility)
        assertEquals(View.GONE, brands.findViewById<View>(R.id.recyclerView)!!.visibility)
    }

    /**
     * Serials are fixed strings matched against requests and the home; each device besides the
     * gateway names GATEWAY as its pid.
     */
    companion object {
        const val GATEWAY = "FE000000000101"
        const val IR_AC = "05000000000102"
        const val BLE_AC = "2A000000000103"
        const val CENTRAL = "14000000000104"
        const val ZH = "14000000000105"
        const val ZH3 = "14000000000106"
        /**
         * ZH3_UNIT is built from the ZH3 serial with a prefix and a suffix, so it changes along
         * with ZH3.
         */
        const val ZH3_UNIT = "F9${ZH3}0102"
        const val NEW_CENTRAL = "14000000000108"
        const val ZH_UNITS = "14000000000110"
        const val ZH_OFFLINE = "14000000000111"
        // the gateway last reported its outdoor units
        private val OUTDOOR_CODES = LocksStand.devdata(Device14_s4().apply { type = 20; subtype = 4; cmd = "b2"; airFlag = 255; airCodes = listOf("1") })
        const val WARM_AC = "05000000000109"
        /**
         * Starts the IR unit on, at 32, which the highest-temperature test treats as its top.
         */
        private val WARM_STATE = LocksStand.devdata(Device05().apply { type = 5; isOn = true; temp = 32 })
        const val WARM_CENTRAL = "14000000000112"
        /**
         * Starts the central air on, at 30, with the range set to 16 to 30, so plus at 30 is
         * refused.
         */
        private val WARM_CENTRAL_STATE = LocksStand.devdata(Device14().apply { type = 20; isOn = true; temp = 30; minTemp = 16; maxTemp = 30 })
        /**
         * Each devdata value is encoded by LocksStand.devdata and inserted into the JSON string,
         * so the stand's home opens with these states already reported.
         */
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$IR_AC","name":"Bedroom AC","groupid":"1","pid":"$GATEWAY","type":5,"subtype":0},
            {"id":"$WARM_AC","name":"Warm AC","groupid":"1","pid":"$GATEWAY","type":5,"subtype":0,"devdata":"$WARM_STATE"},
            {"id":"$WARM_CENTRAL","name":"Warm central air","groupid":"1","pid":"$GATEWAY","type":20,"subtype":0,"devdata":"$WARM_CENTRAL_STATE"},
            {"id":"$BLE_AC","name":"Study AC","groupid":"1","pid":"$GATEWAY","type":42,"subtype":0},
            {"id":"$CENTRAL","name":"Hall central air","groupid":"1","pid":"$GATEWAY","type":20,"subtype":0},
            {"id":"$ZH","name":"ZH gateway","groupid":"1","pid":"$GATEWAY","type":20,"subtype":4},
            {"id":"$ZH_OFFLINE","name":"ZH gateway 3","groupid":"1","pid":"$GATEWAY","type":20,"subtype":4,"online":false},
            {"id":"$ZH3","name":"ZH3 gateway","groupid":"1","pid":"$GATEWAY","type":20,"subtype":10001},
            {"id":"$ZH3_UNIT","name":"ZH3 unit","groupid":"1","pid":"$GATEWAY","type":249,"subtype":0,
             "units":[{"code":1,"list":[{"code":2,"on":false,"temp":26,"mode":1,"speed":2,"roomTemp":24}]}]},
            {"id":"$NEW_CENTRAL","name":"New central air","groupid":"1","pid":"$GATEWAY","type":20,"subtype":10002},
            {"id":"$ZH_UNITS","name":"ZH gateway 2","groupid":"1","pid":"$GATEWAY","type":20,"subtype":4,"devdata":"$OUTDOOR_CODES",
             "units":[{"code":1,"list":[{"code":2,"on":false,"temp":26,"mode":1,"speed":2,"roomTemp":24}]}]}"""
    }
}
