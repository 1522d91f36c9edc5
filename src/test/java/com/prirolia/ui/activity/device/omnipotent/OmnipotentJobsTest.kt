package com.prirolia.ui.activity.device.omnipotent

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.config.iflytek.IrStand
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device20
import com.yaokan.sdk.ir.YkanIRInterfaceImpl
import com.yaokan.sdk.model.Brand
import com.yaokan.sdk.model.KeyCode
import com.yaokan.sdk.model.MatchRemoteControl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Section 18 jobs of the universal IR remote (type 32): adding an appliance by type from its list, matching its
 * brand's remotes from the IR code library and saving the fitting one's keys to the remote, an appliance's keypad and learning a custom key, each
 * sending its frames to the remote through the server stand-in.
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
    fun addingAFanFromTheListAddsItAtTheRemote() {
        val list = stand.open(OmnipotentListActivity::class.java, REMOTE)
        stand.await("appliances listed") { list.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter?.itemCount == 2 }
        list.findViewById<View>(R.id.tv_add)!!.performClick()
        val add = stand.follow(list, OmnipotentAddActivity::class.java)
        assertEquals(add.getString(R.string.o_add_device), stand.title(add))
        val types = add.findViewById<RecyclerView>(R.id.recyclerView)!!
        types.measure(0, 0)
        types.layout(0, 0, 500, 1000)
        types.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.layout)!!.performClick() // fan
        add.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("added") { ShadowToast.getTextOfLatestToast() == add.getString(R.string.o_tip_add_success) }
        // the fan takes the first free number, 00, beside the TV (01) and the custom remote (02)
        assertEquals("0006", stand.server.state.findHome("alice")!!.devices[REMOTE]!!.get("devdata").asString.takeLast(20).take(4))
    }

    @Test
    fun brandAndMatchingSendTheCandidatesTestKey() {
        // the code library holds one TV remote of brand 7
        val remote = MatchRemoteControl()
        remote.rid = "r7"
        remote.rmodel = "TV-100"
        remote.rcCommand = hashMapOf("power" to KeyCode().apply { kn = "power"; srcCode = "A1B2C3" })
        YkanIRInterfaceImpl.addRemote(2, Brand(7, "Sony"), remote)
        // the keypad's pair button opens the brand list with the remote and its appliance
        val child = (stand.bean(REMOTE) as Device20).omnipotentChildDeviceList!![0]
        val brands = stand.open(OmnipotentBrandActivity::class.java, REMOTE) { putExtra("ExtraDevice20_ChildBean", child) }
        val list = brands.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("brand listed") { list.measure(0, 0); list.layout(0, 0, 500, 1000); list.adapter?.itemCount == 1 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout)!!.performClick()

        val pair = Robolectric.buildActivity(OmnipotentPairActivity::class.java, shadowOf(brands).nextStartedActivity).setup().get()
        val schedule = pair.findViewById<TextView>(R.id.tv_schedule)!!
        stand.await("one candidate") { schedule.text.toString() == "0/1" }
        pair.findViewById<View>(R.id.iv_right)!!.performClick()
        assertEquals("Sony-TV-100", pair.findViewById<TextView>(R.id.tv_brand2)!!.text.toString())
        stand.awaitCommand(REMOTE, "A1B2C3")
        // saving loads the remote's keys from the library and uploads them to the remote
        pair.findViewById<View>(R.id.txt)!!.performClick()
        stand.await("saved") { ShadowToast.getTextOfLatestToast() == pair.getString(R.string.o_tip_save_success) }
        assertEquals(2, stand.received("08").count { it.contains("A1B2C3") })
    }

    @Test
    fun aCustomKeyIsLearnedAtTheRemote() {
        val custom = (stand.bean(REMOTE) as Device20).omnipotentChildDeviceList!![1]
        val keypad = stand.open(OmnipotentMainActivity::class.java, REMOTE) { putExtra("ExtraDevice20_ChildBean", custom) }
        val keys = keypad.findViewById<RecyclerView>(R.id.recyclerView)!!
        keys.measure(0, 0)
        keys.layout(0, 0, 500, 1000)
        // an unlearned key asks to learn it
        keys.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_icon)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_config)!!.performClick()
        // the remote learns the key the user then presses at it
        stand.awaitCommand(REMOTE, "A502FA")
        stand.await("learned") { ShadowToast.getTextOfLatestToast() == keypad.getString(R.string.o_tip_study_success) }
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val REMOTE = "20000000000002"
        const val SINGLE = "20000000000003"
        /** one TV (type 02) child with id 01: id type group version mode temp speed td lr */
        const val TV_CHILD = "01020001010000000000"
        /** a custom (type FA) child with id 02 and no key learned */
        const val CUSTOM_CHILD = "02FA0000010000000000"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$REMOTE","name":"Remote","groupid":"1","pid":"$GATEWAY","type":32,"subtype":0,"online":true,"devdata":"$TV_CHILD$CUSTOM_CHILD"},
            {"id":"$SINGLE","name":"Single","groupid":"1","pid":"$GATEWAY","type":32,"subtype":2,"online":true,"devdata":"$TV_CHILD"}"""
    }
}
