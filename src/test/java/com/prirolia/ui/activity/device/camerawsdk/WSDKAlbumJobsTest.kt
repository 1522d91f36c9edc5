package com.prirolia.ui.activity.device.camerawsdk

import android.content.Intent
import android.os.Environment
import android.os.Looper
import com.prirolia.utils.Tool_SharePreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Section 23: the WSDK camera's phone album lists, orders and deletes what this camera left on the phone. */
@RunWith(RobolectricTestRunner::class)
class WSDKAlbumJobsTest {

    private fun file(folder: String, name: String): File {
        val dir = File(Environment.getExternalStorageDirectory(), Tool_SharePreference.getCataLogName() + "/" + folder)
        dir.mkdirs()
        return File(dir, name).apply { writeBytes(ByteArray(8)) }
    }

    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(20)
        }
    }

    @Test
    fun phoneAlbumListsThisCamerasFilesNewestFirstAndDeletes() {
        val old = file("takepic", "2026-01-02_10-00-00_VSTC123456.jpg")
        val newest = file("video", "2026-03-04_08-30-00_VSTC123456.mp4")
        file("takepic", "2026-05-05_05-05-05_OTHER99999.jpg")
        val intent = Intent(RuntimeEnvironment.getApplication(), CameraWSDKPhoneLocalActvity::class.java).putExtra("uid", "VSTC123456")
        val screen = Robolectric.buildActivity(CameraWSDKPhoneLocalActvity::class.java, intent).setup().get()

        await("album loaded") { screen.albumAdapter?.datas?.size == 2 }
        assertEquals(listOf(newest.absolutePath, old.absolutePath), screen.albumAdapter!!.datas.map { it.path })
        assertEquals(listOf("video", "image"), screen.albumAdapter!!.datas.map { it.type })

        screen.albumBean = screen.array_album[1]
        DeleteConfirmCallBack(screen).callBack(1)
        await("deleted") { screen.albumAdapter?.datas?.size == 1 }
        assertFalse(old.exists())
    }
}
