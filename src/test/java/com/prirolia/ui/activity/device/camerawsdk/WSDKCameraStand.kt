package com.prirolia.ui.activity.device.camerawsdk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.config.wsdk.BridgeService
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.DeviceFF
import com.prirolia.utils.DeviceIntentUtil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * How a user reaches the WSDK camera screens in the tests: the device list hands the camera
 * (type 255, sub-type 0, its uid) to DeviceIntentUtil, the live view runs with the callback service
 * it starts, and each next screen is started with the extras its caller passes.
 */
object WSDKCameraStand {

    private val opened = ArrayList<ActivityController<out Activity>>()

    fun <T : Activity> open(screen: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(screen, intent).also { opened.add(it) }.setup().get()

    /** Closes the screens the test opened (their models leave the event bus and the camera's callbacks). */
    fun close() {
        opened.reversed().forEach { it.pause().stop().destroy() }
        opened.clear()
    }

    fun live(uid: String): CameraWSDKActvity {
        // the user has let the app use storage and the microphone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        val camera = DeviceFF().apply { sn = "FF000000000001"; name = "Hall camera"; type = 255; subtype = 0; this.uid = uid }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeviceIntentUtil.jump(host, camera)
        // the callback service the live view starts, running before the camera answers
        Robolectric.buildService(BridgeService::class.java).create()
        return open(CameraWSDKActvity::class.java, shadowOf(host).nextStartedActivity)
    }

    /** Turns the phone: the screen gets the orientation as the system hands it over. */
    fun turn(screen: Activity, orientation: Int) {
        val config = Configuration(screen.resources.configuration).apply { this.orientation = orientation }
        opened.first { it.get() === screen }.configurationChange(config)
    }

    /** The live view once it is connected to the camera (its loading layer gone). */
    fun connected(uid: String): CameraWSDKActvity {
        val screen = live(uid)
        await("connected") { screen.findViewById<View>(R.id.layout_loading)!!.visibility == View.GONE }
        return screen
    }

    /** Taps the view and starts the screen it asks for with the extras it passes. */
    fun <T : Activity> next(from: Activity, viewId: Int, screen: Class<T>): T {
        from.findViewById<View>(viewId)!!.performClick()
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return open(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))
    }

    /** The list's rows as shown on a 1000 x 1000 screen. */
    fun rows(list: RecyclerView): List<View> {
        val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        list.measure(exactly, exactly)
        list.layout(0, 0, 1000, 1000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Picks the item of the operations dialog shown last (DialogWithSelectOperation). */
    fun pick(item: Int) {
        rows(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)!!)[item].findViewById<View>(R.id.layout)!!.performClick()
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
