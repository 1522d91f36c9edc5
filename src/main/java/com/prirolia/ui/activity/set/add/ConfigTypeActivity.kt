/*
 * Shows the add-device menu and sends each tapped entry to a pairing or configuration screen.
 * Entries that need location go through isCheck first. When isCheck has to request permissions,
 * the tapped action is kept in op so onRequestPermissionsResult can replay it once request code 2
 * returns granted. Request code 2 is also used for the Bluetooth-enable prompt, whose result
 * onActivityResult handles. Most flows start the next screen and then leave this one with
 * onBackPressed or finish, while scan first reads the user's rooms on a background thread.
 */
package com.prirolia.ui.activity.set.add

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.prirolia.BaseActivity
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.gateway.GateWayRemoteAddActivity
import com.prirolia.ui.activity.set.helper.bluetooth.Bluetooth
import com.prirolia.ui.activity.set.helper.bluetooth.BluetoothPairActivity
import com.prirolia.ui.activity.set.wan1616.Wan1616PairActivity
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import java.io.Serializable

/**
 * 配网
 */
class ConfigTypeActivity : BaseActivity() {
    /**
     * Names the last location-gated action so the permission and enable callbacks know which flow
     * to rerun. The values compared later are "bluetooth", "wifi", "wifiSafe" and "ykan"; "none"
     * matches none of them.
     */
    private var op = "none"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config_type)
        initView()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_add_device))
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.img_scan).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_search).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_wifi).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_wifi_safe).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_remote_control).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_little_apple).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.layout_remote).setOnClickListener(this)
    }

    override fun onClick(view: View, id: Int) {
        when(id) {
            R.id.img_scan -> scan()
            R.id.layout_wifi -> {
                op = "wifi"
                wifi()
            }
            R.id.layout_wifi_safe -> {
                op = "wifiSafe"
                wifiSafe()
            }
            // Wan1616 pairing opens without any location check and does not touch op.
            R.id.img_search -> wan1616()
                
            // The remote-control entry reuses the plain gateway Wi-Fi flow, including its op value
            // "wifi".
            R.id.layout_remote_control -> {
                op = "wifi"
                wifi()
            }
            R.id.layout_little_apple -> {
                op = "ykan"
                ykan()
            }
            R.id.layout_remote -> startActivity(Intent(this@ConfigTypeActivity, GateWayRemoteAddActivity::class.java))
        }
    }

    /**
     * Returns true at once when both coarse and fine location are held. Otherwise it asks for both
     * under request code 2 and returns false, so the caller must stop and wait for
     * onRequestPermissionsResult.
     */
    private fun isCheck(): Boolean {
        //安卓6.0 以下不需要权限
        val sdkInt = Build.VERSION.SDK_INT
        // The check is skipped only for SDK versions below M.
        if (sdkInt < Build.VERSION_CODES.M) {
            return true
        }

        val check_coarse = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED
        val check_fine = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED

        if (check_fine && check_coarse)
            return true

        if (!(check_coarse && check_fine)) {
            //请求位置权限
            requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION), 2)
        }

        return false
    }


    private fun scan() {
        // The room query runs off the main thread; only starting the scan screen is posted back to
        // the UI thread.
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
            override fun run() {
                var list = PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())
                if (list != null && list.size != 0) {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            // Passes the first room of the list as the room extra, which is why
                            // the list must be non-empty here; for example, rooms [A, B] hand A to
                            // ScanCodeNewActivity.
                            startActivity(Intent(this@ConfigTypeActivity, ScanCodeNewActivity::class.java)
                                    .putExtra("OPType","none")
                                    .putExtra("Roombean", list.get(0) as Serializable))
                            overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_original)
                            // finish() removes this menu from the back stack, so leaving the scan
                            // screen does not return here.
                            finish()
                        }
                    })
                } else {
                    // With a null or empty room list no screen opens and only the room-not-exist
                    // tip is shown.
                    Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_room_not_exist))
                }
            }
        })

    }


    private fun bluetooth() {
        if (!isCheck())
            return

        //1 检测是否支持蓝牙
        if (!Bluetooth.getInstance().isSupportBle(this)) {
            Tool_Utlis.showToast(getString(R.string.o_bluetooth_hint))
            return
        }

        //2 蓝牙没有开启
        if (!Bluetooth.getInstance().isBleEnable(this)) {
            var dialogWithTip = DialogWithTip(this)
            dialogWithTip.show()
            dialogWithTip.setTitle("手机未开启蓝牙")
            dialogWithTip.setMessage("是否开启手机蓝牙")
            // Choice type 1, the open button, asks the system to turn Bluetooth on under request
            // code 2. Its result reaches onActivityResult, which reruns bluetooth() when op is
            // "bluetooth"; any other type just closes the dialog.
            dialogWithTip.setTypeTwo(getString(R.string.o_cancel),getString(R.string.o_start_open), object :
                    SimpleOnCallBackListener() {
                override fun callBack(type: Int) {
                    if (type == 1) {
                        Bluetooth.getInstance().enableBle(this@ConfigTypeActivity, 2)
                        dialogWithTip.dismiss()
                    } else {
                        dialogWithTip.dismiss()
                    }

                }
            }, false)

            return
        }

        // Reached only with location permissions held and Bluetooth LE both supported and enabled.
        startActivity(Intent(this, BluetoothPairActivity::class.java))
        onBackPressed()
    }


    private fun wifi() {
        if (!isCheck())
            return

        // A choice's position in this list is the type passed to the callback: 0 is the AP
        // (hotspot) option and 1 the one-key option.
        var list = mutableListOf(Tool_Utlis.getResString(R.string.o_config_ap), Tool_Utlis.getResString(R.string.o_config_onekey))
        var dialogWithSelectOperation = DialogWithSelectOperation(this, "", list, object : SimpleOnCallBackListener() {
            override fun callBack(text: String, type: Int) {
                when (type) {
                    0 -> {
                        startActivity(Intent(this@ConfigTypeActivity, ConfigInfoActivity::class.java)
                                .putExtra("configMode","HOTSPOT_MODE")
                                .putExtra("configType", "GateWay"))
                        // onBackPressed closes this menu once the configuration screen has been
                        // launched.
                        onBackPressed()
                    }
                    1 -> {
                        startActivity(Intent(this@ConfigTypeActivity, ConfigInfoActivity::class.java)
                                .putExtra("configMode","ONEKEY_MODE")
                                .putExtra("configType", "GateWay"))
                        onBackPressed()
                    }
                }

            }
        })

        dialogWithSelectOperation.show()
        dialogWithSelectOperation.hiddenTitle()
        dialogWithSelectOperation.setCancelable(true)
    }

    private fun wifiSafe() {
        if (!isCheck())
            return
        // Same two-option dialog as wifi(), differing only in the configType extra "SafeGateWay".
        var list = mutableListOf(Tool_Utlis.getResString(R.string.o_config_ap), Tool_Utlis.getResString(R.string.o_config_onekey))
        var dialogWithSelectOperation = DialogWithSelectOperation(this, "", list, object : SimpleOnCallBackListener() {
            override fun callBack(text: String, type: Int) {
                when (type) {
                    0 -> {
                        startActivity(Intent(this@ConfigTypeActivity, ConfigInfoActivity::class.java)
                                .putExtra("configMode","HOTSPOT_MODE")
                                .putExtra("configType", "SafeGateWay"))
                        onBackPressed()
                    }
                    1 -> {
                        startActivity(Intent(this@ConfigTypeActivity, ConfigInfoActivity::class.java)
                                .putExtra("configMode","ONEKEY_MODE")
                                .putExtra("configType", "SafeGateWay"))
                        onBackPressed()
                    }
                }

            }

        })

        dialogWithSelectOperation.show()
        dialogWithSelectOperation.hiddenTitle()
        dialogWithSelectOperation.setCancelable(true)
    }

    private fun ykan() {
        if (!isCheck())
            return

        // The Ykan gateway skips the mode dialog and always starts in one-key mode.
        startActivity(Intent(this, ConfigInfoActivity::class.java)
                .putExtra("configMode","ONEKEY_MODE")
                .putExtra("configType", "YkanGateWay"))
        onBackPressed()
    }

    private fun wan1616() {
        startActivity(Intent(this, Wan1616PairActivity::class.java))
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are acted on, and of those only request code 2.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 2) {
            when (op) {
                "bluetooth" -> bluetooth()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is examined, which is ACCESS_COARSE_LOCATION as ordered in
        // isCheck; -1 is PERMISSION_DENIED. For example, coarse granted with fine denied still
        // replays op, and that flow's isCheck then requests again.
        if (requestCode == 2 && !permissions.isEmpty()) {
            if (grantResults[0] == -1) {
                showInfoSet()
            }else {
                // Replaying the stored action reruns its isCheck, which now passes and goes on to
                // the dialog or screen.
                when (op) {
                    "bluetooth" -> bluetooth()
                    "wifi" -> wifi()
                    "wifiSafe" -> wifiSafe()
                    "ykan" -> ykan()
                }
            }

        }
    }

    /**
     * Offers to open this app's system details page, where the denied location permission can be
     * granted by hand.
     */
    private fun showInfoSet() {
        var dialogWithTip =  DialogWithTip(this)
        dialogWithTip.show()
        dialogWithTip.setTitle("权限申请")
        dialogWithTip.setMessage("需要使用位置信息权限，您是否允许)")
        dialogWithTip.setTypeTwo(getString(R.string.o_cancel),getString(R.string.o_start_open), object : SimpleOnCallBackListener() {
            override fun callBack(type: Int) {
                if (type == 1) {
                    //打开应用信息
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", packageName, null)
                    // Request code 99 is not matched in onActivityResult, so returning from
                    // settings does not resume any flow.
                    startActivityForResult(intent, 99)
                }
            }
        })
    }

}
