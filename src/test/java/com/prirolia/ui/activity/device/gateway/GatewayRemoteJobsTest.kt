package com.prirolia.ui.activity.device.gateway

import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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

    companion object {
        const val GATEWAY = "FE000000000401"
        const val REMOTE_C = "FA00000000000411"
        const val REMOTE_CURTAIN = "FA00000000000412"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$REMOTE_C","name":"Remote light","groupid":"1","pid":"$GATEWAY","subtype":1},
            {"id":"$REMOTE_CURTAIN","name":"Remote curtain","groupid":"1","pid":"$GATEWAY","subtype":8}"""
    }
}
