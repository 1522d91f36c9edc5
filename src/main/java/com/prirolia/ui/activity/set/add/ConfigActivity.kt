/*
 * Drives one device-pairing screen: it reads the device type, pairing mode, room and Wi-Fi
 * credentials from the launching intent, creates the one matching config model, and starts pairing
 * once location, Wi-Fi and (for BLE gateways) Bluetooth checks pass. The model reports back
 * through the ConfigListener callbacks, which map each outcome onto the numbered UI states of
 * configState. Every UI change is posted to a single main-looper Handler, and each configState
 * call first clears that handler's queue, so only the latest state is applied. Success shows state
 * 2 and finishes with RESULT_OK one second later; stopping the screen stops pairing and
 * unregistering happens in onDestroy.
 */
package com.prirolia.ui.activity.set.add

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.ConfigListener
import com.prirolia.other.R
import com.prirolia.ui.activity.device.camerays.model.CameraYSConfigModel
import com.prirolia.ui.activity.set.add.model.ConfigGateWayBleModel
import com.prirolia.ui.activity.set.add.model.ConfigGateWayOnekeyModel
import com.prirolia.ui.activity.set.add.model.ConfigSafeGateWayOnekeyModel
import com.prirolia.ui.activity.set.add.model.ConfigWSDKCameraModel
import com.prirolia.ui.activity.set.add.model.ConfigYkanOneKeyModel
import com.prirolia.utils.PermissionType
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.RippleBackground

/**
 * The activity is both the click listener for its buttons and the ConfigListener passed to
 * whichever model init creates.
 */
class ConfigActivity : BaseActivity(),ConfigListener {
    private var configType = "" //WSDKCamera  YSCamera  YkanGateWay  SafeGateWay  GateWay
    private var configMode = "" //  YSCamera：wireless ,wired ,hotspot  GateWay：ONEKEY_MODE,BLE_MODE
    /**
     * Read from the intent only for GateWay in BLE_MODE; it stays empty otherwise and is only
     * passed to the BLE model.
     */
    private var mac = ""

    /**
     * uid is read for both camera types, rc only for YSCamera; for other types both stay empty.
     */
    private var uid = ""
    private var rc = ""
    private var roomId = ""
    private var roomName = ""
    /**
     * Wi-Fi details handed to the models; original_networkId falls back to 0 when the extra is
     * absent.
     */
    private var original_ssid = ""
    private var original_bssid = ""
    private var original_password = ""
    private var original_networkId = 0

    private var handler: Handler? = null
    private var configGateWayBleModel: ConfigGateWayBleModel? = null
    private var configGateWayOnekeyModel: ConfigGateWayOnekeyModel? = null
    private var configSafeGateWayOnekeyModel: ConfigSafeGateWayOnekeyModel? = null
    private var configWSDKCameraModel: ConfigWSDKCameraModel? = null
    private var configYSCameraModel: CameraYSConfigModel? = null
    private var configYkanOneKeyModel: ConfigYkanOneKeyModel? = null

    /**
     * Creates the main-looper Handler on first use and caches it, so every post runs its view work
     * on the main thread whichever thread called in, and all posts share one queue that
     * removeCallbacksAndMessages can clear.
     */
    private val getHandler: Handler?
        get()
        {
            var allHandler=this.handler;

            if (  allHandler==null)
            {
                allHandler=Handler(Looper.getMainLooper());
            }

            this.handler=allHandler;
            return allHandler;
        }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        // Keeps the screen on while pairing runs, so the device does not sleep during a long scan.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initParams must run first: initView, init and startConfig all branch on configType and
        // configMode.
        initParams();
        initView();
        initListener();
        init();
        // Runs the checks again after init has already called startConfig; the result is ignored
        // here.
        checkPermission()
    }

    /**
     * Checks in a fixed order (location permission, location service, Wi-Fi enabled, connected to
     * Wi-Fi) and stops at the first failure, showing only that one prompt; it returns true only
     * when all four pass.
     */
    private fun checkPermission(): Boolean
    {
        if (checkfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            applyPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PermissionType.PERMISSION_TYPE_FINE_LOCATION);
            return false;
        }

        if (!isLocatonServiceEnable(this))
        {
            showPermissionTip(PermissionType.PERMISSION_TYPE_LOCATION_SERVICE);
            return false;
        }
        if (!isWifiEnabled(this))
        {
            showPermissionTip(PermissionType.PERMISSION_TYPE_WIFI);
            return false;
        }
        if (!isWiFi(this))
        {
            showPermissionTip(PermissionType.PERMISSION_TYPE_WIFI_CONTENT);
            return false;
        }

        return true;
    }

    private fun initParams()
    {
        configType = intent.getStringExtra("configType");
        configMode = intent.getStringExtra("configMode");
        roomId = intent.getStringExtra("roomId");
        roomName = intent.getStringExtra("roomName");
        original_ssid = intent.getStringExtra("original_ssid");
        original_bssid = intent.getStringExtra("original_bssid");
        original_password = intent.getStringExtra("original_password");
        original_networkId = intent.getIntExtra("original_networkId", 0);

        // Only type-specific extras are read here, e.g. YSCamera reads uid and rc, while GateWay
        // with ONEKEY_MODE reads nothing more and leaves mac empty.
        when(configType)
        {
            "WSDKCamera"->{
                uid = intent.getStringExtra("uid");
            }
            "YSCamera"->{
                uid = intent.getStringExtra("uid");
                rc = intent.getStringExtra("rc");
            }
            "GateWay"->{
                if (configMode == "BLE_MODE")
                mac = intent.getStringExtra("mac");
            }
        }
    }

    private fun initView()
    {

        when(configType)
        {
            "WSDKCamera"->{
                initTitle("配置摄像头");
            }
            "YSCamera"->{
                initTitle(getResString(R.string.o_config_camera));
            }
            "GateWay"->{
                initTitle("配置网关");
            }
            "YkanGateWay"->{
                initTitle("配置小苹果");
            }
            "SafeGateWay"->{
                initTitle("配置安防网关");
            }
        }


        // State 0 clears the tip, stops the ripple and hides both buttons before pairing starts.
        configState(0)
    }

    private fun initListener()
    {
        findViewById<ImageView>(R.id.img_return_1).setOnClickListener(this);
        findViewById<TextView>(R.id.txt_cancel).setOnClickListener(this);
        findViewById<TextView>(R.id.txt_agin).setOnClickListener(this);
    }

    private fun init()
    {
        // Creates at most one model: one per type, with GateWay choosing by configMode. All other
        // model fields stay null, so the ?. calls in stopConfig, onDestroy and configState do
        // nothing for them. Each model is registered and given its listener before startConfig
        // uses it.
        when(configType)
        {
            "WSDKCamera"->{
                configWSDKCameraModel = ConfigWSDKCameraModel();
                configWSDKCameraModel?.register();
                configWSDKCameraModel?.setConfigCameraListener(this,this);
            }
            "YSCamera"->{
                 configYSCameraModel = CameraYSConfigModel();
                configYSCameraModel?.register();
                configYSCameraModel?.setConfigCameraListener(this,this);
            }
            "GateWay"->{
                when(configMode){
                    "BLE_MODE"->{
                        configGateWayBleModel = ConfigGateWayBleModel();
                        configGateWayBleModel?.register();
                        configGateWayBleModel?.setConfigGateWayBleListener(this,this);
                    }
                    "ONEKEY_MODE"->{
                        configGateWayOnekeyModel = ConfigGateWayOnekeyModel();
                        configGateWayOnekeyModel?.register();
                        configGateWayOnekeyModel?.setConfigGateWayOnekeyListener(this,this);
                    }
                }
            }
            "YkanGateWay"->{
                configYkanOneKeyModel = ConfigYkanOneKeyModel();
                configYkanOneKeyModel?.register();
                // This model's listener setter takes only the listener, unlike the others, which
                // also get the activity.
                configYkanOneKeyModel?.setConfigYkanOnekeyListener(this);
            }
            "SafeGateWay"->{
                configSafeGateWayOnekeyModel = ConfigSafeGateWayOnekeyModel();
                configSafeGateWayOnekeyModel?.register();
                configSafeGateWayOnekeyModel?.setConfigGateWayOnekeyListener(this,this);
            }
        }

        // Called last so the model created above exists when pairing starts.
        startConfig();
    }

    override fun onStop() {
        super.onStop()
        // Clearing the queue here also cancels a pending finish posted by resultAddSuccess.
        getHandler?.removeCallbacksAndMessages(null)
        getHandler?.post(object : Runnable {
            override fun run() {
                findViewById<RippleBackground>(R.id.rippleBackground)?.stopRippleAnimation();
            }
        });
        // stopConfig ends by posting state 3, so a stopped screen shows the retry button when it
        // returns.
        stopConfig();
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only models init created are non-null, so only those are unregistered.
        configGateWayOnekeyModel?.unregister()
        configGateWayBleModel?.unregister()
        configSafeGateWayOnekeyModel?.unregister()
        configWSDKCameraModel?.unregister()
        configYSCameraModel?.unregister()
        configYkanOneKeyModel?.unregister()
    }

    override fun onClick(view: View, id: Int)
    {
        when( id)
        {
            R.id.img_return_1->
            {
                onBackPressed()
            }
            R.id.txt_cancel->
            {
                // stopConfig already posts state 3; this second call clears that post and queues
                // the same state again, so it is applied once.
                stopConfig();
                configState(3)
            }
            // Retry goes back through startConfig, so all checks run again before anything
            // restarts.
            R.id.txt_agin-> startConfig()
        }
    }

    private fun startConfig()
    {
        // Starts nothing while any precondition is unmet; the prompt shown by checkPermission and
        // the retry button are the only feedback.
        if (!checkPermission())
        {
            configState(3)
            return;
        }

        // For YSCamera, state 1 is set even when configMode matches none of the three branches and
        // nothing was started; the wired branch passes no Wi-Fi credentials.
        when(configType)
        {
            "WSDKCamera"->{
                configWSDKCameraModel?.startConfig(uid,original_ssid,original_bssid,original_password,original_networkId,roomId,roomName)
                configState(1);
            }
            "YSCamera"->{
                when(configMode)
                {
                    "wireless"->{
                        configYSCameraModel?.startConfig(this,uid,rc,original_ssid,original_password,roomId,roomName)
                    }
                    "wired"->{
                        configYSCameraModel?.startConfig(this,uid,rc,roomId,roomName)
                    }
                    "hotspot"->{
                        configYSCameraModel?.startAPConfig(this,uid,rc,original_ssid,original_password,roomId,roomName)
                    }
                }
                configState(1);
            }
            "GateWay"->{
                when(configMode)
                {
                    "BLE_MODE"->{
                        // BLE_MODE also needs Bluetooth on; without it the retry button is shown
                        // instead of the pairing state.
                        if (!isBleEnable(this))
                        {
                            showPermissionTip(PermissionType.PERMISSION_TYPE_BLE);
                            configState(3)
                            return;
                        }
                        configGateWayBleModel?.startConfig(original_ssid,original_password,mac,roomId,roomName)
                        configState(1);
                    }

                    "ONEKEY_MODE"->{
                        configGateWayOnekeyModel?.startConfig(original_ssid,original_password,original_networkId,roomId,roomName)
                        configState(1);
                    }
                }
            }
            "YkanGateWay"->{
                configYkanOneKeyModel?.startConfig(this,original_ssid,original_password,roomId,roomName)
                configState(1);
            }
            "SafeGateWay"->{
                // This model also gets the BSSID and network id, as the WSDK camera model does.
                configSafeGateWayOnekeyModel?.startConfig(this,original_ssid,original_bssid,original_password,original_networkId,roomId,roomName)
                configState(1);
            }
        }
    }

    /**
     * Stops every model field; null ones are skipped. The gateway one-key and safe-gateway models
     * are also cleared, and the WSDK camera model only has clearConfig called.
     */
    private fun stopConfig()
    {
        configGateWayOnekeyModel?.stopConfig()
        configGateWayOnekeyModel?.clear()
        configGateWayBleModel?.stopConfig()
        configSafeGateWayOnekeyModel?.stopConfig()
        configSafeGateWayOnekeyModel?.clear()
        configWSDKCameraModel?.clearConfig()
        configYkanOneKeyModel?.stopConfig()
        configYSCameraModel?.stopConfig()
        configState(3)
    }

    /**
     * State codes: 0 idle, 1 pairing with cancel, 2 success, 3 ended or failed with retry, 4 timed
     * out with retry. Any other value applies no change but still clears the queue, dropping
     * earlier pending states and a pending finish.
     */
    private fun configState(state: Int) {
        getHandler?.removeCallbacksAndMessages(null)
        getHandler?.post(object : Runnable {
            override fun run() {
                when(state)
                {
                    0->{
                        findViewById<TextView>(R.id.txt_config_tip).setText(" ")
                        findViewById<RippleBackground>(R.id.rippleBackground)?.stopRippleAnimation();
                        findViewById<TextView>(R.id.txt_cancel).visibility=View.GONE
                        findViewById<TextView>(R.id.txt_agin).visibility=View.GONE
                    }
                    1->{//配网中"开始扫描
                        findViewById<TextView>(R.id.txt_config_tip).text = getResString(R.string.o_tip_pairing)
                        findViewById<RippleBackground>(R.id.rippleBackground)?.startRippleAnimation();
                        findViewById<TextView>(R.id.txt_cancel).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.txt_agin).visibility=View.GONE
                    }
                    2->{//匹配成功
                        findViewById<TextView>(R.id.txt_config_tip).text = getResString(R.string.o_tip_math_success)
                        findViewById<RippleBackground>(R.id.rippleBackground)?.stopRippleAnimation();
                        findViewById<TextView>(R.id.txt_cancel).visibility=View.GONE
                        findViewById<TextView>(R.id.txt_agin).visibility=View.GONE
                    }
                    3->{//扫描结束
                        findViewById<TextView>(R.id.txt_config_tip).text = getResString(R.string.o_tip_math_fail)
                        findViewById<RippleBackground>(R.id.rippleBackground)?.stopRippleAnimation();
                        findViewById<TextView>(R.id.txt_cancel).visibility=View.GONE
                        findViewById<TextView>(R.id.txt_agin).visibility=View.VISIBLE
                        // States 3 and 4 also stop the YS camera model and mark it failed, so any
                        // path to these states ends that model's pairing.
                        configYSCameraModel?.stopConfig()
                        configYSCameraModel?.isFail=true;
                    }
                    4->{  //配网超时
                        findViewById<TextView>(R.id.txt_config_tip).text = getResString(R.string.o_tip_config_timeout)
                        findViewById<RippleBackground>(R.id.rippleBackground)?.stopRippleAnimation();
                        findViewById<TextView>(R.id.txt_cancel).visibility=View.GONE
                        findViewById<TextView>(R.id.txt_agin).visibility=View.VISIBLE
                        configYSCameraModel?.stopConfig()
                        configYSCameraModel?.isFail=true;
                    }
                }
            }
        });
    }

    override fun resultAddSuccess() {
        getHandler?.removeCallbacksAndMessages(null)
        configState(2)
        // Queued after configState(2) has cleared the queue, so it survives that call. Example:
        // success at 0 ms shows the success tip, then finishes at 1000 ms unless a later
        // configState call or onStop clears the queue first.
        getHandler?.postDelayed(object : Runnable {
            override fun run() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 1000);
    }

    /**
     * Acts only for a wired YS camera by showing the ended state and a toast; for every other type
     * and mode the callback is ignored.
     */
    override fun notSupportedConfig() {
        if (configType == "YSCamera")
        {
            if (configMode=="wired"){
                configState(3);
                Tool_Utlis.showToast("未检测到设备连接网线")
            }

        }

    }
    /**
     * The device was already added: ends the attempt with retry shown and a toast.
     */
    override fun resultAdded() {
        configState(3)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_device_is_added))
    }

    /**
     * No record exists for the device, so the attempt ends the same way as a plain failure, with a
     * toast added.
     */
    override fun resultNoRecord() {
        configState(3)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_device_no_record))
    }

    /**
     * Timeout gets its own state 4, which differs from 3 only in the tip text.
     */
    override fun configTimeOut() {
        configState(4)
    }

    override fun configFail() {
        configState(3)
    }
}
