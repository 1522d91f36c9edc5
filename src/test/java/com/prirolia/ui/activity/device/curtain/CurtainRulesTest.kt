package com.prirolia.ui.activity.device.curtain

import android.view.View
import com.prirolia.other.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The channel rules the curtain motor and the rolling door rest on. */
@RunWith(RobolectricTestRunner::class)
class CurtainRulesTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    /** Commands for sn that reached the stand-in, after a moment for any in flight. */
    private fun sent(sn: String): Int {
        Thread.sleep(300)
        return stand.received("08").count { it.contains(sn) }
    }

    @Test
    fun aCurtainThatReportsNoChannelsSendsNothing() {
        val screen = stand.open(NO_CHANNELS, CurtainActivity::class.java)
        val before = sent(NO_CHANNELS)
        screen.findViewById<View>(R.id.iv_open)!!.performClick()
        assertEquals(before, sent(NO_CHANNELS))
    }

    @Test
    fun aTwoChannelDoorPausesOnceOnTheChannelItLastDrove() {
        val screen = stand.open(DOOR, CurtainVolumeGateMainActivity::class.java)
        stand.tap(screen, R.id.curtain_open, DOOR)
        stand.tap(screen, R.id.curtain_pause, DOOR)
        stand.await("open channel kept on") { stand.server.state.homes["alice"]!!.devices[DOOR]!!.get("devdata").asString == "020100" }
        val before = sent(DOOR)
        screen.findViewById<View>(R.id.curtain_pause)!!.performClick()
        assertEquals(before, sent(DOOR))
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val NO_CHANNELS = "10000000000002"
        const val DOOR = "10000000000003"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$NO_CHANNELS","name":"Curtain","groupid":"1","pid":"$GATEWAY","type":16,"subtype":0},
            {"id":"$DOOR","name":"Rolling door","groupid":"1","pid":"$GATEWAY","type":16,"subtype":2,"devdata":"020000"}"""
    }
}
