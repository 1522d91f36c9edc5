/*
 * Drives a screen that swaps the address of the gateway passed as "wan" for the scanned one, then
 * confirms the result, showing one of four visual states. onCreate reads the intent extras, draws
 * the idle state and registers both models. startConfig then checks location, Wi-Fi and Bluetooth,
 * asks WanHelpMacReplaceModel to replace the old address with the new one, and shows the
 * in-progress state. When the swap reports back, the flow either runs a Bluetooth network
 * configuration with the given SSID or, with no SSID, waits ten seconds and asks whether the
 * device is online. Every outcome ends in configState, which applies the matching UI on the main
 * thread and records currentState for onStop and the retry button.
 */
package com.prirolia.ui.activity.set.wan_help

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.ConfigListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.set.add.model.ConfigGateWayBleModel
import com.prirolia.ui.activity.set.helper.HelperActivity
import com.prirolia.ui.activity.set.wan_help.model.WanHelpMacReplaceModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.PermissionType
import com.prirolia.view.RippleBackground

class WanHelpConfigActivity : BaseActivity() {

    /**
     * Performs the address swap and the online check; registered in init and unregistered in
     * onDestroy.
     */
    var model = WanHelpMacReplaceModel()
    /**
     * Created in init, so it stays null until onCreate has read the intent; calls through ?. do
     * nothing before then.
     */
    var configGateWayBleModel: ConfigGateWayBleModel? = null
    /**
     * The gateway from the "wan" extra; its sn, groupid and place feed the swap and the network
     * configuration.
     */
    lateinit var damageWan: BaseBean
    /**
     * Empty unless the "ssid" extra is set; an empty value makes startConfig run the online check
     * instead of a Bluetooth configuration.
     */
    var ssid = ""
    var ssidPsw = ""
    /**
     * The gateway's sn without its first two characters, e.g. sn "00A1B2C3D4E5F6" gives
     * "A1B2C3D4E5F6"; the online check puts "00" back in front.
     */
    var oldMac = ""
    private var newMac = ""
    private var mHandler: Handler? = null
    /**
     * 0 idle, 1 in progress, 2 success, 3 failure; written only inside the posted block of
     * configState, so it holds the state last drawn, not the last one requested.
     */
    private var currentState = 0

    /**
     * Creates the main-looper handler lazily and reuses it, so configState and onStop cancel each
     * other's pending posts on the same queue.
     */
    private fun getHandler(): Handler? {
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        return mHandler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wan_help_config)
        // Keeps the screen on while the configuration runs, which can include the ten-second wait.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // initParams must run first because startConfig, reached through init, uses oldMac, newMac
        // and damageWan. If startConfig passes its checks, its configState(1) removes the
        // still-pending state 0 post, so only state 1 is drawn.
        initParams()
        initView()
        initListener()
        init()
    }

    private fun initParams() {
        // Throws if the "wan" extra is missing or not a BaseBean; oldMac is derived from it below,
        // so this assignment has to come first.
        damageWan = intent.getSerializableExtra("wan") as BaseBean
        newMac = intent.getStringExtra("mac")
        ssid = intent.getStringExtra("ssid") ?: ""
        ssidPsw = intent.getStringExtra("ssidPsw") ?: ""
        oldMac = damageWan.sn.substring(2)
    }

    /**
     * Checks, in this order, location permission, location service, Wi-Fi switched on and Wi-Fi
     * connected. It returns false at the first check that fails, after requesting the permission
     * or showing the matching tip. A non-zero checkfPermission result counts as not granted.
     */
    private fun checkPermission(): Boolean {
        if (checkfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != 0
        ) {
            applyPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                PermissionType.PERMISSION_TYPE_FINE_LOCATION
            )
            return false
        }
        if (!isLocatonServiceEnable(this)) {
            showPermissionTip(PermissionType.PERMISSION_TYPE_LOCATION_SERVICE)
            return false
        }
        if (!isWifiEnabled(this)) {
            showPermissionTip(PermissionType.PERMISSION_TYPE_WIFI)
            return false
        }
        if (!isWiFi(this)) {
            showPermissionTip(PermissionType.PERMISSION_TYPE_WIFI_CONTENT)
            return false
        }
        return true
    }

    private fun initView() {
        initTitle("")
        configState(0)
    }

    /**
     * Registers both models before startConfig, and maps every ConfigListener outcome other than
     * resultAddSuccess to the failure state 3.
     */
    private fun init() {
        model.register()
        configGateWayBleModel = ConfigGateWayBleModel()
        configGateWayBleModel?.register()
        configGateWayBleModel?.setConfigGateWayBleListener(this, object : ConfigListener {
            override fun resultNoRecord() {
                configState(3)
            }

            override fun notSupportedConfig() {
                configState(3)
            }

            override fun configFail() {
                configState(3)
            }

            override fun configTimeOut() {
                configState(3)
            }

            override fun resultAdded() {
                configState(3)
            }

            override fun resultAddSuccess() {
                configState(2)
            }

        })
        startConfig()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.img_return_1).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_agin).setOnClickListener(this)
    }

    /**
     * Leaving the screen aborts an unfinished configuration and ends in the failure state, so the
     * user sees Retry on return.
     */
    override fun onStop() {
        super.onStop()
        // Drops pending state changes and stops the ripple; a run that has already reached success
        // is left alone, and any other state is stopped.
        getHandler()?.removeCallbacksAndMessages(null)
        getHandler()?.post {
            findViewById<RippleBackground>(R.id.rippleBackground)?.stopRippleAnimation()
        }
        if (currentState != 2) {
            stopConfig()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        configGateWayBleModel?.unregister()
        model.unregister()
    }

    /**
     * 开始配置
     */
    private fun startConfig() {
        if (!checkPermission()) {
            return
        }
        // Bluetooth is checked apart from checkPermission and is required before the swap even
        // when no Bluetooth configuration follows.
        if (!isBleEnable(this)) {
            showPermissionTip(PermissionType.PERMISSION_TYPE_BLE)
            return
        }
        // The swap is asynchronous: configState(1) below runs right away, and the final state
        // comes later from this callback.
        model.replaceMac(oldMac, newMac, object : WanHelpMacReplaceModel.MacReplaceListener {
            override fun callback() {
                // With an SSID, the gateway is configured over Bluetooth and the ConfigListener
                // set in init reports the outcome.
                if (!TextUtils.isEmpty(ssid)) {
                    configGateWayBleModel?.startConfig(
                        ssid,
                        ssidPsw,
                        oldMac,
                        damageWan.groupid,
                        damageWan.place,
                        true
                    )
                } else {
                    // Without an SSID, waits 10000 ms, then asks whether "00" plus oldMac is
                    // online: online gives success 2, offline gives failure 3.
                    findViewById<ImageView>(R.id.iv_state_icon).postDelayed({
                        model.ontainDeviceState(
                            "00" + oldMac,
                            object : WanHelpMacReplaceModel.DeviceOnlineListener {
                                override fun state(isOnLine: Boolean) {
                                    if (isOnLine) {
                                        configState(2)
                                    } else {
                                        configState(3)
                                    }
                                }
                            })
                    }, 10000)
                }
            }
        })
        configState(1)
    }

    /**
     * 停止配置
     */
    private fun stopConfig() {
        // Cancels the Bluetooth configuration and shows failure, which puts the retry label on
        // txt_agin.
        configGateWayBleModel?.stopConfig()
        configState(3)
    }

    /**
     * Removes any pending post before posting the new one, so when several states are requested in
     * quick succession only the last is drawn. The UI work always runs on the main looper,
     * whatever thread calls this.
     */
    fun configState(state: Int) {
        getHandler()?.removeCallbacksAndMessages(null)
        getHandler()?.post {
            currentState = state
            when (state) {
                0 -> {
                    findViewById<TextView>(R.id.txt_config_tip).text = " "
                    findViewById<TextView>(R.id.txt_config_tip).setTextColor(getResColor(R.color.text_default_1))
                    findViewById<ImageView>(R.id.iv_state_icon).setImageResource(R.drawable.ic_wan_help_replace)
                    findViewById<RippleBackground>(R.id.rippleBackground)?.stopRippleAnimation()
                    findViewById<TextView>(R.id.txt_cancel).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_agin).visibility = View.GONE
                }
                1 -> {
                    findViewById<TextView>(R.id.txt_config_tip).text = getResString(R.string.o_replacing)
                    findViewById<TextView>(R.id.txt_config_tip).setTextColor(getResColor(R.color.text_default_1))
                    findViewById<ImageView>(R.id.iv_state_icon).setImageResource(R.drawable.ic_wan_help_replace)
                    findViewById<RippleBackground>(R.id.rippleBackground)?.startRippleAnimation()
                    findViewById<TextView>(R.id.txt_cancel).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_agin).visibility = View.GONE
                }
                // Success switches txt_agin to the finish label and shows a one-button hint
                // dialog; onClick relies on that label to open HelperActivity.
                2 -> {
                    findViewById<TextView>(R.id.txt_config_tip).text = getResString(R.string.o_tip_math_success)
                    findViewById<TextView>(R.id.txt_config_tip).setTextColor(getResColor(R.color.text_default_1))
                    findViewById<ImageView>(R.id.iv_state_icon).setImageResource(R.drawable.ic_wan_help_success)
                    findViewById<RippleBackground>(R.id.rippleBackground)?.stopRippleAnimation()
                    findViewById<TextView>(R.id.txt_cancel).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_agin).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_agin).text = getString(R.string.o_carry_out)

                    DialogWithTip(this).apply {
                        show()
                        setMessage(getResString(R.string.o_tip_wan_hlpe_hint6))
                        setTypeOne(getResString(R.string.o_oh_i_see))
                    }
                }
                // Failure gives txt_agin the retry string, which onClick compares against to
                // restart startConfig.
                3 -> {
                    findViewById<TextView>(R.id.txt_config_tip).text = getResString(R.string.o_tip_rescue_failed)
                    findViewById<TextView>(R.id.txt_config_tip).setTextColor(Color.parseColor("#EA4E3D"))
                    findViewById<ImageView>(R.id.iv_state_icon).setImageResource(R.drawable.ic_wan_help_fail)
                    findViewById<RippleBackground>(R.id.rippleBackground)?.stopRippleAnimation()
                    findViewById<TextView>(R.id.txt_cancel).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_agin).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_agin).text = getString(R.string.o_retry)
                }
            }
        }
    }

    /**
     * The txt_agin branch tells the two end states apart by the button's current text: the retry
     * label from state 3 restarts the flow, and any other label, such as the one set in state 2,
     * opens HelperActivity.
     */
    override fun onClick(iv: View, id: Int) {
        when (id) {
            R.id.img_return_1 -> {
                onBackPressed()
            }
            R.id.txt_agin -> {
                if (getString(R.string.o_retry) == findViewById<TextView>(R.id.txt_agin).text.toString()) {
                    startConfig()
                } else {
                    startActivity(Intent(this, HelperActivity::class.java))
                }
            }
        }
    }
}
