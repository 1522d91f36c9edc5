package com.prirolia.ui.activity.device.camerawsdk

import android.os.Environment
import com.prirolia.bean.AlbumBean
import com.prirolia.utils.Tool_SharePreference
import java.io.File

/**
 * Reads the photos (catalog/takepic) and recordings (catalog/video) this camera left on the phone,
 * named "yyyy-MM-dd_HH-mm-ss_UID.ext", into array_album, newest first, then hands over to
 * LocalResUiUpdate on the main thread.
 */
internal class LocalResTask(val activity: CameraWSDKPhoneLocalActvity) : Runnable {

    override fun run() {
        val uid = activity.intent.getStringExtra("uid") ?: ""
        val root = Environment.getExternalStorageDirectory().absolutePath + "/" + Tool_SharePreference.getCataLogName()
        val list = ArrayList<AlbumBean>()
        addFiles(list, File("$root/takepic"), "image", uid)
        addFiles(list, File("$root/video"), "video", uid)
        if (list.size > 1) list.sortWith(activity.SortComparator())
        activity.runOnUiThread {
            activity.array_album.clear()
            activity.array_album.addAll(list)
            LocalResUiUpdate(this).run()
        }
    }

    private fun addFiles(list: MutableList<AlbumBean>, dir: File, type: String, uid: String) {
        val files = dir.listFiles() ?: return
        for (f in files) {
            if (!f.isFile) continue
            val base = f.name.substringBeforeLast('.')
            // date_time_UID: the UID may itself hold "_", so only the first two parts are split off
            val parts = base.split("_", limit = 3)
            if (parts.size < 3 || parts[2] != uid) continue
            val bean = AlbumBean()
            bean.type = type
            bean.path = f.absolutePath
            bean.uid = uid
            bean.time = (parts[0] + "-" + parts[1]).replace('-', ':')
            list.add(bean)
        }
    }
}
