package com.prirolia.ui.activity.device.omnipotent

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.config.iflytek.IrStand
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device20
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Section 18 jobs of the universal IR remote (type 32) that start on screens opening device info:
 * its list of learned appliances with an appliance's keypad, and the single-appliance remote.
 */
@RunWith(RobolectricTestRunner::class)
class OmnipotentListJobsTest {

    private lateinit var stand: IrStand

    @Before
    fun setUp() {
        stand = IrStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    private fun sent(sn: String) = stand.received("08").count { it.contains(sn) }

    @Test
    fun listShowsTheTvAndItsKeypadSendsPower() {
        val list = stand.open(OmnipotentListActivity::class.java, REMOTE)
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("one appliance listed") { recycler.adapter?.itemCount == 1 }

        val child = (stand.bean(REMOTE) as Device20).omnipotentChildDeviceList!![0]
        val intent = Intent(list, OmnipotentMainActivity::class.java)
                .putExtra("BaseBean", stand.bean(REMOTE)).putExtra("ExtraDevice20_ChildBean", child)
        val keypad = Robolectric.buildActivity(OmnipotentMainActivity::class.java, intent).setup().get()
        val before = sent(REMOTE)
        keypad.findViewById<android.view.View>(R.id.ll_power)!!.performClick()
        stand.await("power frame") { sent(REMOTE) > before }
    }

    @Test
    fun singleRemoteOpensItsAppliancesKeypad() {
        val screen = stand.open(OmnipotentSingleMainActivity::class.java, SINGLE)
        stand.await("keypad shown") { screen.findViewById<android.view.View>(R.id.ll_power)!! != null }
        val before = sent(SINGLE)
        screen.findViewById<android.view.View>(R.id.ll_power)!!.performClick()
        stand.await("power frame") { sent(SINGLE) > before }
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
