/*
 * Shows a camera's firmware version and offers an upgrade when a firmware host reports a different
 * one. onCreate registers a WSDKSetModel and subscribes for the current firmware of the camera
 * whose uid came in the intent. onLocalVersion shows that version and starts a background thread
 * that queries the host over HTTP with the version and the locale's country. A complete reply
 * fills serverVer, download_server and filePath_sys, and then a dialog is posted to the UI thread;
 * the update row in onClick offers the same dialog later. Confirming passes serverVer and
 * filePath_sys to upgradeFirmware and leaves the screen, and onDestroy clears and unregisters the
 * model.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.bean.WSDKCameraFirmwareVersionBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerawsdk.model.WSDKSetModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import java.net.URI
import java.net.URL
import java.util.Locale

import org.apache.http.client.methods.HttpGet
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.util.EntityUtils
import org.json.JSONException
import org.json.JSONObject

class CameraWSDKSetFirmwareActvity : BaseActivity(), WSDKSetModel.OnCurrentFirmwareListener {

    private lateinit var uid: String

    /**
     * The getter builds the model on first read and keeps it, so every cameraSetModel?. call
     * reaches the same instance and is never skipped.
     */
    private var cameraSetModel: WSDKSetModel? = null
        get() {
            field = field ?: WSDKSetModel()
            return field
        }

    /**
     * Stays "noinfo" until onLocalVersion accepts a reply; both upgrade paths compare it with
     * serverVer.
     */
    private var localSysver: String = "noinfo"

    /**
     * Empty until a server reply has a non-blank name, download_file and download_server.
     */
    var serverVer: String = ""

    private var filePath_sys: String = ""

    /**
     * Only written by getFirmwareData and only read by the emptiness check in onClick.
     */
    private var download_server: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_wsdk_set_firmware)
        // The !! throws if the intent has no "uid" extra, so callers must always supply one.
        uid = intent.getStringExtra("uid")!!
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_camera_firmware_upgrade))
    }

    private fun initData() {
        cameraSetModel?.register()
        cameraSetModel?.setCurrentFirmwareListener(uid, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraSetModel?.clear()
        cameraSetModel?.unregister()
    }

    override fun onClick(view: View, vId: Int) {
        when (vId) {
            R.id.layout_update -> {
                // Both fields are set only by a complete server reply, so a tap before the query
                // finishes, or after it fails, just shows a toast.
                if (download_server.isEmpty() || filePath_sys.isEmpty()) {
                    Tool_Utlis.showToast(getResString(R.string.o_camera_incomplete_information))
                    return
                }
                // Exact string comparison: local "1.2.3" against server "1.2.3" shows a toast,
                // while any textual difference counts as a new version.
                if (localSysver == serverVer) {
                    Tool_Utlis.showToast(getResString(R.string.o_camera_the_same_version_of_informatio))
                    return
                }
                val tip = DialogWithTip(this)
                tip.show()
                tip.setMessage(getResString(R.string.o_camera_detection_of_new_system_firmware))
                tip.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_update), object : SimpleOnCallBackListener() {
                    override fun callBack(which: Int) {
                        // Only value 1 starts the upgrade; any other value does nothing here.
                        if (which == 1) {
                            cameraSetModel?.upgradeFirmware(serverVer, filePath_sys)
                            Tool_Utlis.showToast(getResString(R.string.o_tip_update_firmware_and_restart_later))
                            onBackPressed()
                        }
                    }
                })
            }
        }
    }

    override fun onLocalVersion(versionBean: WSDKCameraFirmwareVersionBean) {
        val did = versionBean.did
        val sysver = versionBean.sysver
        // A case-insensitive match, so replies for other devices are ignored.
        if (did.equals(uid, true)) {
            localSysver = sysver
            Tool_Utlis.runOnUIThread(Runnable {
                val txt_current = findViewById(R.id.txt_current) as TextView
                txt_current.text = localSysver
            })

            // The HTTP call blocks, so it runs on a plain thread; each accepted reply starts a new
            // query.
            Thread(getFirmwareData()).start()
        }
    }

    /**
     * Appends each parameter as "/param" to the stored host, e.g. ("firmware", "firmware", "1.0",
     * "US") gives host + "/firmware/1.0/US". MethodName is only checked for emptiness. Returns the
     * raw body on HTTP 200 unless its errcode is 333, and null on empty arguments, other statuses
     * or any exception.
     */
    fun sendHttpFirmwareMessge(MethodName: String, vararg Parameters: String): String? {
        if (Parameters.isEmpty()) return null
        if (MethodName.isEmpty()) return null
        val sBuilder = StringBuffer()
        for (param in Parameters) {
            sBuilder.append("/$param")
        }
        var urlStr = Tool_SharePreference.getWSDKFirmwareHost()
        urlStr += sBuilder.toString()
        Log.e("url", urlStr)

        println("URL:" + urlStr)

        var client: DefaultHttpClient? = null
        try {
            val url = URL(urlStr)
            // The five-argument URI constructor quotes illegal characters, so a space in the
            // version becomes %20 instead of failing.
            val uri = URI(url.protocol, url.authority, url.path, url.query, null)
            val request = HttpGet(uri)

            client = DefaultHttpClient()
            val response = client.execute(request)
            val status = response.statusLine
            if (status.statusCode == 200) {
                val data = EntityUtils.toString(response.entity) ?: return null
                // optInt yields 0 when errcode is absent, so such bodies pass; a body that is not
                // JSON throws and ends in the catch, returning null.
                val json = JSONObject(data).optInt("errcode")
                return if (json != 333) {
                    data
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on every exit, including the early returns inside the try.
            client?.connectionManager?.shutdown()
        }

        return null
    }

    inner class getFirmwareData : Runnable {
        override fun run() {
            val loc = Locale.getDefault()
            val result = sendHttpFirmwareMessge("firmware", "firmware", localSysver, loc.country)
            if (result != null) {
                if ("" != result) {
                    try {
                        val json = JSONObject(result)
                        val name = json.optString("name") ?: ""
                        val download_file = json.optString("download_file") ?: ""
                        val download_server = json.optString("download_server") ?: ""
                        // A blank field ends the run silently and leaves any earlier values
                        // untouched.
                        if (name.trim().isEmpty()) return
                        if (download_file.trim().isEmpty()) return
                        if (download_server.trim().isEmpty()) return
                        // The fields are written before the UI runnable is posted, so it and later
                        // onClick calls see the new values.
                        this@CameraWSDKSetFirmwareActvity.serverVer = name
                        this@CameraWSDKSetFirmwareActvity.download_server = download_server
                        this@CameraWSDKSetFirmwareActvity.filePath_sys = download_file
                        Tool_Utlis.runOnUIThread(FirmwareViewRunnable())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Repeats onClick's version check and dialog, but skips the emptiness check because
     * getFirmwareData has just filled those fields.
     */
    private inner class FirmwareViewRunnable internal constructor() : Runnable {
        override fun run() {
            Tool_Utlis.runOnUIThread(Runnable {
                if (serverVer == localSysver) {
                    Tool_Utlis.showToast(getResString(R.string.o_camera_the_same_version_of_informatio))
                    return@Runnable
                }
                val tip = DialogWithTip(this@CameraWSDKSetFirmwareActvity)
                tip.show()
                tip.setMessage(getResString(R.string.o_camera_detection_of_new_system_firmware))
                tip.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_update), object : SimpleOnCallBackListener() {
                    override fun callBack(which: Int) {
                        if (which == 1) {
                            cameraSetModel?.upgradeFirmware(serverVer, filePath_sys)
                            Tool_Utlis.showToast(getResString(R.string.o_tip_update_firmware_and_restart_later))
                            onBackPressed()
                        }

                    }

                })
            })
        }
    }
}
