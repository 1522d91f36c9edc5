/*
 * Gathers the Wi-Fi credentials and room needed to configure a device, then passes them to the
 * configuration screen chosen by the configType and configMode extras. onCreate reads the extras,
 * sets the title, icon and hint for that device type, and registers click handlers. It then asks
 * the model for the current Wi-Fi and room list, and the model's listener callbacks fill the
 * original_* and room fields. A NetWorkManager reports connectivity changes through onNetType,
 * which refreshes or clears the Wi-Fi fields. Tapping the config button re-runs the permission
 * checks, builds the next Intent with every collected field, and stores the SSID and password
 * through PriroliaDBOperation on a pool thread.
 */
package com.prirolia.ui.activity.set.add

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.os.Bundle
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.bean.WifiBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnConfigInfoListener
import com.prirolia.other.R
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.publics.SelectRoomActivity
import com.prirolia.ui.activity.publics.SelectWifiActivity
import com.prirolia.ui.activity.set.add.guide.NoWifiActivity
import com.prirolia.ui.activity.set.add.model.ConfigInfoModel
import com.prirolia.ui.activity.set.helper.bluetooth.Bluetooth
import com.prirolia.utils.PermissionType
import com.prirolia.utils.Tool_Utlis
import com.prirolia.utils.network.NetType
import com.prirolia.utils.network.NetWorkManager
import com.prirolia.utils.network.OnNetWorkListener
import kotlinx.android.synthetic.main.activity_config_info.*

class ConfigInfoActivity : BaseActivity(), OnNetWorkListener {

    // The getter creates ConfigInfoModel on first read and then keeps returning that instance, so
    // every model?.call in this class reaches one shared model and the null branch of ?. is never
    // taken.
    private var model: ConfigInfoModel? = null
        get() {
            if (null == field) {
                field = ConfigInfoModel()
            }
            return field
        }

    // Created in onCreate after initData has registered the model listener, and released in
    // onDestroy.
    private var netWorkManager: NetWorkManager? = null

    // 设备配置相关（原始wifi值）
    private var original_networkId = 0
    private var roomId: String = ""
    private var roomName: String = ""
    private var original_ssid = ""
    private var original_bssid = ""
    // These two defaults are replaced in initParams by the launching intent's extras, and every
    // later branch in the class switches on them.
    private var configType: String = "GateWay"
    private var configMode: String = "HOTSPOT_MODE"
    // uid is used only for WSDKCamera, ys_uid and ys_rc only for YSCamera, and mac only for
    // GateWay in BLE_MODE. Each stays empty for the other types and is forwarded only in its
    // matching branch.
    private var uid: String = ""
    private var mac: String = ""
    private var ys_uid: String = ""
    private var ys_rc: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config_info)
        // initParams must run before initView because the title and hint depend on configType and
        // configMode. initData registers the listener before it starts the Wi-Fi and room
        // searches.
        initParams()
        initView()
        initListener()
        initData()
        netWorkManager = NetWorkManager(this, this)
        // The Boolean result is ignored here; the call only starts the chain of permission and
        // Wi-Fi prompts.
        checkPermission()
    }

    // On Wi-Fi the model searches again, and its wifiInfo callback refills the SSID and password.
    // Any other network type clears the SSID and password so that values from a network that is
    // gone are not forwarded.
    override fun onNetType(netType: NetType) {
        when (netType) {
            NetType.WIFI -> {
                model?.searchWIFI()
            }
            NetType.CMNET -> {
                original_ssid = ""
                tv_wifi_ssid.text = ""
                edit_pwd.setText("")
            }
            NetType.CMWAP -> {
                original_ssid = ""
                tv_wifi_ssid.text = ""
                edit_pwd.setText("")
            }
            NetType.NONE -> {
                original_ssid = ""
                tv_wifi_ssid.text = ""
                edit_pwd.setText("")
            }
        }
    }

    // Stops at the first failing check, in this order: location permission, location service,
    // Wi-Fi switched on, connected to Wi-Fi. For example, with the permission granted but location
    // off, it shows the location-service tip and returns false without checking Wi-Fi. It returns
    // true only when all four pass.
    private fun checkPermission(): Boolean {
        if (checkfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            applyPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PermissionType.PERMISSION_TYPE_FINE_LOCATION)
            return false
        }
        val context = this
        if (!isLocatonServiceEnable(context)) {
            showPermissionTip(PermissionType.PERMISSION_TYPE_LOCATION_SERVICE)
            return false
        }
        if (!isWifiEnabled(context)) {
            showPermissionTip(PermissionType.PERMISSION_TYPE_WIFI)
            return false
        }
        if (!isWiFi(context)) {
            showPermissionTip(PermissionType.PERMISSION_TYPE_WIFI_CONTENT)
            return false
        }
        return true
    }

    // Only consulted in BLE_MODE, after the device has been checked for BLE support.
    private fun checkBle(): Boolean {
        if (!isBleEnable(this)) {
            showPermissionTip(PermissionType.PERMISSION_TYPE_BLE)
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops network-type callbacks so onNetType no longer touches the views after the activity
        // is destroyed.
        netWorkManager?.onDestroy()
    }

    // Reads only the extras the type and mode need. For SafeGateWay, YkanGateWay and any other
    // type, nothing beyond configType and configMode is read.
    private fun initParams() {
        configType = intent.getStringExtra("configType")
        configMode = intent.getStringExtra("configMode")
        when (configType) {
            "GateWay" -> {
                when (configMode) {
                    "BLE_MODE" -> {
                        mac = intent.getStringExtra("mac")
                    }
                }
            }
            "WSDKCamera" -> {
                uid = intent.getStringExtra("uid")
            }
            "YSCamera" -> {
                ys_uid = intent.getStringExtra("uid")
                ys_rc = intent.getStringExtra("rc")
            }
            "SafeGateWay" -> {
            }
        }
    }

    // Chooses the title, icon and hint text by device type and mode. A GateWay or SafeGateWay mode
    // that matches no branch leaves the title unset but still shows the hint block.
    private fun initView() {
        when (configType) {
            "GateWay" -> {
                when (configMode) {
                    "HOTSPOT_MODE" -> {
                        initTitle(getResString(R.string.o_config_ap))
                        tv_hint.text = "确保网关已通电，指示灯为超快速闪烁状态"
                    }
                    "ONEKEY_MODE" -> {
                        initTitle(getResString(R.string.o_config_onekey))
                        tv_hint.text = "确保网关已通电，指示灯为快速闪烁状态"
                    }
                    "BLE_MODE" -> {
                        initTitle(getResString(R.string.o_bluetooth_configuration))
                        tv_hint.text = "确保网关已通电，指示灯为闪烁状态"
                    }
                }
                ll_hint.visibility = View.VISIBLE
                iv_icon.setImageResource(R.drawable.ic_config_gateway)
            }
            "YkanGateWay" -> {
                initTitle("配置小苹果")
                ll_hint.visibility = View.VISIBLE
                iv_icon.setImageResource(R.drawable.ic_config_ykan)
                tv_hint.text = "确保万能遥控器已通电，指示灯为快速闪烁状态"
            }
            "WSDKCamera" -> {
                initTitle(getResString(R.string.o_config_camera))
                // WSDKCamera hides the hint block and sets no icon.
                ll_hint.visibility = View.GONE
            }
            "YSCamera" -> {
                initTitle(getResString(R.string.o_config_camera))
                iv_icon.setImageResource(R.drawable.ic_config_ys)
                when (configMode) {
                    "wired" -> {
                        tv_hint.text = "确保摄像头已通电并且已接入网络电缆"
                        // A wired YSCamera needs no Wi-Fi, so the SSID and password rows are
                        // hidden.
                        lyout_ssid.visibility = View.GONE
                        layout_pwd.visibility = View.GONE
                    }
                    else -> {
                        tv_hint.text = "确保摄像头已通电，并进入配对状态"
                    }
                }
            }
            "SafeGateWay" -> {
                when (configMode) {
                    "HOTSPOT_MODE" -> {
                        initTitle(getResString(R.string.o_config_ap))
                        tv_hint.text = "确保设备WiFi指示灯为闪三次灭一次，循环闪烁状态"
                    }
                    "ONEKEY_MODE" -> {
                        initTitle(getResString(R.string.o_config_onekey))
                        tv_hint.text = "确保设备WiFi指示灯为闪两次灭一次，循环闪烁状态"
                    }
                }
                ll_hint.visibility = View.VISIBLE
                iv_icon.setImageResource(R.drawable.ic_config_jadesafe_gateway)
            }
        }
    }

    // All three clicks are routed to onClick(view, position) below.
    private fun initListener() {
        ll_room.setOnClickListener(this)
        tv_config.setOnClickListener(this)
        iv_show_hide_pwd.setOnClickListener(this)
    }

    // The callbacks update fields directly but change views only through runOnUIThread, so they
    // work whichever thread the model calls them on.
    private fun initData() {
        model?.setConfigInfoListener(this, object : SimpleOnConfigInfoListener() {
            // Keeps the SSID, BSSID and network id for forwarding later. The password is only
            // pre-filled in the edit box, because the forwarded password is read from that box
            // when the config button is tapped.
            override fun wifiInfo(wifiInfo: WifiInfo, ssid: String, pwd: String, bssid: String, ip: String, cipherType: Int, networkId: Int) {
                super.wifiInfo(wifiInfo, ssid, pwd, bssid, ip, cipherType, networkId)
                original_ssid = ssid
                original_bssid = bssid
                original_networkId = networkId
                Tool_Utlis.runOnUIThread(Runnable {
                    tv_wifi_ssid.text = ssid
                    edit_pwd.setText(pwd)
                })
            }

            override fun roomInfo(roomId: String, roomName: String) {
                super.roomInfo(roomId, roomName)
                this@ConfigInfoActivity.roomId = roomId
                this@ConfigInfoActivity.roomName = roomName
                Tool_Utlis.runOnUIThread(Runnable {
                    tv_room_name.text = roomName
                })
            }

            // Only the label changes; roomId and roomName keep their previous values, which are
            // empty unless a room was reported or picked earlier.
            override fun resultNoRoom() {
                super.resultNoRoom()
                Tool_Utlis.runOnUIThread(Runnable {
                    tv_room_name.text = "无"
                })
            }

            // Forwards the same type, mode and device-specific extras that initParams read, so
            // NoWifiActivity can continue the same flow. onBackPressed then closes this screen.
            override fun resultNoWifi() {
                super.resultNoWifi()
                val intent = Intent(this@ConfigInfoActivity, NoWifiActivity::class.java)
                intent.putExtra("configType", configType)
                intent.putExtra("configMode", configMode)
                when (configType) {
                    "GateWay" -> {
                        when (configMode) {
                            "BLE_MODE" -> {
                                intent.putExtra("mac", mac)
                            }
                        }
                    }
                    "WSDKCamera" -> {
                        intent.putExtra("uid", uid)
                    }
                    "YSCamera" -> {
                        intent.putExtra("uid", ys_uid)
                        intent.putExtra("rc", ys_rc)
                    }
                    "SafeGateWay" -> {
                    }
                }
                startActivity(intent)
                onBackPressed()
            }
        })
        // Both searches start only after the listener is set, so their results reach the callbacks
        // above.
        model?.searchWIFI()
        model?.searchRoom(true)
    }

    override fun onClick(view: View, position: Int) {
        when (view.id) {
            R.id.ll_room -> {
                Tool_Utlis.hideInputWindow(this)
                // Request code 111 is handled in onActivityResult, which stores the picked room's
                // id and name.
                startActivityForResult(Intent(this, SelectRoomActivity::class.java)
                        .putExtra("type", 1).putExtra("roomId", roomId), 111)
            }
            R.id.tv_config -> {
                // Checked again at tap time because the permission, location or Wi-Fi state may
                // have changed since onCreate.
                if (!checkPermission()) {
                    return
                }
                // An unsupported device gets a toast before checkBle runs, so the Bluetooth tip is
                // shown only when BLE is available.
                if ("BLE_MODE" == configMode) {
                    if (!Bluetooth.getInstance().isSupportBle(this)) {
                        Tool_Utlis.showToast(getString(R.string.o_bluetooth_hint))
                        return
                    }
                    if (!checkBle()) {
                        return
                    }
                }
                // Stays null for combinations not listed, such as SafeGateWay in BLE_MODE. Then
                // nothing is started, but the Wi-Fi record below is still saved.
                var intent: Intent? = null
                when (configType) {
                    "GateWay" -> {
                        when (configMode) {
                            "HOTSPOT_MODE" -> {
                                // Hotspot mode first goes to Wi-Fi selection, while the other
                                // modes go straight to ConfigActivity.
                                intent = Intent(this, SelectWifiActivity::class.java)
                            }
                            "ONEKEY_MODE" -> {
                                intent = Intent(this, ConfigActivity::class.java)
                            }
                            "BLE_MODE" -> {
                                intent = Intent(this, ConfigActivity::class.java)
                                intent.putExtra("mac", mac)
                            }
                        }
                    }
                    "YkanGateWay" -> {
                        intent = Intent(this, ConfigActivity::class.java)
                    }
                    "WSDKCamera" -> {
                        intent = Intent(this, ConfigActivity::class.java)
                        intent.putExtra("uid", uid)
                    }
                    "YSCamera" -> {
                        intent = Intent(this, ConfigActivity::class.java)
                        intent.putExtra("uid", ys_uid)
                        intent.putExtra("rc", ys_rc)
                    }
                    "SafeGateWay" -> {
                        when (configMode) {
                            "HOTSPOT_MODE" -> {
                                intent = Intent(this, SelectWifiActivity::class.java)
                            }
                            "ONEKEY_MODE" -> {
                                intent = Intent(this, ConfigActivity::class.java)
                            }
                        }
                    }
                }
                if (null != intent) {
                    intent.putExtra("configType", this.configType)
                    intent.putExtra("configMode", this.configMode)
                    intent.putExtra("roomId", roomId)
                    intent.putExtra("roomName", roomName)
                    intent.putExtra("original_ssid", original_ssid)
                    intent.putExtra("original_bssid", original_bssid)
                    // Read from the edit box and trimmed at tap time, so a password the user typed
                    // replaces the one the model pre-filled.
                    intent.putExtra("original_password", edit_pwd.text.toString().trim())
                    intent.putExtra("original_networkId", original_networkId)
                    // When this returns RESULT_OK under code 99, onActivityResult closes this
                    // screen as well.
                    startActivityForResult(intent, 99)
                }
                // Runs for every tap that passed the checks, even when no intent was built, and
                // saves the current SSID, trimmed password and network id.
                Tool_ThreadPool.getCachedThreadPool().execute(Runnable {
                    val bean = WifiBean()
                    bean.ssid = original_ssid
                    bean.pwd = edit_pwd.text.toString().trim()
                    bean.networkId = original_networkId
                    PriroliaDBOperation.getInstance().insertOrupdateWifi(bean)
                })
            }
            R.id.iv_show_hide_pwd -> setPassWordHideOrShow()
        }
    }

    // Only RESULT_OK is handled, so cancelled results change nothing. Code 111 updates the room,
    // 99 closes the screen, and any other code re-runs checkPermission.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    111 -> {
                        val roomId = data?.getStringExtra("id")!!
                        val roomName = data.getStringExtra("roomName")!!
                        // If the picker returns an empty id or name, the previous room is kept.
                        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(roomName)) {
                            this.roomId = roomId
                            this.roomName = roomName
                            Tool_Utlis.runOnUIThread(Runnable {
                                tv_room_name.text = roomName
                            })
                        }
                    }
                    99 -> {
                        onBackPressed()
                    }
                    else -> {
                        checkPermission()
                    }
                }
            }
        }
    }

    // A grant re-enters checkPermission to continue with the next check. A denial, or an empty
    // result array, shows the prohibit tip.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PermissionType.PERMISSION_TYPE_FINE_LOCATION -> {
                // Only one permission is requested under this code, so its result, when present, is at index 0.
                if (grantResults.isNotEmpty() && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                    checkPermission()
                } else {
                    showPermissionTip(PermissionType.PERMISSION_TYPE_FINE_LOCATION_PROHIBIT)
                }
            }
        }
    }

    // The icon's selected state tracks whether the password is visible. Changing inputType can
    // move the cursor, so setSelection puts it back at the end; for example, with "abc" the cursor
    // is set to 3.
    private fun setPassWordHideOrShow() {
        if (!iv_show_hide_pwd.isSelected) {
            edit_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            Selection.setSelection(edit_pwd.text as Spannable?, edit_pwd.text.length)
            iv_show_hide_pwd.isSelected = true
        } else {
            edit_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            Selection.setSelection(edit_pwd.text as Spannable?, edit_pwd.text.length)
            iv_show_hide_pwd.isSelected = false
        }
    }
}
