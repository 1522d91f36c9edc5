/*
 * Tests the WSDK camera album screens: the phone album builds its list from files under the app's
 * catalog folder whose names carry the camera uid, and the SD card list comes from the records of
 * a camera registered through NativeCaller. Files are written by file() before the screen opens,
 * because the album reads them when it loads, and list contents are awaited through await.
 * Navigation uses WSDKCameraStand's connected, next and open, and tearDown closes that shared
 * stand after every test.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.content.Intent
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.await
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.pick
import com.prirolia.ui.activity.device.camerawsdk.WSDKCameraStand.rows
import com.prirolia.utils.Tool_SharePreference
import vstc2.nativecaller.NativeCaller
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Section 23: the WSDK camera's phone album lists, orders and deletes what this camera left on the
 * phone, and opens and shares a picture of it; the recordings on its SD card are listed newest first and played back.
 */
@RunWith(RobolectricTestRunner::class)
class WSDKAlbumJobsTest {

    @After
    fun tearDown() = WSDKCameraStand.close()

    /**
     * Creates the folder under external storage and the catalog name if needed, then writes an
     * 8-byte file, so the album finds a real file of that name.
     */
    private fun file(folder: String, name: String): File {
        val dir = File(Environment.getExternalStorageDirectory(), Tool_SharePreference.getCataLogName() + "/" + folder)
        dir.mkdirs()
        return File(dir, name).apply { writeBytes(ByteArray(8)) }
    }

    @Test
    fun phoneAlbumListsThisCamerasFilesNewestFirstAndDeletes() {
        val old = file("takepic", "2026-01-02_10-00-00_VSTC123456.jpg")
        val newest = file("video", "2026-03-04_08-30-00_VSTC123456.mp4")
        // Its name carries a different uid, so the album must leave it out, which is why 2 items
        // are awaited.
        file("takepic", "2026-05-05_05-05-05_OTHER99999.jpg")
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraWSDKPhoneLocalActvity::class.java).putExtra("uid", "VSTC123456")
        val screen = Robolectric.buildActivity(CameraWSDKPhoneLocalActvity::class.java, intent).setup().get()

        // The album loads after the screen starts, so the item count is polled; the null-safe
        // chain covers an adapter that does not exist yet.
        await("album loaded") { screen.albumAdapter?.datas?.size == 2 }
        assertEquals(listOf(newest.absolutePath, old.absolutePath), screen.albumAdapter!!.datas.map { it.path })
        // The type follows the folder, "video" for the video folder and "image" for takepic, and
        // the list is ordered by the timestamp at the start of each name.
        assertEquals(listOf("video", "image"), screen.albumAdapter!!.datas.map { it.type })

        // Selects the older picture, second in the newest-first order, as the item the delete
        // callback acts on.
        screen.albumBean = screen.array_album[1]
        DeleteConfirmCallBack(screen).callBack(1)
        await("deleted") { screen.albumAdapter?.datas?.size == 1 }
        assertFalse(old.exists())
    }

    @Test
    fun phoneAlbumReachedFromTheHistoryOpensAndSharesAPicture() {
        // The file name carries the same uid that the camera is registered under on the next line,
        // so the album reached from history lists this one picture.
        val picture = file("takepic", "2026-01-02_10-00-00_VSTC100000GGGGG.jpg")
        val camera = NativeCaller.addCamera("VSTC100000GGGGG", "888888", 0, 0)
        val albums = WSDKCameraStand.next(WSDKCameraStand.connected(camera.did), R.id.layout_history, CameraWSDKHistoryImageActvity::class.java)
        val phone = WSDKCameraStand.next(albums, R.id.layout_local, CameraWSDKPhoneLocalActvity::class.java)
        await("album loaded") { phone.albumAdapter?.datas?.size == 1 }
        val item = rows(phone.findViewById(R.id.recyclerView)!!)[0].findViewById<View>(R.id.layout)!!

        item.performClick()
        val open = shadowOf(phone).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "image/jpeg"), listOf(open.action, open.type))
        item.performLongClick()
        pick(0)
        // The long-press option starts a chooser, and the share intent sits inside it as
        // EXTRA_INTENT, so it is unwrapped here.
        val share = shadowOf(phone).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/jpeg"), listOf(share.action, share.type))
        // Only the last path segment of the shared Uri is compared, and it must be the file's
        // name.
        assertEquals(picture.name, share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
    }

    @Test
    fun cardRecordingsAreListedNewestFirstAndPlayed() {
        val camera = NativeCaller.addCamera("VSTC100000EEEEE", "888888", 1000, 400)
        // Two recording names whose leading timestamps differ; newest first puts the second at row
        // 0.
        camera.records.addAll(listOf("20260102103000_010.h264", "20260103080000_010.h264"))
        val live = WSDKCameraStand.connected(camera.did)
        val albums = WSDKCameraStand.next(live, R.id.layout_history, CameraWSDKHistoryImageActvity::class.java)
        val card = WSDKCameraStand.next(albums, R.id.layout_sd, CameraWSDKRemoteSDActvity::class.java)
        val list = card.findViewById<RecyclerView>(R.id.recyclerView)!!
        await("recordings listed") { list.adapter!!.itemCount == 2 }

        // Lays out the list so that row views exist for getChildAt, as Robolectric runs no layout
        // pass by itself.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.getChildAt(0).findViewById<View>(R.id.layout)!!.performClick()
        val intent = shadowOf(card).nextStartedActivity
        // Starts the playback screen with the intent captured from the row click, so it receives
        // the chosen file name.
        WSDKCameraStand.open(CameraWSDKPlayBackActvity::class.java, intent)
        // The camera records what playback asked for; the newest recording confirms both the order
        // and the intent's extras.
        assertEquals("20260103080000_010.h264", camera.playing)
    }
}
