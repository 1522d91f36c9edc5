package com.prirolia.ui.activity.device.camerays

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerays.CameraYSStand.await
import com.prirolia.ui.activity.device.camerays.CameraYSStand.info
import com.prirolia.ui.activity.device.camerays.CameraYSStand.live
import com.prirolia.ui.activity.device.camerays.CameraYSStand.next
import com.prirolia.ui.activity.device.camerays.CameraYSStand.started
import com.videogo.openapi.EZCloud
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZDeviceRecordFile
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/**
 * Section 23: the EZVIZ camera opened from the device list plays live with a token of the cloud,
 * and from its settings the indicator light, the parameters and the card's history with its
 * playback, each answered by the cloud stand-in from the camera it keeps.
 */
@RunWith(RobolectricTestRunner::class)
class CameraYSLiveJobsTest {

    @Before
    fun setUp() = CameraYSStand.cloud()

    private fun playing(serial: String): CameraYSActvity {
        val screen = live(serial, "ABCDEF")
        await("playing") { screen.findViewById<View>(R.id.layout_loading)!!.visibility == View.GONE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.txt_state)!!.visibility)
        return screen
    }

    @Test
    fun livePlaysAndSettingsSwitchTheIndicatorLightOff() {
        EZOpenSDK.addCamera("C20000001", "ABCDEF", info("CS-C6N", "V5.3.0", true), null, true, true)
        val screen = playing("C20000001")
        await("pan/tilt shown") { screen.findViewById<View>(R.id.layout_ptz)!!.visibility == View.VISIBLE }

        val set = next(screen, R.id.txt, CameraYSSetActivity::class.java)
        val light = set.findViewById<SwitchButton>(R.id.switchButton)!!
        await("light shown") { light.isChecked }
        light.isChecked = false
        await("light switched off") {
            EZCloud.getInstance().received.any { it.startsWith("/api/lapp/device/light/switch/set ") && it.contains("deviceSerial=C20000001") && it.contains("enable=0") }
        }
    }

    @Test
    fun parametersShowTheCamerasModelAndVersion() {
        EZOpenSDK.addCamera("C20000002", "ABCDEF", info("CS-C6N", "V5.3.0", false), null, true, true)
        val set = next(playing("C20000002"), R.id.txt, CameraYSSetActivity::class.java)
        val params = next(set, R.id.layout_parameter, CameraYSParmeterActivity::class.java)
        await("model shown") { params.findViewById<TextView>(R.id.txt_model)!!.text.toString() == "CS-C6N" }
        assertEquals("V5.3.0", params.findViewById<TextView>(R.id.txt_version)!!.text.toString())
    }

    @Test
    fun historyListsTodaysRecordingAndPlaysIt() {
        val start = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 1); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val stop = (start.clone() as Calendar).apply { add(Calendar.MINUTE, 30) }
        val recording = EZDeviceRecordFile().apply { startTime = start; stopTime = stop }
        EZOpenSDK.addCamera("C20000003", "ABCDEF", info("CS-C6N", "V5.3.0", false), null, true, true, recording)
        val set = next(playing("C20000003"), R.id.txt, CameraYSSetActivity::class.java)
        val history = next(set, R.id.layout_historiy_video, CameraYSHistoryVideoActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)!!
        await("recording listed") { list.adapter!!.itemCount == 1 }

        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.getChildAt(0).performClick()
        val play = started(history, CameraYSVideoPlayActivity::class.java)
        await("first frame") { play.findViewById<View>(R.id.rlt_progress)!!.visibility == View.GONE }
        assertEquals("00:30:00", play.findViewById<TextView>(R.id.txt_endTime)!!.text.toString())
    }
}
