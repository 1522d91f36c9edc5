/*
 * Drives the EZ camera screens from the live view onward and checks what reached the camera
 * through the lists that EZOpenSDK.getInstance().received and EZCloud.getInstance().received
 * collect, each entry a call or API path followed by its arguments. Each test first registers a
 * camera with EZOpenSDK.addCamera, whose fifth argument is false only for the camera the offline
 * test expects not to play, then opens the live view with CameraYSStand.live and moves on with
 * CameraYSStand.next. WSDKCameraStand's rows and pick read lists and the operations dialog, and
 * tearDown calls its close().
 */
package com.prirolia.ui.activity.device.camerays

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kyleduo.switchbutton.SwitchButton
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.pick
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.rows
import com.prirolia.ui.activity.device.camerays.CameraYSStand.await
import com.prirolia.ui.activity.device.camerays.CameraYSStand.info
import com.prirolia.ui.activity.device.camerays.CameraYSStand.live
import com.prirolia.ui.activity.device.camerays.CameraYSStand.next
import com.prirolia.ui.activity.device.camerays.CameraYSStand.started
import com.videogo.openapi.EZCloud
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.bean.EZDeviceRecordFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Section 23: the EZVIZ camera opened from the device list plays live with a token of the cloud,
 * and from its settings the indicator light, the parameters and the card's history with its
 * playback (paused, resumed, sought, enlarged to landscape), each answered by the cloud stand-in from the camera it keeps; the live view's sound,
 * quality, flip, pan/tilt, snapshot, recording and talk reach the camera; an offline camera is told; the
 * album reached from the settings opens, shares and deletes what the camera left on the phone.
 */
@RunWith(RobolectricTestRunner::class)
class CameraYSLiveJobsTest {

    @Before
    fun setUp() = CameraYSStand.cloud()

    @After
    fun tearDown() = WSDKCameraStand.close()

    /**
     * The verify code passed here is the same one given to addCamera; the test waits for the
     * loading layer to go and checks that no failure text shows, so later steps start from a
     * camera that plays.
     */
    private fun playing(serial: String): CameraYSActvity {
        val screen = live(serial, "ABCDEF")
        await("playing") { screen.findViewById<View>(R.id.layout_loading)!!.visibility == View.GONE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.txt_state)!!.visibility)
        return screen
    }

    /**
     * Every event has down time 0 and position (1, 1); only the action differs, since these
     * buttons are checked by their down and up events alone.
     */
    private fun press(view: View, action: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1f, 1f, 0))

    @Test
    fun soundQualityFlipAndPanTiltReachTheCamera() {
        EZOpenSDK.addCamera("C20000004", "ABCDEF", info("CS-C6N", "V5.3.0", true), null, true, true)
        val screen = playing("C20000004")
        val received = EZOpenSDK.getInstance().received
        screen.findViewById<View>(R.id.img_monitor)!!.performClick()
        // SDK calls are recorded as the method name followed by the serial, so membership shows
        // the sound was opened on this camera.
        assertTrue(received.contains("openSound C20000004"))
        assertEquals(screen.getString(R.string.o_camera_monitor_start), ShadowToast.getTextOfLatestToast())

        screen.findViewById<View>(R.id.txt_quality)!!.performClick()
        // The quality choice sits in a popup window; the label changes only after the call
        // answers, hence the await, and the recorded call carries level 1.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<View>(R.id.txt_hd)!!.performClick()
        val quality = screen.findViewById<TextView>(R.id.txt_quality)!!
        await("HD shown") { quality.text.toString() == screen.getString(R.string.cameras_ys_quality_hd) }
        assertTrue(received.contains("setVideoLevel C20000004 1"))

        screen.findViewById<View>(R.id.img_flip)!!.performClick()
        // Flip goes through the cloud API rather than the SDK, so it shows up in EZCloud's list as
        // the mirror path with the serial among its parameters.
        await("mirrored") {
            EZCloud.getInstance().received.any { it.startsWith("/api/lapp/device/ptz/mirror ") && it.contains("deviceSerial=C20000004") }
        }

        await("pan/tilt shown") { screen.findViewById<View>(R.id.layout_ptz)!!.visibility == View.VISIBLE }
        val up = screen.findViewById<View>(R.id.img_up)!!
        // A down and then an up on the same button give a start and a stop command for the same
        // direction.
        press(up, MotionEvent.ACTION_DOWN)
        press(up, MotionEvent.ACTION_UP)
        await("turned up and stopped") {
            received.containsAll(listOf("controlPTZ C20000004 EZPTZCommandUp EZPTZActionSTART", "controlPTZ C20000004 EZPTZCommandUp EZPTZActionSTOP"))
        }
    }

    @Test
    fun snapshotAndRecordingAreKeptForTheAlbumAndTalkOpensTheVoice() {
        // Storage is mounted and StatFs reports free blocks before the screen opens, so the
        // recording checks run with space available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // the phone has room for the recording
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000)
        // isSupportTalk is set on the info passed to the camera, and the talk button is awaited
        // visible before it is pressed.
        EZOpenSDK.addCamera("C20000005", "ABCDEF", info("CS-C6N", "V5.3.0", false).apply { isSupportTalk = true }, null, true, true)
        val screen = playing("C20000005")
        val album = File(Environment.getExternalStorageDirectory(), com.prirolia.utils.Tool_SharePreference.getCataLogName() + "/takepic2")
        screen.findViewById<View>(R.id.img_photograph)!!.performClick()
        await("snapshot kept") { album.list()?.any { it.endsWith("_C20000005.jpg") } == true }

        val record = screen.findViewById<View>(R.id.img_record)!!
        record.performClick()
        assertEquals(screen.getString(R.string.o_camera_record_start), ShadowToast.getTextOfLatestToast())
        assertTrue(record.isSelected)
        // The recording's mp4 is in the album folder as soon as recording starts, named with the
        // serial like the snapshot.
        assertTrue(album.list()!!.any { it.endsWith("_C20000005.mp4") })
        record.performClick()
        assertTrue(EZOpenSDK.getInstance().received.contains("stopLocalRecord C20000005"))

        val talk = screen.findViewById<View>(R.id.img_intercom)!!
        await("talk shown") { talk.visibility == View.VISIBLE }
        // Talk is held: the voice starts on down, the voice progress shows while the button is
        // held, and the up stops it.
        press(talk, MotionEvent.ACTION_DOWN)
        await("talking") { EZOpenSDK.getInstance().received.contains("startVoiceTalk C20000005") }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.progress_voice)!!.visibility)
        press(talk, MotionEvent.ACTION_UP)
        await("talk ended") { EZOpenSDK.getInstance().received.contains("stopVoiceTalk C20000005") }
    }

    @Test
    fun albumFromTheSettingsOpensSharesAndDeletes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val dir = File(Environment.getExternalStorageDirectory(), com.prirolia.utils.Tool_SharePreference.getCataLogName() + "/takepic2")
        dir.mkdirs()
        // The files exist before the album opens, so its first load lists them under one day.
        val picture = File(dir, "2026-01-02_10-00-00_C20000007.jpg").apply { writeBytes(ByteArray(8)) }
        val video = File(dir, "2026-01-02_11-00-00_C20000007.mp4").apply { writeBytes(ByteArray(8)) }
        EZOpenSDK.addCamera("C20000007", "ABCDEF", info("CS-C6N", "V5.3.0", false), null, true, true)
        val set = next(playing("C20000007"), R.id.txt, CameraYSSetActivity::class.java)
        // The network configuration row only shows the under-development toast and starts nothing.
        set.findViewById<View>(R.id.layout_network_config)!!.performClick()
        assertEquals(set.getString(R.string.o_tip_under_development), ShadowToast.getTextOfLatestToast())
        val album = next(set, R.id.layout_pic, CameraYSAlbumActivity::class.java)
        // the day's title, the video, the picture
        val shown = rows(album.findViewById(R.id.recyclerView)!!)

        // Row 2 is the picture: a tap starts a view intent typed image/jpeg, and a long press
        // opens the operations dialog whose first item shares the file.
        shown[2].performClick()
        val open = shadowOf(album).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "image/jpeg"), listOf(open.action, open.type))
        shown[2].performLongClick()
        pick(0)
        // The started activity is a chooser; the share intent sits in its EXTRA_INTENT, and its
        // stream's last path segment is the picture's file name.
        val share = shadowOf(album).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/jpeg", picture.name),
                listOf(share.action, share.type, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment))

        // Row 1 is the video; the second dialog item asks for confirmation, after which the file
        // is gone and the adapter keeps the title and the picture.
        shown[1].performLongClick()
        pick(1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_confirm)!!.performClick()
        assertFalse(video.exists())
        assertEquals(listOf("title", "image"), album.adapter.data!!.map { it.type })
    }

    @Test
    fun anOfflineCameraIsToldItCannotPlay() {
        EZOpenSDK.addCamera("C20000006", "ABCDEF", info("CS-C6N", "V5.3.0", false), null, false, true)
        // Opened with live rather than playing, so no loading check is made before the failure
        // text is awaited.
        val screen = live("C20000006", "ABCDEF")
        val state = screen.findViewById<TextView>(R.id.txt_state)!!
        await("told") { state.visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.cameras_ys_play_fail), state.text.toString())
    }

    @Test
    fun livePlaysAndSettingsSwitchTheIndicatorLightOff() {
        EZOpenSDK.addCamera("C20000001", "ABCDEF", info("CS-C6N", "V5.3.0", true), null, true, true)
        val screen = playing("C20000001")
        await("pan/tilt shown") { screen.findViewById<View>(R.id.layout_ptz)!!.visibility == View.VISIBLE }

        val set = next(screen, R.id.txt, CameraYSSetActivity::class.java)
        val light = set.findViewById<SwitchButton>(R.id.switchButton)!!
        // The switch shows the camera's light state once the answer arrives, so it is awaited
        // checked before being turned off, which sends the cloud light call with enable=0.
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
        // The model and version shown are those passed in info when the camera was registered.
        await("model shown") { params.findViewById<TextView>(R.id.txt_model)!!.text.toString() == "CS-C6N" }
        assertEquals("V5.3.0", params.findViewById<TextView>(R.id.txt_version)!!.text.toString())
    }

    @Test
    fun historyListsTodaysRecordingAndPlaysPausesSeeksAndEnlargesIt() {
        // The recording starts today at 00:01:00 and lasts 30 minutes, so the history lists one
        // item and the player's end time reads 00:30:00.
        val start = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 1); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        val stop = (start.clone() as Calendar).apply { add(Calendar.MINUTE, 30) }
        val recording = EZDeviceRecordFile().apply { startTime = start; stopTime = stop }
        EZOpenSDK.addCamera("C20000003", "ABCDEF", info("CS-C6N", "V5.3.0", false), null, true, true, recording)
        val set = next(playing("C20000003"), R.id.txt, CameraYSSetActivity::class.java)
        val history = next(set, R.id.layout_historiy_video, CameraYSHistoryVideoActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)!!
        await("recording listed") { list.adapter!!.itemCount == 1 }

        // Measuring with spec 0 and laying out in 1000 by 1000 creates the row as a child so it
        // can be tapped.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.getChildAt(0).performClick()
        val play = started(history, CameraYSVideoPlayActivity::class.java)
        await("first frame") { play.findViewById<View>(R.id.rlt_progress)!!.visibility == View.GONE }
        assertEquals("00:30:00", play.findViewById<TextView>(R.id.txt_endTime)!!.text.toString())

        val received = EZOpenSDK.getInstance().received
        play.findViewById<View>(R.id.img_menu_play)!!.performClick()
        assertTrue(received.contains("pausePlayback C20000003"))
        val bar = play.findViewById<SeekBar>(R.id.seekbar)!!
        // The seek bar's 600 is taken as seconds: the seek is recorded as 600s, and after the
        // resume the start time reads 00:10:00, which is 600 seconds.
        bar.progress = 600
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        assertTrue(received.contains("seekPlayback C20000003 600s"))
        play.findViewById<View>(R.id.img_menu_play)!!.performClick()
        assertTrue(received.contains("resumePlayback C20000003"))
        // Advancing the main looper by one second runs the work posted in that time, which is when
        // the start-time label updates.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("00:10:00", play.findViewById<TextView>(R.id.txt_startTime)!!.text.toString())

        // Zoom only requests landscape; the turn delivers the configuration, after which the title
        // is hidden, and back requests portrait again without finishing the player.
        play.findViewById<View>(R.id.img_menu_zoom)!!.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.requestedOrientation)
        WSDKCameraStand.turn(play, Configuration.ORIENTATION_LANDSCAPE)
        assertEquals(View.GONE, play.findViewById<View>(R.id.layout_title)!!.visibility)
        play.onBackPressed()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.requestedOrientation)
        assertFalse(play.isFinishing)
    }
}
