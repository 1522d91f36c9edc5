/*
 * Has the camera take a picture through the cloud SDK, downloads the picture from the address it
 * returns and saves the bytes in the album folder on external storage. Every step blocks. An SDK
 * error, a failed download or a file error ends in a toast, and no file is written.
 */
package com.prirolia.ui.activity.device.camerays.model

import android.os.Environment
import com.prirolia.other.R
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import com.videogo.exception.BaseException
import com.videogo.openapi.EZOpenSDK
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Has the camera take a picture, downloads it from the address the cloud returns and keeps it in
 * the album folder (takepic2) as yyyy-MM-dd_HH-mm-ss_<serial>.jpg, the name the album lists.
 */
internal class CaptureCameraTask(private val deviceSerial: String, private val cameraNo: Int) : Runnable {

    override fun run() {
        try {
            val url = EZOpenSDK.getInstance().capturePicture(deviceSerial, cameraNo)
            // The body is read into memory before the response is closed, so the bytes stay usable
            // after close().
            val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
            val bytes = response.body()?.bytes()
            response.close()
            // A non-success status and a missing body are handled the same way: a generic error
            // toast and no file.
            if (!response.isSuccessful || bytes == null) {
                Tool_Utlis.showToast(Tool_Utlis.context!!.getString(R.string.o_tip_unknown_error))
                return
            }
            val dir = File(Environment.getExternalStorageDirectory().absolutePath + "/" + Tool_SharePreference.getCataLogName() + "/takepic2")
            // A plain file that holds the folder's name is removed so that mkdirs can create the
            // directory.
            if (dir.exists() && !dir.isDirectory) dir.delete()
            if (!dir.exists()) dir.mkdirs()
            // The name only has one-second resolution, so two captures of the same camera in the
            // same second get the same name, and writeBytes replaces the earlier file.
            val name = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(Calendar.getInstance().time) + "_" + deviceSerial + ".jpg"
            File(dir, name).writeBytes(bytes)
        } catch (e: BaseException) {
            e.printStackTrace()
            // SDK failures show the SDK's own message, or an empty toast when it has none.
            Tool_Utlis.showToast(e.message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            Tool_Utlis.showToast(Tool_Utlis.context!!.getString(R.string.o_tip_unknown_error))
        }
    }
}
