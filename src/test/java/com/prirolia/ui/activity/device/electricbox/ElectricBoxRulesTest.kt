/*
 * Checks two sets of rules for the electric box screens under Robolectric. DeviceIntentUtil.jump
 * refuses an offline ordinary box with a toast, yet it still opens an offline 10001 box. A 10001
 * child rejects an empty name, and rejects a power limit outside 100 to 16000 W without sending
 * anything. DEVICES marks two boxes offline and gives the third the state from
 * ElectricBoxJobsTest.BOX2_STATE. Each test gets a fresh logged-in stand.
 */
package com.prirolia.ui.activity.device.electricbox

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.light.enterInDialog
import com.prirolia.ui.activity.device.light.row
import com.prirolia.utils.DeviceIntentUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The list opens an electric box only while it is online; the 10001 box opens either way. */
@RunWith(RobolectricTestRunner::class)
class ElectricBoxRulesTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun offlineBoxGetsAToastAndNoScreen() {
        // A plain activity built through setup gives jump a host whose started intents the shadow
        // records.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceIntentUtil.jump(host, stand.bean(BOX))
        // A null next intent shows no screen was started for the offline box.
        assertNull(shadowOf(host).nextStartedActivity)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.o_tip_device_no_online), ShadowToast.getTextOfLatestToast())

        DeviceIntentUtil.jump(host, stand.bean(BOX2))
        // BOX2 is offline as well, yet jump starts ElectricBox2Activity for it.
        assertEquals(ElectricBox2Activity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun aChildNeedsANameAndAPowerLimitOf100To16000W() {
        val screen = stand.open(BOX2_ON, ElectricBox2Activity::class.java)
        val children = screen.findViewById<RecyclerView>(R.id.rv_list)!!
        stand.await("three children listed") { children.adapter!!.itemCount == 3 }
        children.row(0).findViewById<View>(R.id.iv_edit_name)!!.performClick()
        enterInDialog("")
        assertEquals(screen.getString(R.string.o_tip_can_not_be_empty_name), ShadowToast.getTextOfLatestToast())

        children.row(0).findViewById<View>(R.id.tv_device_args)!!.performClick()
        val info = stand.follow(screen, ElectricBoxInfo2Activity::class.java)
        stand.await("readings shown") { info.findViewById<TextView>(R.id.tv_v_value)!!.text.toString() == "230.0V" }
        // Snapshot of the commands so far; the invalid entries below must not add to it.
        val sent = stand.commands(BOX2_ON)
        info.findViewById<View>(R.id.llt_p)!!.performClick()
        enterInDialog("")
        assertEquals(info.getString(R.string.o_tip_input_value), ShadowToast.getTextOfLatestToast())
        info.findViewById<View>(R.id.llt_p)!!.performClick()
        // 16001 is one over the upper bound, so the toast names the accepted range.
        enterInDialog("16001")
        assertEquals(info.getString(R.string.o_tip_input) + "100W-16000W", ShadowToast.getTextOfLatestToast())
        // Gives any late command time to arrive before the record is compared with the snapshot.
        Thread.sleep(300)
        assertEquals(sent, stand.commands(BOX2_ON))
        // No message under 66 may name this box together with a save key.
        assertTrue(stand.received("66").none { it.contains(BOX2_ON) && it.contains("\"save\"") })
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val BOX = "2E000000000002"
        const val BOX2 = "2E000000000003"
        /**
         * Has no online flag, unlike BOX and BOX2, and carries the state whose 230.0V reading the
         * test waits for.
         */
        const val BOX2_ON = "2E000000000004"
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$BOX","name":"Power box","groupid":"1","pid":"$GATEWAY","type":46,"subtype":0,"online":false},
            {"id":"$BOX2","name":"Power box 2","groupid":"1","pid":"$GATEWAY","type":46,"subtype":10001,"online":false},
            {"id":"$BOX2_ON","name":"Power box 3","groupid":"1","pid":"$GATEWAY","type":46,"subtype":10001,
             "devdata":"${ElectricBoxJobsTest.BOX2_STATE}"}"""
    }
}
