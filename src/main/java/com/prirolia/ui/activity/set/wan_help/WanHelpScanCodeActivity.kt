/*
 * Scans a QR code and routes the flow for the gateway passed as "wan" according to the code's
 * format. Camera and storage permissions are requested before the scanner starts, and permission
 * results are forwarded to EasyPermissions so its callbacks fire. A 13-character code starting
 * with V goes to WanHelpWifiActivity. An 18-character code starting with 0E goes straight to
 * WanHelpConfigActivity with no SSID extras. Any other non-empty code is shown in a dialog before
 * scanning resumes.
 */
package com.prirolia.ui.activity.set.wan_help

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.google.zxing.client.android.CaptureActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis
import com.zl.mywg.util.zl_permissions.EasyPermissions

/*扫描二维码*/
class WanHelpScanCodeActivity : CaptureActivity() {
    private var easyPermissions: EasyPermissions? = null
    private lateinit var damageWan: BaseBean

    /**
     * The permission request is issued before super.onCreate; once it is granted the scan
     * restarts, and a refusal leaves the screen as it is.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestPer(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            object : EasyPermissions.CallBackListener {
                override fun notApply() {

                }

                override fun success() {
                    reStartScan()
                }

            })
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        title = getString(R.string.o_qr_code_scan)
        // Throws if the "wan" extra is missing or not a BaseBean; it is forwarded unchanged to
        // whichever screen comes next.
        damageWan = intent.getSerializableExtra("wan") as BaseBean
    }

    override fun result(result: String?) {
        // A null result restarts scanning without showing a dialog.
        if (!(result is String)) {
            reStartScan()
            return
        }
        scanResult(result)
    }

    /**
     * Creates EasyPermissions on first use and keeps it, so the result forwarding below reaches
     * the same instance.
     */
    protected fun requestPer(arr: Array<String>, listener: EasyPermissions.CallBackListener) {
        if (easyPermissions == null)
            easyPermissions = EasyPermissions()
        easyPermissions?.requestPermissions(this, arr, listener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        easyPermissions?.handlerActivityResult(requestCode, resultCode, data)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        easyPermissions?.handlerRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /*扫描结果*/
    private fun scanResult(code: String?) {
        // Prefix matching ignores case. A device code of "V" plus 12 characters passes those 12 as
        // "mac". A gateway code of 18 characters passes characters 2 to 13, e.g. "0E" +
        // "A1B2C3D4E5F6" + 4 more gives "A1B2C3D4E5F6". The gateway branch sets no "ssid", so the
        // config screen takes its online-check path.
        if (code != null && code.startsWith("V", true) && code.length == 13 /*设备*/) {
            startActivity(Intent(this, WanHelpWifiActivity::class.java)
                .putExtra("mac", code.substring(1))
                .putExtra("wan", damageWan))
            finish()
        } else if (code != null && code.startsWith("0E", true) && code.length == 18/*网关*/) {
            startActivity(
                Intent(
                    this,
                    WanHelpConfigActivity::class.java
                ).putExtra("mac", code.substring(2, 14))
                    .putExtra("wan", damageWan)
            )
            finish()
        } else if (code != null) {
            error(code)
        }
    }

    /**
     * An empty result gets a toast and an immediate rescan; any other text is shown in a dialog,
     * and scanning resumes only when its confirm button is pressed.
     */
    private fun error(result: String?) {
        if (TextUtils.isEmpty(result)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_again_scan))
            reStartScan()
        } else
            DialogWithTip(this).apply {
                show()
                setTitle("Result")
                setMessage("$result")
                setTypeOne(getString(R.string.o_confirm), R.color.blue, object : SimpleOnCallBackListener() {
                    override fun callBack() {
                        super.callBack()
                        reStartScan()
                    }
                })
            }
    }
}
