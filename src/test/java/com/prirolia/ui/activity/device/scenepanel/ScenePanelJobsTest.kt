package com.prirolia.ui.activity.device.scenepanel

import android.widget.TextView
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.utils.Tool_SharePreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Section 19 jobs (scene panels), opened from the device list: the panel's info screen shows the
 * panel's name and SN and the room of its stored copy; the key panel shows its guide; the online
 * panel asks the server for its key bindings.
 */
@RunWith(RobolectricTestRunner::class)
class ScenePanelJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun scenePanelInfoShowsTheStoredRoom() {
        val stored = stand.bean(PANEL).apply { place = "Bedroom" }
        PriroliaDBOperation.getInstance().insertBase(stored, Tool_SharePreference.getUserName())

        val s = stand.open(PANEL, ScenePanelMainActivity::class.java)
        assertEquals("Panel", s.findViewById<TextView>(R.id.txt_name)!!.text.toString())
        assertEquals("SN:$PANEL", s.findViewById<TextView>(R.id.txt_sn)!!.text.toString())
        stand.await("stored room shown") { s.findViewById<TextView>(R.id.txt_room_name)!!.text.toString() == "Bedroom" }
    }

    @Test
    fun elizabethPanelShowsItsGuide() {
        val s = stand.open(ELIZABETH, com.prirolia.ui.activity.device.elizabeth.ElizabethHelpActivity::class.java)
        assertEquals(18, s.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
    }

    @Test
    fun onlinePanelLoadsItsKeysFromTheServer() {
        val s = stand.open(ONLINE, OnlineScenePanelMainActivity::class.java)
        assertEquals("Online panel", stand.title(s))
        stand.await("key load request") { stand.received("66").any { it.contains(ONLINE) } }
    }

    companion object {
        const val GATEWAY = "FE000000000601"
        const val PANEL = "08000000000611"
        const val ELIZABETH = "085553F000000612"
        const val ONLINE = "29000000000613"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$PANEL","name":"Panel","groupid":"1","pid":"$GATEWAY"},
            {"id":"$ELIZABETH","name":"Key panel","groupid":"1","pid":"$GATEWAY"},
            {"id":"$ONLINE","name":"Online panel","groupid":"1","pid":"$GATEWAY","subtype":10010}"""
    }
}
