package com.prirolia.ui.activity.device.camerays

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.prirolia.sdk.bean.device.DeviceFF
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand
import com.prirolia.utils.DeviceIntentUtil
import com.prirolia.utils.Tool_SharePreference
import com.videogo.openapi.EZCloud
import com.videogo.openapi.bean.EZDeviceInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * How a user reaches the EZVIZ camera screens in the tests: the EZVIZ cloud's web API stand-in runs
 * on loopback (the "ys_host" setting points at it), the device list hands the camera (type 255,
 * sub-type 2, serial and verify code) to DeviceIntentUtil, and each next screen is started with the
 * extras its caller passes (kept, like the WSDK camera's, until WSDKCameraStand.close).
 */
object CameraYSStand {

    fun cloud() {
        Tool_SharePreference.setYSHost("http://127.0.0.1:" + EZCloud.getInstance().start())
    }

    fun info(model: String?, version: String?, ptz: Boolean) = EZDeviceInfo().apply {
        deviceType = model; deviceVersion = version; isSupportPTZ = ptz
    }

    fun live(serial: String, code: String): CameraYSActvity {
        // the user has let the app use storage and the microphone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        val camera = DeviceFF().apply { sn = "FF000000000002"; name = "Door camera"; type = 255; subtype = 2; uid = serial; pwd = code }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceIntentUtil.jump(host, camera)
        return WSDKCameraStand.open(CameraYSActvity::class.java, shadowOf(host).nextStartedActivity)
    }

    /** Taps the view and starts the screen it asks for (once it asks) with the extras it passes. */
    fun <T : Activity> next(from: Activity, viewId: Int, screen: Class<T>): T {
        from.findViewById<View>(viewId)!!.performClick()
        return started(from, screen)
    }

    fun <T : Activity> started(from: Activity, screen: Class<T>): T {
        await("${screen.simpleName} asked for") { shadowOf(from).peekNextStartedActivity() != null }
        val intent: Intent? = shadowOf(from).nextStartedActivity
        assertNotNull(intent)
        assertEquals(intent.toString(), screen.name, intent!!.component?.className)
        return WSDKCameraStand.open(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
    }

    fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
    }
}
