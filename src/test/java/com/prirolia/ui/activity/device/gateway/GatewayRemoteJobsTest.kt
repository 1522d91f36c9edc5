/*
 * Exercises the screens of gateway-emulated remotes under Robolectric through a fresh
 * DeviceScreenStand per test. The simple tests tap a control, then check the command the stand
 * recorded for the remote and the state the screen shows afterwards. The key-list tests first call
 * mode, which writes one remote mode into the server state for the gateway and returns that same
 * JsonObject. They then open the key's device list through keyList. After a pairing or removal,
 * they wait for the matching command under 08 and read the change straight from the returned mode
 * through keyChannel.
 */
package com.prirolia.ui.activity.device.gateway

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.device.light.pickInMenu
import com.prirolia.ui.activity.device.light.rememberGateways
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
import org.robolectric.shadows.ShadowDialog

/**
 * Section 17 jobs (gateway-emulated remote devices, type 250), opened from the device list: the
 * gateway sends the remote's key, so the request reaches the stand-in for the remote; the
 * colour-temperature, 2.4G, switch and generic panel screens show the state the gateway reports;
 * a two-key panel's second key and a double curtain's second curtain address their own channels
 * and key lists; a device removed from the remote's key list (txt_set) leaves the key and is
 * unpaired by the gateway; a device joined on its room's page of the add screen is paired and
 * added to the key; devices selected on the edit screen are unpaired and removed together.
 */
@RunWith(RobolectricTestRunner::class)
class GatewayRemoteJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    /**
     * These two tests rely on stand.tap alone, with no assertion of their own.
     */
    @Test fun remoteDimmableLightTurnsOn() = stand.tap(stand.open(REMOTE_C, GateWayRemoteDeviceCActivity::class.java), R.id.tv_open, REMOTE_C)

    @Test fun remoteCurtainOpens() = stand.tap(stand.open(REMOTE_CURTAIN, GateWayRemoteDeviceCurtainActivity::class.java), R.id.iv_open, REMOTE_CURTAIN)

    @Test
    fun remoteColourTemperatureLightTakesItsBrightness() {
        val s = stand.open(REMOTE_CW, GateWayRemoteDeviceCWActivity::class.java)
        val bar = s.findViewById<SeekBar>(R.id.seek_cw_brightness)!!
        // A max of 9 gives ten positions, so progress 4 is the fifth brightness step.
        assertEquals("brightness 1..10", 9, bar.max)
        bar.progress = 4
        // Setting progress in code ends no touch, so onStopTrackingTouch is called by hand, and
        // the command is expected on that call.
        stand.sends(REMOTE_CW) { shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar) }
        assertTrue(stand.sent(REMOTE_CW, "CC3208010005"))
        // The bar keeps the chosen position after the command.
        assertEquals(4, bar.progress)
    }

    @Test
    fun remoteThreeWaySwitchTurnsOn() {
        val s = stand.open(REMOTE_ROAD, GateWayRemoteDeviceRoadActivity::class.java)
        stand.tap(s, R.id.iv_switch, REMOTE_ROAD)
        assertTrue(stand.sent(REMOTE_ROAD, "CC320901000131"))
        stand.await("shown on") { s.findViewById<TextView>(R.id.tv_state)!!.text.toString() == s.getString(R.string.o_start_open) }
        assertTrue(s.findViewById<View>(R.id.iv_switch)!!.isSelected)
    }

    @Test
    fun remote24gLightSwitchesOnAndRecallsAScene() {
        val s = stand.open(REMOTE_CW24, GateWayRemoteDeviceCW24Activity::class.java)
        stand.tap(s, R.id.iv_switch, REMOTE_CW24)
        assertTrue(stand.sent(REMOTE_CW24, "CC320801"))
        stand.await("shown on") { s.findViewById<TextView>(R.id.tv_state)!!.text.toString() == s.getString(R.string.o_start_open) }
        stand.tap(s, R.id.tv_scene1, REMOTE_CW24)
        assertTrue(stand.sent(REMOTE_CW24, "CC320B0001"))
    }

    @Test
    fun genericRemotePanelSwitchesOn() {
        val s = stand.open(REMOTE_PANEL, GateWayRemoteDeviceCurrencyActivity::class.java)
        stand.tap(s, R.id.iv_switch, REMOTE_PANEL)
        assertTrue(stand.sent(REMOTE_PANEL, "CC320C01000131"))
        stand.await("shown on") { s.findViewById<TextView>(R.id.tv_state)!!.text.toString() == s.getString(R.string.o_start_open) }
    }

    @Test
    fun twoKeyRemoteDrivesChannelThreeFromItsSecondKey() {
        // Places LIGHT on channel 3 of this remote's mode so the second key has one device to
        // list.
        mode(LIGHT, remote = REMOTE_KEYS, channel = "3")
        val s = stand.open(REMOTE_KEYS, GateWayRemoteMoreKeyActivity::class.java)
        val keys = s.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Two rows, one per key of the two-key remote.
        assertEquals(2, keys.adapter!!.itemCount)
        stand.sends(REMOTE_KEYS) { keys.row(1).findViewById<View>(R.id.img_open)!!.performClick() }
        assertTrue(stand.sent(REMOTE_KEYS, "CC320C01000133"))

        keys.row(1).findViewById<View>(R.id.v_set)!!.performClick()
        val keyList = stand.follow(s, GateWayRemoteModeDeviceList2Activity::class.java)
        // The list's title joins the remote's name with the second key's label in parentheses.
        assertEquals("Remote keys(按键二)", stand.title(keyList))
        stand.await("channel 3 device listed") { keyList.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 1 }
    }

    @Test
    fun doubleCurtainRemoteOpensItsSecondCurtain() {
        // Only channel 82 holds a device, so the one row awaited below shows the second curtain's
        // list reads that channel.
        mode(LIGHT, remote = REMOTE_CURTAIN2, channel = "82")
        val s = stand.open(REMOTE_CURTAIN2, GateWayRemoteDeviceCurtain2Activity::class.java)
        stand.tap(s, R.id.iv_open2, REMOTE_CURTAIN2)
        assertTrue(stand.sent(REMOTE_CURTAIN2, "CC320A000000023832"))

        s.findViewById<View>(R.id.v_associated_devices2)!!.performClick()
        val keyList = stand.follow(s, GateWayRemoteModeDeviceList2Activity::class.java)
        stand.await("second curtain's device listed") { keyList.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 1 }
    }

    /** The remote's mode (its sn without the type byte) with the devices on the key's channel. */
    private fun mode(vararg devices: String, remote: String = REMOTE_C, channel: String = "1") = JsonObject().apply {
        // E.g. FA00000000000411 becomes 00000000000411 once its first two characters are dropped.
        addProperty("modeid", remote.substring(2))
        // mode(LIGHT, channel = "3") yields channels {"3": [LIGHT]}; with no devices the channel
        // is an empty array.
        add("channels", JsonObject().apply { add(channel, JsonArray().apply { devices.forEach { add(it) } }) })
        // Replaces the gateway's whole mode list with this one object, so the server state and the
        // returned mode are the same instance.
        stand.server.state.homes["alice"]!!.remoteModes[GATEWAY] = mutableListOf(this)
        stand.rememberGateways(GATEWAY)
    }

    /**
     * Reads channel 1 only, the default channel mode uses, from the shared object, so edits the
     * server makes in place show here.
     */
    private fun keyChannel(mode: JsonObject) = mode.getAsJsonObject("channels").getAsJsonArray("1")

    /** Opens the key's device list from the remote's screen (txt_set) and waits until it loaded. */
    private fun keyList(count: Int): GateWayRemoteModeDeviceList2Activity {
        val remote = stand.open(REMOTE_C, GateWayRemoteDeviceCActivity::class.java)
        // txt_set on the remote's screen starts the key's device list, which follow then picks up.
        remote.findViewById<View>(R.id.txt_set)!!.performClick()
        val keyList = stand.follow(remote, GateWayRemoteModeDeviceList2Activity::class.java)
        // The list loads after the screen opens, so the count is polled; count 0 is how an empty
        // key is awaited.
        stand.await("$count devices listed") { keyList.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == count }
        return keyList
    }

    @Test
    fun deviceRemovedFromTheRemotesKeyIsUnpaired() {
        val mode = mode(LIGHT)
        val keyList = keyList(1)
        // A long press opens the option dialog, whose first entry leads to a confirmation that
        // txt_confirm accepts.
        keyList.findViewById<RecyclerView>(R.id.recyclerView)!!.row(0).findViewById<View>(R.id.cl)!!.performLongClick()
        pickInDialog(0)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()

        // The unpair command is expected to carry the CC3211 prefix.
        stand.await("unpair sent") { stand.received("08").any { it.contains("CC3211") } }
        stand.await("list emptied") { keyList.findViewById<View>(R.id.layout_no_device)!!.visibility == View.VISIBLE }
        // The mode object read back shows the device gone from channel 1.
        assertEquals(0, keyChannel(mode).size())
    }

    @Test
    fun deviceJoinedFromTheRoomPagesIsAddedToTheKey() {
        // Starts with channel 1 empty, so the add screen offers both lights.
        val mode = mode()
        val keyList = keyList(0)
        keyList.findViewById<View>(R.id.btn)!!.performClick()
        // The first menu entry opens the add screen; the second, used in the last test, opens the
        // edit screen.
        pickInMenu(0)
        val add = stand.follow(keyList, GateWayRemoteAddDevice2Activity::class.java)
        // the room's page lists the lights this remote can drive
        stand.await("room page shows the lights") { add.findViewById<RecyclerView>(R.id.rv_list)?.adapter?.itemCount == 2 }
        // tv_join marks the first light and tv_add submits the selection.
        add.findViewById<RecyclerView>(R.id.rv_list)!!.row(0).findViewById<View>(R.id.tv_join)!!.performClick()
        add.findViewById<View>(R.id.tv_add)!!.performClick()

        stand.await("pairing sent") { stand.received("08").any { it.contains("CC3210") } }
        stand.await("added to the key") { keyChannel(mode).size() == 1 }
        // The joined light leaves the page, taking it from two rows to one.
        stand.await("added light left the page") { add.findViewById<RecyclerView>(R.id.rv_list)!!.adapter!!.itemCount == 1 }
    }

    @Test
    fun selectedDevicesAreRemovedFromTheKeyTogether() {
        val mode = mode(LIGHT, LIGHT2)
        val keyList = keyList(2)
        keyList.findViewById<View>(R.id.btn)!!.performClick()
        pickInMenu(1)
        val edit = stand.follow(keyList, GateWayRemoteDeviceListEditActivity::class.java)
        val remove = edit.findViewById<View>(R.id.tv_remove)!!
        // Remove stays disabled while nothing is selected.
        assertFalse(remove.isEnabled)
        edit.findViewById<View>(R.id.txt)!!.performClick() // select all
        assertTrue(remove.isEnabled)
        remove.performClick()

        // Two unpair commands, one per selected light.
        stand.await("both unpaired") { stand.received("08").count { it.contains("CC3211") } == 2 }
        stand.await("key emptied") { keyChannel(mode).size() == 0 }
        // The edit screen closes itself after the removal.
        stand.await("screen closed") { edit.isFinishing }
    }

    companion object {
        const val GATEWAY = "09000000000401"
        const val REMOTE_C = "FA00000000000411"
        const val REMOTE_CURTAIN = "FA00000000000412"
        const val REMOTE_CW = "FA00000000000415"
        const val REMOTE_ROAD = "FA00000000000416"
        const val REMOTE_KEYS = "FA00000000000417"
        const val REMOTE_CW24 = "FA00000000000418"
        const val REMOTE_CURTAIN2 = "FA00000000000419"
        const val REMOTE_PANEL = "FA00000000000420"
        const val LIGHT = "04535901000413"
        const val LIGHT2 = "04535901000414"
        /**
         * Remotes carry only a subtype and the gateway as pid; the two lights are the devices mode
         * places on keys.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$REMOTE_C","name":"Remote light","groupid":"1","pid":"$GATEWAY","subtype":1},
            {"id":"$REMOTE_CURTAIN","name":"Remote curtain","groupid":"1","pid":"$GATEWAY","subtype":8},
            {"id":"$REMOTE_CW","name":"Remote CW","groupid":"1","pid":"$GATEWAY","subtype":2},
            {"id":"$REMOTE_ROAD","name":"Remote switch","groupid":"1","pid":"$GATEWAY","subtype":3},
            {"id":"$REMOTE_KEYS","name":"Remote keys","groupid":"1","pid":"$GATEWAY","subtype":5},
            {"id":"$REMOTE_CW24","name":"Remote 24G","groupid":"1","pid":"$GATEWAY","subtype":9},
            {"id":"$REMOTE_CURTAIN2","name":"Remote curtains","groupid":"1","pid":"$GATEWAY","subtype":14},
            {"id":"$REMOTE_PANEL","name":"Remote panel","groupid":"1","pid":"$GATEWAY","subtype":10},
            {"id":"$LIGHT","name":"Lamp","groupid":"1","pid":"$GATEWAY"},
            {"id":"$LIGHT2","name":"Spot","groupid":"1","pid":"$GATEWAY"}"""
    }
}
