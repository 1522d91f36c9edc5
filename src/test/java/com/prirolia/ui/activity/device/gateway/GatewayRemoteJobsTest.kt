package com.prirolia.ui.activity.device.gateway

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.follow
import com.prirolia.ui.activity.device.light.pickInDialog
import com.prirolia.ui.activity.device.light.rememberGateways
import com.prirolia.ui.activity.device.light.row
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Section 17 jobs (gateway-emulated remote devices, type 250), opened from the device list: the
 * gateway sends the remote's key, so the request reaches the stand-in for the remote.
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

    @Test fun remoteDimmableLightTurnsOn() = stand.tap(stand.open(REMOTE_C, GateWayRemoteDeviceCActivity::class.java), R.id.tv_open, REMOTE_C)

    @Test fun remoteCurtainOpens() = stand.tap(stand.open(REMOTE_CURTAIN, GateWayRemoteDeviceCurtainActivity::class.java), R.id.iv_open, REMOTE_CURTAIN)

    @Test
    fun deviceRemovedFromTheRemotesKeyIsUnpaired() {
        // The remote's mode (its sn without the type byte) holds the light on key channel 1.
        val mode = JsonObject().apply {
            addProperty("modeid", REMOTE_C.substring(2))
            add("channels", JsonObject().apply { add("1", JsonArray().apply { add(LIGHT) }) })
        }
        stand.server.state.homes["alice"]!!.remoteModes[GATEWAY] = mutableListOf(mode)
        stand.rememberGateways(GATEWAY)

        val remote = stand.open(REMOTE_C, GateWayRemoteDeviceCActivity::class.java)
        remote.findViewById<View>(R.id.txt_set)!!.performClick()
        val keyList = stand.follow(remote, GateWayRemoteModeDeviceList2Activity::class.java)
        val list = keyList.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("bound light listed") { list.adapter!!.itemCount == 1 }
        list.row(0).findViewById<View>(R.id.cl)!!.performLongClick()
        pickInDialog(0)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.txt_confirm)!!.performClick()

        stand.await("unpair sent") { stand.received("08").any { it.contains("CC3211") } }
        stand.await("list emptied") { keyList.findViewById<View>(R.id.layout_no_device)!!.visibility == View.VISIBLE }
        assertEquals(0, mode.getAsJsonObject("channels").getAsJsonArray("1").size())
    }

    companion object {
        const val GATEWAY = "09000000000401"
        const val REMOTE_C = "FA00000000000411"
        const val REMOTE_CURTAIN = "FA00000000000412"
        const val LIGHT = "04535901000413"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$REMOTE_C","name":"Remote light","groupid":"1","pid":"$GATEWAY","subtype":1},
            {"id":"$REMOTE_CURTAIN","name":"Remote curtain","groupid":"1","pid":"$GATEWAY","subtype":8},
            {"id":"$LIGHT","name":"Lamp","groupid":"1","pid":"$GATEWAY"}"""
    }
}
