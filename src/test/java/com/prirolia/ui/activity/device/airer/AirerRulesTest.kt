/*
 * Checks two refusals on the LB airer screen: lowering while disinfecting, and setting a drying
 * time with no drying mode. refused opens the screen, taps the view, expects the given toast, and
 * compares the command count with the count taken before the tap. DISINFECTING starts from devdata
 * with disinfection on; IDLE has no devdata.
 */
package com.prirolia.ui.activity.device.airer

import android.view.View
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device1C
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.device.lock.LocksStand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules the LB airer's buttons rest on: no lowering while it disinfects, no drying time without a drying mode. */
@RunWith(RobolectricTestRunner::class)
class AirerRulesTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    /** Taps the view and checks the toast and that no command for sn reached the stand-in. */
    private fun refused(sn: String, viewId: Int, tip: Int) {
        // Each call opens its own screen for the given serial, so the two tests do not share
        // screen state.
        val screen = stand.open(sn, AirerLBMainActivity::class.java)
        val before = stand.commands(sn)
        screen.findViewById<View>(viewId)!!.performClick()
        assertEquals(screen.getString(tip), ShadowToast.getTextOfLatestToast())
        // Leaves 300 ms for a command to arrive if one were sent, so the unchanged count means
        // something.
        Thread.sleep(300)
        assertEquals(before, stand.commands(sn))
    }

    @Test
    fun aDisinfectingAirerIsNotLowered() = refused(DISINFECTING, R.id.txt_down, R.string.o_airer_close_disinfection)

    @Test
    fun aDryingTimeNeedsADryingMode() = refused(IDLE, R.id.layout_dry_time, R.string.o_airer_select_model)

    companion object {
        const val GATEWAY = "FE000000000001"
        const val DISINFECTING = "1C000000000002"
        const val IDLE = "1C000000000003"
        // The bean is encoded the same way as the other stands' devdata and inserted into the
        // DISINFECTING entry's JSON.
        private val DISINFECTING_STATE = LocksStand.devdata(Device1C().apply {
            sn = DISINFECTING; type = 28; isDisinfection = true; disinfectionTime = 30
        })
        val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$DISINFECTING","name":"Airer","groupid":"1","pid":"$GATEWAY","type":28,"devdata":"$DISINFECTING_STATE"},
            {"id":"$IDLE","name":"Idle airer","groupid":"1","pid":"$GATEWAY","type":28}"""
    }
}
