package com.prirolia.ui.activity.device.camerawsdk

import android.content.Intent
import android.os.Looper
import com.prirolia.config.wsdk.BridgeService
import com.prirolia.sdk.bean.device.DeviceFF
import com.prirolia.ui.activity.device.camerawsdk.service.NetWorkSpeedService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Section 23: the WSDK camera's live view, opened as DeviceIntentUtil opens it (type 255, sub-type 0,
 * the device under "BaseBean").
 */
@RunWith(RobolectricTestRunner::class)
class WSDKLiveJobsTest {

    @Test
    fun liveViewStartsTheCameraServicesForTheDevicesUid() {
        val app = RuntimeEnvironment.getApplication()
        val camera = DeviceFF().apply { sn = "FF000000000001"; name = "Hall camera"; type = 255; subtype = 0; uid = "VSTC123456ABCDE" }
        val screen = Robolectric.buildActivity(CameraWSDKActvity::class.java,
                Intent(app, CameraWSDKActvity::class.java).putExtra("BaseBean", camera)).setup().get()

        val end = System.currentTimeMillis() + 5000
        val started = ArrayList<String>()
        while (started.size < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedService?.let { started.add(it.component!!.className) }
            Thread.sleep(20)
        }
        assertEquals(listOf(BridgeService::class.java.name, NetWorkSpeedService::class.java.name), started)
        assertEquals("VSTC123456ABCDE", screen.getCameraModel()!!.UID)
    }
}
