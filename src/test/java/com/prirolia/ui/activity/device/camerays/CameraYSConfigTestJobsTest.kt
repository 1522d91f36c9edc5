package com.prirolia.ui.activity.device.camerays

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.ui.activity.device.camerays.CameraYSStand.await
import com.prirolia.ui.activity.device.camerays.CameraYSStand.info
import com.prirolia.ui.activity.set.add.AddStand
import com.prirolia.ui.activity.set.add.ConfigActivity
import com.videogo.openapi.EZCloud
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZProbeDeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Section 23: the configuration test screen queries its camera in the EZVIZ cloud: a free online
 * camera is added to the account and its ways of configuration are offered; an offline camera
 * already in the account is told to need adding, with its ways. Smart configuration takes such a
 * camera out of the account, hands it the router and adds it again once it has joined; AP
 * configuration joins a free camera, which the next query adds. A run of the pairing screen whose
 * add the home server refuses ends with the retry offered.
 */
@RunWith(RobolectricTestRunner::class)
class CameraYSConfigTestJobsTest {

    @Before
    fun setUp() = CameraYSStand.cloud()

    private fun query(): CameraYSTestActivity {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(CameraYSTestActivity::class.java, Intent(app, CameraYSTestActivity::class.java)).setup().get()
        screen.findViewById<View>(R.id.btn_query)!!.performClick()
        return screen
    }

    private fun state(screen: CameraYSTestActivity) = screen.findViewById<TextView>(R.id.tv_device_state)!!.text.toString()

    @Test
    fun freeOnlineCameraIsAddedAndItsWaysOffered() {
        EZOpenSDK.addCamera("C97354858", "VERIFY_CODE", info(null, null, false), EZProbeDeviceInfo(2, 0, 0), true, false)
        val screen = query()
        await("added") { state(screen) == "设备配置完成" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_ap)!!.visibility)
        assertTrue(EZCloud.getInstance().received.any { it.startsWith("/api/lapp/device/add ") && it.contains("validateCode=VERIFY_CODE") })
    }

    @Test
    fun offlineCameraInTheAccountNeedsAdding() {
        EZOpenSDK.addCamera("C97354858", "VERIFY_CODE", info(null, null, false), EZProbeDeviceInfo(2, 0, 0), false, true)
        val screen = query()
        await("told") { state(screen) == "设备需要添加" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_ap)!!.visibility)
    }

    private fun received(api: String) = EZCloud.getInstance().received.count { it.startsWith("/api/lapp/device/$api ") && it.contains("deviceSerial=C97354858") }

    @Test
    fun smartConfigJoinsAnOfflineCameraOfTheAccountToTheRouterAndAddsItAgain() {
        EZOpenSDK.router("G21", "WIFI_PASSWORD")
        EZOpenSDK.addCamera("C97354858", "VERIFY_CODE", info(null, null, false), EZProbeDeviceInfo(0, 3, 0), false, true)
        val screen = query()
        await("told") { state(screen) == "设备需要添加" }
        val deletes = received("delete")
        val adds = received("add")
        screen.findViewById<View>(R.id.btn_smart)!!.performClick()
        await("taken out and added again") { received("delete") == deletes + 1 && received("add") == adds + 1 }

        screen.findViewById<View>(R.id.btn_query)!!.performClick()
        await("configured") { state(screen) == "设备配置完成" }
    }

    @Test
    fun apConfigJoinsAFreeCameraThatTheNextQueryAdds() {
        EZOpenSDK.router("G21", "WIFI_PASSWORD")
        EZOpenSDK.addCamera("C97354858", "VERIFY_CODE", info(null, null, false), EZProbeDeviceInfo(2, 0, 0), false, false)
        val screen = query()
        val ap = screen.findViewById<View>(R.id.btn_ap)!!
        await("ways offered") { ap.visibility == View.VISIBLE }
        ap.performClick()
        await("joined") { EZOpenSDK.getInstance().probeDeviceInfo("C97354858", "").baseException == null }

        screen.findViewById<View>(R.id.btn_query)!!.performClick()
        await("configured") { state(screen) == "设备配置完成" }
    }

    @Test
    fun cameraTheServerRefusesEndsItsConfigWithARetry() {
        EZOpenSDK.addCamera("C97354858", "VERIFY_CODE", info(null, null, false), EZProbeDeviceInfo(2, 0, 0), true, false)
        val stand = AddStand("")
        try {
            stand.onWifi("G21", "aa:bb:cc:dd:ee:ff")
            // connected but not logged in, so the server answers the add with an error (623)
            PublicServer.getInstance().connect("127.0.0.1", stand.server.port, "")
            val config = stand.start(ConfigActivity::class.java, Intent().putExtra("configType", "YSCamera").putExtra("configMode", "wired")
                    .putExtra("uid", "C97354858").putExtra("rc", "VERIFY_CODE").putExtra("roomId", "1").putExtra("roomName", "Living room")
                    .putExtra("original_ssid", "G21").putExtra("original_bssid", "aa:bb:cc:dd:ee:ff").putExtra("original_password", ""))
            stand.await("refused and a retry offered") {
                stand.received("06").isNotEmpty() && config.findViewById<View>(R.id.txt_agin)!!.visibility == View.VISIBLE
            }
        } finally {
            stand.stop()
        }
    }
}
