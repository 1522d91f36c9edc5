/*
 * Opens the EZ camera's settings, parameter and album screens directly from intents that carry a
 * device serial, with CameraYSStand.cloud run before each test. serial is a var so a test can
 * switch to another camera before openSet reads it, and a camera's storage status is changed
 * through EZOpenSDK before its screen asks for it. Answers that come back after a call are waited
 * for with await, while the album's list is checked as soon as its screen is set up.
 */
package com.prirolia.ui.activity.device.camerays

import android.content.Intent
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerays.CameraYSStand.await
import com.videogo.openapi.EZOpenSDK
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Section 23: the EZVIZ camera's settings (storage card, history, parameters) against the SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class CameraYSJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * openSet reads this when it builds the intent, so changing it first makes the screen ask
     * about that camera.
     */
    private var serial = "C12345678"

    @Before
    fun setUp() = CameraYSStand.cloud()

    private fun openSet() = Robolectric.buildActivity(CameraYSSetActivity::class.java,
            Intent(app, CameraYSSetActivity::class.java).putExtra("accessToken", "token").putExtra("deviceSerial", serial)).setup().get()

    @Test
    fun settingsFormatTheCardAndOpenTheHistoryOfANormalCard() {
        val screen = openSet()
        screen.findViewById<TextView>(R.id.txt_format)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_confirm)!!.performClick()
        // The toast appears only after the format call answers, so it is awaited rather than
        // asserted at once.
        await("format answered") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.o_tip_format_send) }

        screen.findViewById<android.view.View>(R.id.layout_historiy_video)!!.performClick()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity can still
        // take it below.
        await("history opened") { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CameraYSHistoryVideoActivity::class.java.name, next.component!!.className)
        assertEquals(serial, next.getStringExtra("deviceSerial"))
    }

    @Test
    fun storageNotFormattedOnlyTellsSoAndAnUnknownModelShowsUnknown() {
        serial = "C87654321"
        // the camera reports its card as not formatted
        EZOpenSDK.getInstance().getStorageStatus(serial)[0].status = 2
        // The settings screen opens after the status change, so its first query already sees the
        // unformatted card.
        val screen = openSet()
        screen.findViewById<android.view.View>(R.id.layout_historiy_video)!!.performClick()
        await("status answered") { ShadowToast.getTextOfLatestToast() == "SD卡未格式化" }
        // With the card not formatted, the history row only shows the toast and starts nothing.
        assertEquals(null, shadowOf(screen).peekNextStartedActivity())

        val params = Robolectric.buildActivity(CameraYSParmeterActivity::class.java,
                Intent(app, CameraYSParmeterActivity::class.java).putExtra("deviceSerial", serial)).setup().get()
        // This serial has no model or version to report, so both fields show the unknown string.
        await("version answered") { params.findViewById<TextView>(R.id.txt_version)!!.text.toString() == app.getString(R.string.o_unknown) }
        assertEquals(app.getString(R.string.o_unknown), params.findViewById<TextView>(R.id.txt_model)!!.text.toString())
    }

    @Test
    fun albumListsThisCamerasPicturesAndRecordingsByDayNewestFirst() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // The album reads the takepic2 folder under the catalog folder on external storage.
        val dir = java.io.File(android.os.Environment.getExternalStorageDirectory(), com.prirolia.utils.Tool_SharePreference.getCataLogName() + "/takepic2")
        dir.mkdirs()
        // The files are three of this serial over two days, one picture of another serial on the
        // later day, and a text file.
        for (name in listOf("2026-01-02_10-00-00_$serial.jpg", "2026-01-02_11-00-00_$serial.mp4",
                "2026-02-03_09-00-00_$serial.jpg", "2026-02-03_09-00-00_OTHER0000.jpg", "notes.txt")) {
            java.io.File(dir, name).writeBytes(ByteArray(8))
        }
        val screen = Robolectric.buildActivity(CameraYSAlbumActivity::class.java,
                Intent(app, CameraYSAlbumActivity::class.java).putExtra("deviceSerial", serial)).setup().get()
        val data = screen.adapter.data!!
        // Five files give five items: the later day's title and its one picture, then the earlier
        // day's title, its video and its picture; the other serial's picture and notes.txt are
        // left out.
        assertEquals(listOf("title", "image", "title", "video", "image"), data.map { it.type })
        // Newest first: each time is the file name's date and time with the underscore between
        // them replaced by a space, so the later day comes before the earlier day's 11:00 video
        // and then its 10:00 picture.
        assertEquals(listOf("2026-02-03 09-00-00", "2026-01-02 11-00-00", "2026-01-02 10-00-00"),
                data.filter { it.type != "title" }.map { it.time })
    }
}
