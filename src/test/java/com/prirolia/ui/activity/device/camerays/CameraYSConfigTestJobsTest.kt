package com.prirolia.ui.activity.device.camerays

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerays.CameraYSStand.await
import com.prirolia.ui.activity.device.camerays.CameraYSStand.info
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
 * already in the account is told to need adding.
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
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_ap)!!.visibility)
    }
}
