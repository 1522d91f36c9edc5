/*
 * Drives the safety sensor screens under Robolectric against a stand built from DEVICES. Each test
 * opens a sensor screen, either from the device list or directly, and acts on its views. It then
 * uses stand.await to wait until the stand's server has received matching text or the screen's
 * label has changed. setUp builds and logs in a fresh LocksStand before every test and tearDown
 * stops it, so no test sees another's server state. Device reports are pushed with
 * stand.server.report. Expected labels come from the app's string resources rather than literal
 * words.
 */
package com.prirolia.ui.activity.device.safe

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.device.Device2C_s6
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.ui.activity.device.lock.LockDoorSelectSceneActivity
import com.prirolia.sdk.bean.device.Device1A
import com.prirolia.ui.activity.device.light.row
import com.prirolia.ui.activity.device.lock.LocksStand
import com.prirolia.ui.activity.fdevice.safe.Safe_010D_7_MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Section 21 jobs: safety sensors with their armed state, alarm set, history and linkage; the UART sensor. */
@RunWith(RobolectricTestRunner::class)
class SafetySensorJobsTest {

    /**
     * Assigned in setUp before every test, hence lateinit; each test works on its own instance.
     */
    private lateinit var stand: LocksStand
    /**
     * Resources of the Robolectric application, used to compare shown texts with string resources.
     */
    private val res = RuntimeEnvironment.getApplication().resources

    @Before
    fun setUp() {
        stand = LocksStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun sensorLinksToAlarmSetHistoryAndLinkage() {
        // fromList goes through the device list, and the class argument names the screen the PIR
        // sensor must land on.
        val screen = stand.fromList(PIR, Safe2Activity::class.java)

        stand.click(screen, R.id.iv_alarm_set)
        val alarm = stand.follow(screen, SafeAlertSetActivity::class.java)
        // The switch is flipped inside the block so that what goes out under 66 for PIR is
        // returned as text; assertTrue takes that text as its message, so a failure prints it.
        val sent = stand.sends("66", PIR) { alarm.findViewById<SwitchButton>(R.id.switchButton)!!.isChecked = true }
        assertTrue(sent, sent.contains("WeChatAlarmEnable"))

        stand.click(screen, R.id.iv_historical_records)
        stand.follow(screen, SafeHistoryPublicActivity::class.java)
        // History is checked only as a request: some text received under 5E must name the PIR, and
        // no history rows are inspected.
        stand.await("history asked") { stand.received("5E").any { it.contains(PIR) } }

        stand.click(screen, R.id.iv_linkage_system)
        stand.follow(screen, SafeLinkageSystemActivity::class.java)
        // At least two 66 messages must name the PIR: one from the alarm switch above and at least
        // one more once the linkage screen reads its settings.
        stand.await("linkage read") { stand.received("66").count { it.contains(PIR) } >= 2 }
    }

    @Test
    fun sensorShowsItsArmedAndDisarmedState() {
        val screen = stand.fromList(KEYFOB, Safe2Activity::class.java)
        // A report with state 7 must show the armed-away label and the report with state 6 below
        // must show disarm, so both outcomes of the state label are exercised on one screen.
        stand.server.report(KEYFOB, LocksStand.devdata(Device2C_s6().apply { sn = KEYFOB; type = 44; subtype = 6; state = 7 }))
        stand.await("armed away shown") { stand.text(screen, R.id.tv_state) == res.getString(R.string.o_safe_deployment_out) }
        stand.server.report(KEYFOB, LocksStand.devdata(Device2C_s6().apply { sn = KEYFOB; type = 44; subtype = 6; state = 6 }))
        stand.await("disarmed shown") { stand.text(screen, R.id.tv_state) == res.getString(R.string.o_safe_disarm) }
    }

    @Test
    fun sensorLinkageStoresTheSceneOfThePresenceAlarm() {
        // One scene is stored under the logged-in user before the linkage screen opens, so the
        // scene picker has exactly one row to wait for.
        PriroliaDBOperation.getInstance().insertSceneList(listOf(SceneBean().apply { id = "s1"; name = "Evening" }), Tool_SharePreference.getUserName())
        val linkage = stand.open(PIR, SafeLinkageSystemActivity::class.java)
        stand.click(linkage, R.id.layout_infrared1)
        val pick = stand.follow(linkage, LockDoorSelectSceneActivity::class.java)
        // Waiting for the single stored scene keeps the press on txt from landing before the list
        // is filled.
        stand.await("scenes listed") { pick.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 1 }
        stand.press(pick, R.id.txt)
        // The pick is checked on the server: the PIR's home must hold TRIGGER_infrared_rey = s1 in
        // the additional map for that device.
        stand.await("scene stored") { stand.server.state.homeOfDevice(PIR).additional[PIR]?.get("TRIGGER_infrared_rey") == "s1" }
        stand.await("picker closed") { pick.isFinishing }
    }

    @Test
    fun uartSensorShowsItsAlarmForTenSecondsAndLeadsToAlarmSetAndHistory() {
        // The UART sensor, the only entry with factory fields in DEVICES, must open
        // Safe_010D_7_MainActivity from the list, titled with its device name.
        val screen = stand.fromList(UART, Safe_010D_7_MainActivity::class.java)
        assertEquals("Uart sensor", stand.text(screen, R.id.txt_title))
        stand.click(screen, R.id.iv_alarm_set)
        stand.follow(screen, SafeAlertSetActivity::class.java)

        // The report payload is judged only by the label it produces: the presence text.
        stand.server.report(UART, "010000")
        stand.await("presence shown") { stand.text(screen, R.id.tv_state) == res.getString(R.string.o_safe_has_detection_people) }
        // Idling the main looper by ten seconds runs the delayed reset without waiting in real
        // time; the label must then read normal again.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals(res.getString(R.string.o_normal), stand.text(screen, R.id.tv_state))
        stand.click(screen, R.id.iv_historical_records)
        val list = stand.follow(screen, SafeHistoryPublicActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)!!
        // The one alarm reported above must be the single history row, with the presence text as
        // its content.
        stand.await("alarm listed") { list.adapter?.itemCount == 1 }
        assertEquals(res.getString(R.string.o_safe_has_detection_people), list.row(0).findViewById<TextView>(R.id.txt_content)!!.text.toString())
    }

    companion object {
        /**
         * Device ids; each is interpolated into DEVICES and used to pick out the messages that
         * concern that device.
         */
        const val GATEWAY = "FE000000000001"
        const val PIR = "1A000000000002"
        const val SMOKE = "1A000000000003"
        const val UART = "26000000000004"
        const val KEYFOB = "2C000000000005"
        /**
         * Device list for the stand: the gateway is the center and every other entry names it as
         * pid; the entries differ in name, type, subtype and, for the UART sensor, factory fields.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$PIR","name":"Hall sensor","groupid":"1","pid":"$GATEWAY","type":26,"subtype":0},
            {"id":"$SMOKE","name":"Smoke","groupid":"1","pid":"$GATEWAY","type":26,"subtype":5},
            {"id":"$UART","name":"Uart sensor","groupid":"1","pid":"$GATEWAY","type":38,"subtype":0,
             "factorycode":269,"factorytype":7,"factorysubtype":1},
            {"id":"$KEYFOB","name":"Key fob","groupid":"1","pid":"$GATEWAY","type":44,"subtype":6}"""
    }
}
