/*
 * Drives the connected WSDK live view through its controls and checks each one against the camera
 * that NativeCaller.addCamera returns, whose fields the test reads back after the screen acts.
 * Every test starts with WSDKCameraStand.connected, which waits for the loading layer to go, so
 * taps land on a screen that is already connected to its camera. The touch helper builds swipes
 * and presses by hand, and tearDown closes the screens so the next test's live view starts fresh.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.bean.WSDKCameraLocationBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.await
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.connected
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vstc2.nativecaller.NativeCaller
import java.io.File

/**
 * Section 23: the controls of the WSDK camera's live view reach the camera: the picture's contrast,
 * night light, flip and resolution; a swipe turns it, the preset panel cruises, saves the current
 * position with its picture and goes back to a saved one; a snapshot and a recording are kept on the
 * phone, listening and press-to-talk switch the camera's audio; leaving while recording is refused;
 * turned to landscape the video fills the screen with its own controls, and back returns to portrait.
 */
@RunWith(RobolectricTestRunner::class)
class WSDKControlsJobsTest {
    /**
     * The application's shadow holds the latest popup window, which is where the resolution
     * choices and the preset panel are found.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = WSDKCameraStand.close()

    /**
     * Builds one single-pointer event at a fixed y of 100; callers pass the same down time for
     * every event of a gesture, so down at x 100, a move to 250 and up at 400 reach the view as
     * one 300-pixel swipe.
     */
    private fun touch(view: View, action: Int, down: Long, at: Long, x: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, 100f, 0))

    @Test
    fun pictureControlsReachTheCameraAndTheTitleOpensTheDeviceInfo() {
        val camera = NativeCaller.addCamera("VSTC200000AAAAA", "888888", 0, 0)
        val screen = connected(camera.did)
        val contrast = screen.findViewById<SeekBar>(R.id.seekbar_contrast)!!
        contrast.progress = 90
        // Setting progress only moves the bar; the stop-tracking callback is called by hand, as a
        // user letting go would, and the assertion below relies on it.
        shadowOf(contrast).onSeekBarChangeListener.onStopTrackingTouch(contrast)
        screen.findViewById<SwitchButton>(R.id.switchButton_ir)!!.isChecked = true
        screen.findViewById<SwitchButton>(R.id.switchButton_h)!!.isChecked = true
        screen.findViewById<SwitchButton>(R.id.switchButton_v)!!.isChecked = true
        screen.findViewById<View>(R.id.btn_resolution)!!.performClick()
        // The resolution choices sit in a popup window, not a dialog, so the middle button is
        // found in the latest popup's content.
        shadowOf(app).latestPopupWindow!!.contentView.findViewById<View>(R.id.btn_middle)!!.performClick()
        // The four values are compared as one list, so a failure shows all of them at once.
        assertEquals(listOf(90, 1, 3, 2), listOf(camera.contrast, camera.ir, camera.flip, camera.resolution))
        assertEquals(screen.getString(R.string.o_camera_resolution_middle), screen.findViewById<Button>(R.id.btn_resolution)!!.text.toString())

        // The device info screen gets the device that WSDKCameraStand.live built, which is why its
        // name is the stand's name and not the camera's did.
        screen.findViewById<View>(R.id.txt)!!.performClick()
        val info = shadowOf(screen).nextStartedActivity
        assertEquals(DeviceInfoActivity::class.java.name, info.component!!.className)
        assertEquals("Hall camera", (info.getSerializableExtra("BaseBean") as BaseBean).name)
    }

    @Test
    fun swipeTurnsTheCameraAndThePresetPanelCruisesSavesAndVisitsPositions() {
        // the camera's second preset was saved on an earlier visit
        val stored = Tool_Utlis.bitmapToString(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        // The row is keyed by the sn that WSDKCameraStand.live gives the device, not by the
        // camera's did, and only its url2 holds a picture.
        PriroliaDBOperation.getInstance().insertOrupdateWSDKCameraLocation("FF000000000001", WSDKCameraLocationBean().apply { setUrl2(stored) })
        val camera = NativeCaller.addCamera("VSTC200000BBBBB", "888888", 0, 0)
        val screen = connected(camera.did)

        val video = screen.findViewById<View>(R.id.surfaceView)!!
        // One down time t for all three events marks them as a single gesture; event times 20 ms
        // apart keep them in order.
        val t = SystemClock.uptimeMillis()
        touch(video, MotionEvent.ACTION_DOWN, t, t, 100f)
        touch(video, MotionEvent.ACTION_MOVE, t, t + 20, 250f)
        touch(video, MotionEvent.ACTION_UP, t, t + 40, 400f)
        // ptz is copied while holding the camera's lock, so the comparison reads a consistent list
        // while commands may still be appended.
        await("turned right, then stopped") { synchronized(camera) { camera.ptz.toList() } == listOf(4, 5) }

        screen.findViewById<View>(R.id.img_location)!!.performClick()
        val panel = shadowOf(app).latestPopupWindow!!.contentView
        panel.findViewById<View>(R.id.btn_h)!!.performClick()
        panel.findViewById<View>(R.id.img_location_one)!!.performClick()
        // Saving is checked in the database under the same sn: url1 becomes non-empty once the
        // position's picture is stored.
        await("first position saved with its picture") {
            PriroliaDBOperation.getInstance().queryWSDKCameraLocation("FF000000000001")?.url1?.isNotEmpty() == true
        }
        // The second slot already has a picture from the row inserted above, so this tap goes back
        // to that position instead of saving one.
        panel.findViewById<View>(R.id.img_location_two)!!.performClick()
        // The list keeps every command in order, so the swipe's two entries come first and the
        // panel's three follow them.
        assertEquals(listOf(4, 5, 28, 30, 33), synchronized(camera) { camera.ptz.toList() })
    }

    @Test
    fun snapshotRecordingListeningAndTalkReachTheCameraAndRecordingKeepsTheUserIn() {
        val camera = NativeCaller.addCamera("VSTC200000CCCCC", "888888", 0, 0)
        val screen = connected(camera.did)
        // Snapshots and recordings are looked for under the catalog folder named by
        // Tool_SharePreference on external storage, in its takepic and video subfolders.
        val album = File(Environment.getExternalStorageDirectory(), Tool_SharePreference.getCataLogName())

        screen.findViewById<View>(R.id.img_photograph)!!.performClick()
        // Snapshot names end with an underscore and the camera's did, so the match is on that
        // suffix.
        await("snapshot kept") { File(album, "takepic").list()?.any { it.endsWith("_VSTC200000CCCCC.jpg") } == true }
        assertEquals(screen.getString(R.string.o_tip_takephoto_success), ShadowToast.getTextOfLatestToast())

        screen.findViewById<View>(R.id.img_record)!!.performClick()
        // recordingTo is set while the camera records; the path must already be a file in the
        // album's video folder, named with the did and an mp4 ending.
        val recording = camera.recordingTo!!
        assertTrue(recording, File(recording).isFile && recording.startsWith(File(album, "video").path) && recording.endsWith("_VSTC200000CCCCC.mp4"))
        // Back during a recording shows a DialogWithTip and keeps the screen open; the next tap on
        // the record button stops the recording and clears recordingTo.
        screen.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog() is DialogWithTip)
        assertFalse(screen.isFinishing)
        screen.findViewById<View>(R.id.img_record)!!.performClick()
        assertNull(camera.recordingTo)

        // The monitor button toggles listening on the camera, so two taps return it to off.
        screen.findViewById<View>(R.id.img_monitor)!!.performClick()
        assertTrue(camera.listening)
        screen.findViewById<View>(R.id.img_monitor)!!.performClick()
        assertFalse(camera.listening)

        val talk = screen.findViewById<View>(R.id.btn_intercom)!!
        val t = SystemClock.uptimeMillis()
        // Talk is held, not tapped: the test waits for voice bytes to reach the camera before
        // lifting, 500 ms after the press, and talking ends with the up event.
        touch(talk, MotionEvent.ACTION_DOWN, t, t, 10f)
        await("voice sent") { camera.talking && camera.talkBytes > 0 }
        touch(talk, MotionEvent.ACTION_UP, t, t + 500, 10f)
        assertFalse(camera.talking)
    }

    @Test
    fun landscapeShowsTheFullScreenControlsAndBackTurnsBackToPortrait() {
        val camera = NativeCaller.addCamera("VSTC200000DDDDD", "888888", 0, 0)
        val screen = connected(camera.did)
        // The switch button only requests landscape; the configuration change comes separately
        // through WSDKCameraStand.turn, as the system would deliver it, and the full-screen
        // controls are checked only after that.
        screen.findViewById<View>(R.id.img_switch)!!.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.requestedOrientation)
        WSDKCameraStand.turn(screen, Configuration.ORIENTATION_LANDSCAPE)
        // In landscape the resolution button and the bottom function bar show, while the portrait
        // bottom bar and the title are hidden.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE),
                listOf(R.id.btn_resolution, R.id.layout_function_bottom, R.id.layout_bottom, R.id.layout_title).map { screen.findViewById<View>(it)!!.visibility })

        // Back in landscape requests portrait and keeps the screen instead of finishing it.
        screen.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.requestedOrientation)
        assertFalse(screen.isFinishing)
    }
}
