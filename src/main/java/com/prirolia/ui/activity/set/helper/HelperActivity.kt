/*
 * Helper menu screen. Its entries open the serial backup, management, migration and WAN help
 * screens, or start Bluetooth pairing. Pairing is gated in order: location permissions, then BLE
 * support, then BLE being switched on. Each failed step shows a message or asks the user, then
 * returns. The op field records "bluetooth" as the pending action. This lets
 * onRequestPermissionsResult and onActivityResult, both under request code 2, call bluetooth()
 * again and resume where the flow stopped. A denied permission leads to a dialog that opens this
 * app's system settings page.
 */
package com.prirolia.ui.activity.set.helper

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.set.helper.backup_sn.BackupSNActivity
import com.prirolia.ui.activity.set.helper.bluetooth.Bluetooth
import com.prirolia.ui.activity.set.helper.bluetooth.BluetoothPairActivity
import com.prirolia.ui.activity.set.helper.device_migrate.MigrateActivity
import com.prirolia.ui.activity.set.helper.management.ManagementAuthActivity
import com.prirolia.ui.activity.set.wan_help.WanHelpSelectActivity
import com.prirolia.ui.dialog.DialogWithMigrateReceiveDevices
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

class HelperActivity : BaseActivity() {
    /**
     * Name of the action waiting on a permission or enable result. Only "bluetooth" is ever
     * assigned, and it is never reset.
     */
    private var op = "none"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_helper)
        initView()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_helper))
    }

    private fun initListener() {
        findViewById<ConstraintLayout>(R.id.layout_backup_sn).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_bluetooth).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_set_management).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_migrate_receive_devices).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_wan_help).setOnClickListener(this)
    }

    /**
     * Each failing check returns early. Only when all pass does it open BluetoothPairActivity and
     * leave this menu.
     */
    private fun bluetooth() {
        if (!isCheck()) return
        if (!Bluetooth.getInstance().isSupportBle(this)) {
            Tool_Utlis.showToast(getString(R.string.o_bluetooth_hint))
            return
        }
        if (!Bluetooth.getInstance().isBleEnable(this)) {
            // The dialog is shown before its title, message and buttons are set.
            val dialog = DialogWithTip(this)
            dialog.show()
            dialog.setTitle("手机未开启蓝牙")
            dialog.setMessage("是否开启手机蓝牙")
            val cancel = getString(R.string.o_cancel)
            val sure = getString(R.string.o_start_open)
            // Result 1 is the confirm button: it calls enableBle with 2, the code onActivityResult
            // matches to retry bluetooth(). Any other result only dismisses.
            dialog.setTypeTwo(cancel,sure,object : SimpleOnCallBackListener() {
                override fun callBack(result: Int) {
                    if (result == 1){
                        Bluetooth.getInstance().enableBle(this@HelperActivity,2)
                        dialog.dismiss()
                    }else{
                        dialog.dismiss()
                    }
                }

            }, false)
            return
        }
        startActivity(Intent(this,BluetoothPairActivity::class.java))
        // Leaves this menu right after opening the pairing screen.
        onBackPressed()
    }

    /**
     * Returns true when both coarse and fine location are granted, and always below API 23.
     * Otherwise it requests both under code 2 and returns false, so the caller stops and
     * onRequestPermissionsResult retries.
     */
    private fun isCheck(): Boolean {
        // Below API 23 permissions are granted at install, so there is nothing to request at
        // runtime.
        if (Build.VERSION.SDK_INT < 23) return true
        var isOpenA = false
        var isOpenL = false
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) isOpenA = true
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) isOpenL = true
        if (isOpenA && isOpenL) return true
        if (!isOpenA || !isOpenL)
            // Asks for both permissions together even if one is already granted. Code 2 routes the
            // answer to onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 2)
        return false
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.layout_backup_sn -> {
                startActivity(Intent(this, BackupSNActivity::class.java))
            }
            R.id.layout_bluetooth->{
                // Set before bluetooth() so a later permission or enable callback knows which
                // action to retry.
                op = "bluetooth"
                bluetooth()
            }
            R.id.layout_set_management-> startActivity(Intent(this,ManagementAuthActivity::class.java))
            R.id.layout_migrate_receive_devices->{
                // The dialog offers two choices. Each opens MigrateActivity with the extra "flag"
                // set to "migrate" or "receive".
                DialogWithMigrateReceiveDevices(this,object :DialogWithMigrateReceiveDevices.OnClickListener{
                    override fun migrate() {
                        startActivity(Intent(this@HelperActivity,MigrateActivity::class.java).putExtra("flag","migrate"))
                    }

                    override fun receive() {
                        startActivity(Intent(this@HelperActivity,MigrateActivity::class.java).putExtra("flag","receive"))
                    }

                }).show()
            }
            R.id.layout_wan_help->{
                startActivity(Intent(this,WanHelpSelectActivity::class.java))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-OK result, such as the user declining to turn Bluetooth on, retries nothing.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            2->{
                when(op){
                    "bluetooth"->bluetooth()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.e("zl", "进入权限回调:" + requestCode)
        when (requestCode) {
            2 -> {
                // The platform delivers empty arrays when the request is interrupted. Nothing
                // happens then.
                if (permissions.size <= 0) return
                // One denial of either coarse or fine location shows the settings dialog instead
                // of retrying.
                if (grantResults.any { it == PackageManager.PERMISSION_DENIED }) {
                    showInfoSet()
                    return
                }
                when(op){
                    "bluetooth"->bluetooth()
                }
            }
        }
    }
    /**
     * Offers to open this app's detail page in system settings, where location can be granted by
     * hand. onActivityResult handles only code 2, so returning with code 99 starts nothing.
     */
    private fun showInfoSet(){
        val dialog = DialogWithTip(this)
        dialog.show()
        dialog.setTitle("权限申请")
        dialog.setMessage("需要使用位置信息权限，您是否允许)")
        val cancel = getString(R.string.o_cancel)
        val sure = getString(R.string.o_start_open)
        dialog.setTypeTwo(cancel,sure,object : SimpleOnCallBackListener() {
            override fun callBack(result: Int) {
                if (result == 1) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // A "package" scheme Uri with this app's name makes the settings intent target
                    // this app's page.
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivityForResult(intent, 99)
                }
            }
        })
    }
}
