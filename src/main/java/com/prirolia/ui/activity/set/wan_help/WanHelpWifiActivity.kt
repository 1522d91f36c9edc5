/*
 * Collects the Wi-Fi name and password that the selected device should join and forwards them,
 * with the device and MAC, to WanHelpConfigActivity. ConfigInfoModel looks up the phone's current
 * Wi-Fi, and its listener fills the SSID field and the password box. If it reports no Wi-Fi, the
 * listener opens NoWifiActivity and leaves this screen. NetWorkManager reports network type
 * changes to onNetType: on Wi-Fi the search is repeated, and on mobile data or no network the
 * fields are cleared. original_ssid is shared by both callbacks and the confirm button.
 */
package com.prirolia.ui.activity.set.wan_help

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnConfigInfoListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.set.add.guide.NoWifiActivity
import com.prirolia.ui.activity.set.add.model.ConfigInfoModel
import com.prirolia.utils.Tool_Utlis
import com.prirolia.utils.network.NetType
import com.prirolia.utils.network.NetWorkManager
import com.prirolia.utils.network.OnNetWorkListener
import android.net.wifi.WifiInfo
import kotlinx.android.synthetic.main.activity_wan_help_wifi.*

/**
 * 配网硬件连接网络的页面
 */
class WanHelpWifiActivity : BaseActivity(), OnNetWorkListener {

    private var model: ConfigInfoModel? = null
    // Builds the model on first use and caches it, so initData and onNetType share one instance
    // and the listener registered on it.
    private fun getModel(): ConfigInfoModel = model ?: ConfigInfoModel().also { model = it }

    // Set in onCreate from the "wan" extra; the cast requires the starting Intent to carry a
    // BaseBean under that key.
    private lateinit var damageWan: BaseBean
    // Empty until a Wi-Fi lookup succeeds, and reset to empty whenever the phone leaves Wi-Fi.
    private var original_ssid = "" //当前WiFi的SSID
    private var mac: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wan_help_wifi)

        damageWan = intent.getSerializableExtra("wan") as BaseBean
        mac = intent.getStringExtra("mac") ?: ""
        initView()
        initData()
        initListener()
        // Network type changes are delivered to onNetType.
        netWorkManager = NetWorkManager(this, this)
    }

    private fun initListener() {
        tv_replace.setOnClickListener(this)
    }

    private fun initView() {
        initTitle("")
    }

    private fun initData() {
        getModel()?.setConfigInfoListener(this, object : SimpleOnConfigInfoListener() {
            override fun wifiInfo(
                wifiInfo: WifiInfo,
                ssid: String,
                pwd: String,
                bssid: String,
                ip: String,
                encryptType: Int,
                networkId: Int,
            ) {
                super.wifiInfo(wifiInfo, ssid, pwd, bssid, ip, encryptType, networkId)
                original_ssid = ssid
                // original_ssid is stored right away, but the view updates are posted to the UI
                // thread, since this callback touches the SSID label and the password box.
                Tool_Utlis.runOnUIThread { tv_wifi_ssid.text = ssid
                    edit_pwd.setText(pwd)}

            }

            override fun resultNoWifi() {
                super.resultNoWifi()
                startActivity(Intent(this@WanHelpWifiActivity, NoWifiActivity::class.java).putExtra("configType", ""))
                // Leaves this screen after opening NoWifiActivity, so no Wi-Fi form stays open
                // without a network to fill it.
                onBackPressed()
            }

        })
        getModel()?.searchWIFI()
    }

    override fun onClick(view: View, vId: Int) {
        when (vId) {
            R.id.iv_show_hide_pwd -> setPassWordHideOrShow()
            R.id.tv_replace -> {
                //连接设备网络
                var password = edit_pwd.text.toString()
                //去除密码的前后空格
                password = password.trim()
                // Passes the detected SSID, the trimmed password, the device from the previous
                // screen and the MAC extra on to the configuration step.
                startActivity(Intent(this, WanHelpConfigActivity::class.java)
                    .putExtra("ssid",original_ssid)
                    .putExtra("ssidPsw", password)
                    .putExtra("wan", damageWan)
                    .putExtra("mac",mac)
                )

            }
        }
    }


    // The eye icon's selected state is the toggle. Unselected switches the box to visible-password
    // input, and selected switches it back to hidden password input. Either way the cursor is then
    // placed at the end of the text.
    private fun setPassWordHideOrShow() {
        val b = iv_show_hide_pwd.isSelected
        if (!b) {
            //设置EditText文本为可见的
            edit_pwd!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            Selection.setSelection((edit_pwd!!.text as Spannable), edit_pwd!!.text.length)
            iv_show_hide_pwd.isSelected = true
        } else {

            edit_pwd!!.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            Selection.setSelection((edit_pwd!!.text as Spannable), edit_pwd!!.text.length)
            iv_show_hide_pwd.isSelected = false
        }
    }

    private var netWorkManager: NetWorkManager? = null

    override fun onNetType(netType: NetType?) {
        when (netType) {
            NetType.WIFI -> getModel()?.searchWIFI()
            // On mobile data there is no Wi-Fi to pass on, so the SSID and password are cleared
            // and the next confirm sends empty values.
            NetType.CMNET, NetType.CMWAP -> {
                original_ssid = ""
                tv_wifi_ssid.text = ""
                edit_pwd.setText("")
            }
            NetType.NONE -> {
                original_ssid = ""
                tv_wifi_ssid.text = ""
                edit_pwd.setText("")
            }
            else -> {
            }
        }
    }
}
