package com.prirolia.ui.activity.device.camerawsdk

import android.widget.SeekBar
import com.prirolia.config.wsdk.BridgeService
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.connected
import com.prirolia.ui.activity.device.camerawsdk.service.NetWorkSpeedService
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vstc2.nativecaller.NativeCaller

/**
 * Section 23: the WSDK camera's live view, opened as DeviceIntentUtil opens it (type 255, sub-type 0,
 * the device under "BaseBean"): it starts the camera services, connects to the device's uid and
 * sets the picture's brightness.
 */
@RunWith(RobolectricTestRunner::class)
class WSDKLiveJobsTest {

    @After
    fun tearDown() = WSDKCameraStand.close()

    @Test
    fun liveViewStartsTheCameraServicesConnectsAndSetsTheBrightness() {
        val camera = NativeCaller.addCamera("VSTC123456ABCDE", "888888", 0, 0)
        val screen = connected(camera.did)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertEquals(listOf(BridgeService::class.java.name, NetWorkSpeedService::class.java.name),
                listOf(app.nextStartedService.component!!.className, app.nextStartedService.component!!.className))
        assertEquals("VSTC123456ABCDE", screen.getCameraModel()!!.UID)

        val bar = screen.findViewById<SeekBar>(R.id.seekbar_brightness)!!
        bar.progress = 200
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        assertEquals(200, camera.brightness)
    }
}
