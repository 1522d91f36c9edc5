package com.prirolia.ui.activity.device.omnipotent

import android.os.Looper
import android.view.View
import com.prirolia.config.iflytek.IrStand
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device20
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Rules of the universal IR remote's keypads: an air conditioner takes no temperature while it is
 * off or in auto mode, and an offline remote takes no new appliance; each is told and nothing is sent.
 * A single-appliance remote with no appliance shows so and offers to add one.
 */
@RunWith(RobolectricTestRunner::class)
class OmnipotentRulesTest {

    private lateinit var stand: IrStand

    @Before
    fun setUp() {
        stand = IrStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    private fun sent(sn: String) = stand.received("08").count { it.contains(sn) }

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** Presses the air keypad's temperature + on the given child and returns the toast shown. */
    private fun tempPlusOn(child: Int): String {
        val air = (stand.bean(REMOTE) as Device20).omnipotentChildDeviceList!![child]
        val keypad = stand.open(OmnipotentMainActivity::class.java, REMOTE) { putExtra("ExtraDevice20_ChildBean", air) }
        keypad.findViewById<View>(R.id.ll_add)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, sent(REMOTE))
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun anAirConditionerThatIsOffTakesNoTemperature() {
        assertEquals(text(R.string.o_tip_air_is_close_plaese_open), tempPlusOn(0))
    }

    @Test
    fun anAirConditionerInAutoModeTakesNoTemperature() {
        assertEquals(text(R.string.o_tip_air_is_auto_mode_no_adjust_temp), tempPlusOn(1))
    }

    @Test
    fun anOfflineRemoteTakesNoNewAppliance() {
        val add = stand.open(OmnipotentAddActivity::class.java, OFFLINE) {
            putExtra("Position", 2); putExtra("isChange", false); putExtra("isAdd", true)
        }
        add.findViewById<View>(R.id.txt)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(add.getString(R.string.o_tip_device_no_online), ShadowToast.getTextOfLatestToast())
        assertEquals(0, sent(OFFLINE))
    }

    @Test
    fun aSingleRemoteWithNoApplianceOffersToAddOne() {
        val screen = stand.open(OmnipotentSingleMainActivity::class.java, EMPTY)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_no_remote)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rl_root)!!.visibility)
        screen.findViewById<View>(R.id.tv_add)!!.performClick()
        val add = stand.follow(screen, OmnipotentAddActivity::class.java)
        assertEquals(add.getString(R.string.o_add_device), stand.title(add))
    }

    @Test
    fun aSingleRemoteWithNoApplianceHasNoBrandToChange() {
        val screen = stand.open(OmnipotentSingleMainActivity::class.java, EMPTY)
        screen.findViewById<View>(R.id.btn)!!.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(R.id.ll_pair)!!.performClick()
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val REMOTE = "20000000000005"
        const val OFFLINE = "20000000000006"
        const val EMPTY = "20000000000007"
        /** id type group version mode temp speed td lr: an air conditioner switched off (mode 07) at 24 */
        const val AIR_OFF = "01070000010718000000"
        /** an air conditioner in auto mode (01) */
        const val AIR_AUTO = "02070000010118000000"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$REMOTE","name":"Remote","groupid":"1","pid":"$GATEWAY","type":32,"subtype":0,"online":true,"devdata":"$AIR_OFF$AIR_AUTO"},
            {"id":"$OFFLINE","name":"Far remote","groupid":"1","pid":"$GATEWAY","type":32,"subtype":0,"online":false,"devdata":"$AIR_OFF"},
            {"id":"$EMPTY","name":"Empty","groupid":"1","pid":"$GATEWAY","type":32,"subtype":2,"online":true,"devdata":""}"""
    }
}
