package com.prirolia.ui.activity.device.omnipotent

import com.prirolia.config.iflytek.IrStand
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device20
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Section 18 jobs of the universal IR remote (type 32): adding an appliance by type and an
 * appliance's keypad, each sending its frames to the remote through the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class OmnipotentJobsTest {

    private lateinit var stand: IrStand

    @Before
    fun setUp() {
        stand = IrStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    private fun sent(sn: String) = stand.received("08").count { it.contains(sn) }

    @Test
    fun tvKeypadSendsPower() {
        // the list passes the remote and the tapped appliance
        val child = (stand.bean(REMOTE) as Device20).omnipotentChildDeviceList!![0]
        val keypad = stand.open(OmnipotentMainActivity::class.java, REMOTE) { putExtra("ExtraDevice20_ChildBean", child) }
        val before = sent(REMOTE)
        keypad.findViewById<android.view.View>(R.id.ll_power)!!.performClick()
        stand.await("power frame") { sent(REMOTE) > before }
    }

    @Test
    fun addingATypeSendsTheAddFrame() {
        // the list's add button opens the type list with these extras
        val add = stand.open(OmnipotentAddActivity::class.java, REMOTE) {
            putExtra("Position", 2); putExtra("isChange", false); putExtra("isAdd", true)
        }
        assertEquals(add.getString(R.string.o_add_device), add.findViewById<android.widget.TextView>(R.id.txt_title)!!.text.toString())
        val before = sent(REMOTE)
        add.findViewById<android.view.View>(R.id.txt)!!.performClick()
        stand.await("add frame") { sent(REMOTE) > before }
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val REMOTE = "20000000000002"
        const val SINGLE = "20000000000003"
        /** one TV (type 02) child with id 01: id type group version mode temp speed td lr */
        const val TV_CHILD = "01020001010000000000"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$REMOTE","name":"Remote","groupid":"1","pid":"$GATEWAY","type":32,"subtype":0,"online":true,"devdata":"$TV_CHILD"},
            {"id":"$SINGLE","name":"Single","groupid":"1","pid":"$GATEWAY","type":32,"subtype":2,"online":true,"devdata":"$TV_CHILD"}"""
    }
}
