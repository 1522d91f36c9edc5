package com.prirolia.ui.activity.device.safe

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device1A
import com.prirolia.sdk.bean.device.Device1A_s5
import com.prirolia.sdk.bean.device.Device1As10001_s10006
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.device.lock.LocksStand
import com.prirolia.ui.activity.device.safe.model.Safes2Model
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Section 21 jobs reached from a safety sensor's screen with the bean it passes: the alarm push
 * switch and periods, the alarm history; then the state rules of the sensor screen's model.
 */
@RunWith(RobolectricTestRunner::class)
class SafeAlarmJobsTest {

    private lateinit var stand: LocksStand
    private val res = RuntimeEnvironment.getApplication().resources

    @Before
    fun setUp() {
        stand = LocksStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun alarmPushSwitchAndPeriodsReachTheCloud() {
        val alarm = stand.open(PIR, SafeAlertSetActivity::class.java)
        // Checking the push switch alone must send a "66" message that names the enable key; the
        // captured text doubles as the failure message.
        val sent = stand.sends("66", PIR) { alarm.findViewById<SwitchButton>(R.id.switchButton)!!.isChecked = true }
        assertTrue(sent, sent.contains("WeChatAlarmEnable"))

        stand.press(alarm, R.id.txt_add)
        val period = stand.follow(alarm, SafeAlertTimePartAddorEditActivity::class.java)
        // Saving the new period must send a "12" message carrying alarmconfig, and the alarm
        // screen's list then grows to one row.
        val saved = stand.sends("12", PIR) { stand.press(period, R.id.txt_save) }
        assertTrue(saved, saved.contains("alarmconfig"))
        val list = alarm.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("period listed") { list.adapter?.itemCount == 1 }

        list.row(0).findViewById<View>(R.id.layout)!!.performClick()
        val edit = stand.follow(alarm, SafeAlertTimePartAddorEditActivity::class.java)
        stand.press(edit, R.id.txt_delete)
        // The text sent for the delete is not checked; the test only waits for the row to leave
        // the list.
        stand.sends("12", PIR) { stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick() }
        stand.await("period deleted") { list.adapter?.itemCount == 0 }
    }

    @Test
    fun alarmHistoryListsTodaysAlarmsAndDeletesOne() {
        // The report goes in before the screen opens, so the history it loads already holds one
        // alarm from state 1.
        stand.server.report(PIR, LocksStand.devdata(Device1A().apply { sn = PIR; type = 26; state = 1 }))
        val screen = stand.open(PIR, SafeHistoryPublicActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("history shown") { list.adapter?.itemCount == 1 }
        val row = list.row(0)
        assertEquals(res.getString(R.string.o_safe_has_detection_people), row.findViewById<TextView>(R.id.txt_content)!!.text.toString())

        row.findViewById<View>(R.id.layout)!!.performLongClick()
        stand.dialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        stand.await("history deleted") { stand.server.state.homeOfDevice(PIR).histories[PIR]!!.isEmpty() }
        stand.await("no record shown") { screen.findViewById<View>(R.id.layout_no_record)!!.visibility == View.VISIBLE }
    }

    @Test
    fun sensorWithHistoryAsMainViewAsksItsAlarms() {
        // The same state 1 as the hall sensor, but subtype 5, so the row is expected to read as an
        // emergency call instead of a detected person.
        stand.server.report(SMOKE, LocksStand.devdata(Device1A_s5().apply { sn = SMOKE; type = 26; subtype = 5; state = 1 }))
        val screen = stand.fromList(SMOKE, SafeHistoryMainActivity::class.java)
        // The title is the device's name from DEVICES.
        assertEquals("Smoke", stand.text(screen, R.id.txt_title))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("history shown") { list.adapter?.itemCount == 1 }
        assertEquals(res.getString(R.string.o_safe_emergency_call_alert), list.row(0).findViewById<TextView>(R.id.txt_content)!!.text.toString())
        stand.press(screen, R.id.layout_alarm_set)
        stand.follow(screen, SafeAlertSetActivity::class.java)
    }

    @Test
    fun ruleTheSensorScreenFollowsOneDeviceAndRanksDamageFirst() {
        val seen = ArrayList<String>()
        val model = Safes2Model()
        // The proxy stands in for OnSafeStateListener and logs each call as its method name, plus
        // its arguments in parentheses when there are any.
        model.setPageStateListener(stand.bean(PIR), java.lang.reflect.Proxy.newProxyInstance(
                javaClass.classLoader, arrayOf(Safes2Model.OnSafeStateListener::class.java)) { _, m, args ->
            seen.add(m.name + (args?.joinToString(prefix = "(", postfix = ")") ?: "")); null
        } as Safes2Model.OnSafeStateListener)
        // Setting the listener with the PIR bean, which has no state set, reports
        // state_type_1(false) at once and nothing else.
        assertEquals(listOf("state_type_1(false)"), seen)

        model.initListener(ResultEvent(9, Device1A().apply { sn = OTHER; state = 1 }))
        // An event for another serial is ignored, so the log still holds one entry.
        assertEquals(1, seen.size)
        model.initListener(ResultEvent(9, Device1A().apply { sn = PIR; state = 9 }))
        assertEquals("violent_forcible", seen.last())

        // A bean flagged as both damaged and alarming must report violent_forcible, so damage
        // outranks the alarm. This second proxy logs method names only.
        model.setPageStateListener(Device1As10001_s10006().apply { sn = OTHER; subtype = 10001; isDamage = true; isAlarm = true },
                java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Safes2Model.OnSafeStateListener::class.java)) { _, m, _ ->
                    seen.add(m.name); null
                } as Safes2Model.OnSafeStateListener)
        assertEquals("violent_forcible", seen.last())
    }

    /**
     * Both sensors are type 26 under the gateway; only their subtype (0 or 5) differs.
     */
    companion object {
        const val GATEWAY = "FE000000000001"
        const val PIR = "1A000000000002"
        const val OTHER = "1A000000000009"
        const val SMOKE = "1A000000000003"
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$PIR","name":"Hall sensor","groupid":"1","pid":"$GATEWAY","type":26,"subtype":0},
            {"id":"$SMOKE","name":"Smoke","groupid":"1","pid":"$GATEWAY","type":26,"subtype":5}"""
    }
}
