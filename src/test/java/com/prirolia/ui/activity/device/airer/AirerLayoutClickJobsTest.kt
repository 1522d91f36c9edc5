/*
 * Tests the LB and JuDoctor airers, whose buttons are wired through the layout's onClick
 * attribute, and checks the state the stand keeps after each action. The LB test chains two steps:
 * the up command must be reflected as a selected up button before the disinfection switch is
 * touched, and the test treats that selection as the point where the airer is at the top. Both
 * tests await the kept state and do not trust the screen alone.
 */
package com.prirolia.ui.activity.device.airer

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device1C
import com.prirolia.sdk.bean.device.Device1C_s5
import com.prirolia.ui.activity.device.curtain.DeviceScreenStand
import com.prirolia.ui.activity.fdevice.airer.Airer_0100_8_1_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Section 13: the LB and JuDoctor airers, whose buttons reach onClick through the layout (android:onClick). */
@RunWith(RobolectricTestRunner::class)
class AirerLayoutClickJobsTest {

    private lateinit var stand: DeviceScreenStand

    @Before
    fun setUp() {
        stand = DeviceScreenStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun lbAirerGoesUpAndDisinfectsAtTheTop() {
        val screen = stand.open(LB, AirerLBMainActivity::class.java)
        assertEquals("Balcony airer", stand.title(screen))
        stand.tap(screen, R.id.txt_up, LB)
        // The selected state follows the airer's report, so it is awaited before the switch is
        // used.
        stand.await("up shown after the report") { screen.findViewById<View>(R.id.txt_up)!!.isSelected }
        // the airer reported the top position: the disinfection switch takes a tap
        val now = SystemClock.uptimeMillis()
        stand.sends(LB) {
            // The switch gets a single ACTION_UP event at (0,0), created with the same down and
            // event time, delivered through dispatchTouchEvent instead of performClick.
            screen.findViewById<View>(R.id.sb_disinfection)!!.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
        }
        // kept returns the stored bean for LB; the cast to Device1C exposes the isDisinfection
        // flag the switch set.
        stand.await("disinfection kept") { (stand.kept(LB) as Device1C).isDisinfection }
    }

    @Test
    fun juDoctorAirerGoesDown() {
        val screen = stand.open(JU_DOCTOR, AirerJuDoctorMainActivity::class.java)
        stand.tap(screen, R.id.iv_down, JU_DOCTOR)
        // The JuDoctor airer's kept bean is a Device1C_s5, and the down tap must leave its operate
        // field at 4.
        stand.await("down kept") { (stand.kept(JU_DOCTOR) as Device1C_s5).operate == 4 }
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val LB = "1C000000000002"
        const val JU_DOCTOR = "1C000000000003"
        const val UART = "26000000000004"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$LB","name":"Balcony airer","groupid":"1","pid":"$GATEWAY","type":28,"subtype":0},
            {"id":"$JU_DOCTOR","name":"Airer","groupid":"1","pid":"$GATEWAY","type":28,"subtype":5},
            {"id":"$UART","name":"Uart airer","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":256,"factorytype":8,"factorysubtype":1}"""
    }
}
