/*
 * Runs the hotspot (AP) pairing screen for a gateway device and shows a four-step progress list:
 * connect to the device hotspot, connect to the router, send data, and bind the device. onCreate
 * reads room, scan result and the phone's current Wi-Fi details from the intent, then initData
 * hands them to ConfigGateWayHotspotModel and starts configuration. The model reports back through
 * configState and the result callbacks, which update the rows, the ripple animation and the
 * buttons. isStart and currentConfigState, shared between these callbacks and the click handlers,
 * decide whether back asks for confirmation and where a retry starts.
 */
package com.prirolia.ui.activity.set.add

import android.content.Intent
import android.net.wifi.ScanResult
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.ui.activity.set.add.model.ConfigGateWayHotspotModel
import com.prirolia.ui.activity.set.help.HelpActivity
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.RippleBackground

/**
 * Acts as the model's listener, so the model calls configState for step progress and resultAdd,
 * resultAdded or resultNoRecord for the final outcome.
 */
class ConfigHotspotActivity : BaseActivity(), ConfigGateWayHotspotModel.ConfigGateWayHotspotListener {

    /**
     * Created lazily through getHandler and bound to the main looper, so all posted work runs on
     * the UI thread.
     */
    private var handler: Handler? = null
    /**
     * Read only through getConfigGateWayHotspotModel, which creates it on first use so that every
     * later call reaches the same instance.
     */
    private var configGateWayHotspotModel: ConfigGateWayHotspotModel? = null
    /**
     * While true, onBackPressed asks for confirmation before leaving; every path that ends pairing
     * clears it first so that back closes the screen directly.
     */
    private var isStart = false // 是否开始

    /**
     * Filled from the intent in onCreate; configType picks the title and is passed to the model
     * and to ConfigInfoActivity on a full restart.
     */
    private var configType = ""
    private var roomId = ""
    private var roomName = ""
    private var scanResult: ScanResult? = null

    /**
     * The phone's Wi-Fi details from before pairing; they are only passed on to the model in
     * initData.
     */
    private var original_ssid = ""
    private var original_password = ""
    private var original_networkId = 0

    /**
     * Index of the last step the model reported, 0 to 3; -1 means no step yet. The retry button
     * reads it to choose where to restart.
     */
    private var currentConfigState = -1

    /**
     * Returns the cached model or creates and stores a new one, so repeated calls in initData and
     * onDestroy share one instance.
     */
    private val getConfigGateWayHotspotModel: ConfigGateWayHotspotModel
        get() {
            val model = configGateWayHotspotModel ?: ConfigGateWayHotspotModel()
            configGateWayHotspotModel = model
            return model
        }

    /**
     * Same lazy pattern as the model getter: the first call creates a Handler on the main looper
     * and later calls reuse it.
     */
    private val getHandler: Handler
        get() {
            val mainHandler = handler ?: Handler(Looper.getMainLooper())
            handler = mainHandler
            return mainHandler
        }

    /**
     * Reads every extra before initView and initData, because initData forwards these values to
     * the model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config_hotspot)
        // Each string extra is assigned to a non-null field, so the launching intent is expected
        // to supply configType, roomId, roomName and the original_* values.
        configType = intent.getStringExtra("configType")
        roomId = intent.getStringExtra("roomId")
        roomName = intent.getStringExtra("roomName")
        // The scanResult extra must be present and be a ScanResult; a missing extra fails this
        // non-null cast and onCreate stops here.
        scanResult = intent.getParcelableExtra<Parcelable>("scanResult") as ScanResult

        original_ssid = intent.getStringExtra("original_ssid")
        original_password = intent.getStringExtra("original_password")
        original_networkId = intent.getIntExtra("original_networkId", 0)
        // Keeps the display on while pairing runs, since the steps wait on network activity and
        // not on user input.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initView()
        initData()
    }


    /**
     * Only the two configType values matched here set a title; any other value leaves the title
     * unset. The ripple starts at once to show work in progress.
     */
    private fun initView() {
        when (configType) {
            "GateWay" -> initTitle("AP配置网关")

            "SafeGateWay" -> initTitle("AP配置示例安防网关")
        }
        findViewById<RippleBackground>(R.id.rippleBackground)?.startRippleAnimation()
    }

    /**
     * Order matters: the listener and room and Wi-Fi info are given to the model before
     * startConfig. The host from Tool_SharePreference and the number 221 are passed through
     * unchanged.
     */
    private fun initData() {
        getConfigGateWayHotspotModel?.register()
        getConfigGateWayHotspotModel?.setConfigGateWayHotspotListener(this, this)
        getConfigGateWayHotspotModel?.setRoomInfo(configType, roomId, roomName)
        getConfigGateWayHotspotModel?.setOriginalWifiInfo(original_ssid, original_password, original_networkId, Tool_SharePreference.getHost(), 221)
        // Set before startConfig, so a result callback that clears isStart during or after the
        // start is not overwritten afterwards.
        isStart = true
        getConfigGateWayHotspotModel?.startConfig(scanResult)
    }

    /**
     * Stops the ripple, lets the model clear and unregister, then sets the global reconnect flag,
     * the same as the result callbacks do.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<RippleBackground>(R.id.rippleBackground).stopRippleAnimation()
        // Work is cleared once the screen is destroyed, before the model is unregistered.
        getConfigGateWayHotspotModel?.clear()
        getConfigGateWayHotspotModel?.unregister() // 取消注册
        Tool_Utlis.isAgainConnect = true
    }

    /**
     * Confirmation is shown only while pairing is active; choosing callback type 1 clears isStart
     * and finishes, and any other choice keeps the screen open.
     */
    override fun onBackPressed() {
        if (isStart) {
            val tip = DialogWithTip(this)
            tip.show()
            tip.setMessage(getResString(R.string.o_tip_is_cancel_pair))
            tip.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                override fun callBack(type: Int) {
                    if (type == 1) {
                        isStart = false
                        finish()
                    }
                }
            })
        } else {
            finish()
        }
    }

    /**
     * Return and cancel both go through onBackPressed, so they get the same confirmation while
     * pairing is active.
     */
    override fun onClick(v: View, vId: Int) {
        when (v.id) {
            R.id.img_return_1 -> {
                onBackPressed()
            }

            R.id.txt_cancel -> {
                onBackPressed()
            }

            // Retry depends on the failed step. From step 2 or 3 it restarts at step 2 (send data)
            // with addWIFIDevice and keeps the hotspot and router connections. For example, a bind
            // failure leaves currentConfigState at 3, so retry resends data. A failure at step 0
            // or 1 runs the else branch instead.
            R.id.txt_agin -> {
                /**
                 * 发送数据状态单独处理,其他状态包含当前状态,重新开始
                 */
                if (currentConfigState >= 2) {
                    findViewById<RippleBackground>(R.id.rippleBackground)?.startRippleAnimation()
                    currentConfigState = 2
                    operationDisplay(false)
                    configState(2, true, false)
                    getConfigGateWayHotspotModel?.addWIFIDevice()
                } else {
                    // Full restart. isStart is cleared first so that the onBackPressed below
                    // finishes this screen without the confirm dialog, after ConfigInfoActivity
                    // has been started in HOTSPOT_MODE.
                    currentConfigState = -1
                    isStart = false
                    val intent = Intent(this, ConfigInfoActivity::class.java)
                            .putExtra("configMode", "HOTSPOT_MODE")
                            .putExtra("configType", configType)
                    startActivity(intent)
                    onBackPressed()
                }

            }

            R.id.txt_help -> {
                startActivity(Intent(this, HelpActivity::class.java).putExtra("type", 2))
            }
        }
    }

 
    /**
     * Waits 500 ms on the main handler before the toast and close, giving the last step's success
     * state time to be seen. isStart is cleared before onBackPressed so the screen finishes
     * without asking.
     */
    override fun resultAdd() {
        getHandler?.postDelayed(object : Runnable {
            override fun run() {
                Tool_Utlis.showToast(getResString(R.string.o_tip_add_success))
                Tool_Utlis.isAgainConnect = true
                isStart = false
                onBackPressed()
            }
        }, 500)
    }

    /**
     * Unlike resultAdd, this leaves the screen open; it only ends pairing state and stops the
     * ripple, so the next back press finishes directly.
     */
    override fun resultAdded() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_device_is_added))
        Tool_Utlis.isAgainConnect = true
        isStart = false
        findViewById<RippleBackground>(R.id.rippleBackground).stopRippleAnimation()
    }

    /**
     * Same handling as resultAdded, with a different message.
     */
    override fun resultNoRecord() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_device_no_record))
        Tool_Utlis.isAgainConnect = true
        isStart = false
        findViewById<RippleBackground>(R.id.rippleBackground).stopRippleAnimation()
    }

    /**
     * 操作显示
     */
    private fun operationDisplay(isError: Boolean) {
        // Error layout swaps cancel for retry and help. INVISIBLE, not GONE, keeps each button's
        // space so the row does not shift when they swap.
        if (isError) {
            findViewById<TextView>(R.id.txt_cancel).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt_agin).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_help).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.txt_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_agin).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt_help).visibility = View.INVISIBLE
        }
    }

    /**
     * 步骤操作
     */
    override fun configState(type: Int, isDoing: Boolean, isSuccess: Boolean) {
        // Stored straight away, on the caller's thread, so a retry click sees the newest step even
        // before the posted view update has run.
        currentConfigState = type
        // All view changes are posted to the main-looper handler, so the model may report from any
        // thread.
        getHandler?.post(object : Runnable {
            override fun run() {
                when (type) {
                    0 -> {
                        if (isDoing) {
                            // Step 0 "doing" is where a fresh run begins, so every row and the
                            // buttons are first reset to their idle state.
                            reset()
                            findViewById<TextView>(R.id.txt_state_one).text = getResString(R.string.o_connection_hot_spots_doing)
                            findViewById<ImageView>(R.id.img_circle_one).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.img_circle_one).startAnimation(android.view.animation.AnimationUtils.loadAnimation(this@ConfigHotspotActivity, R.anim.anim_rotate))
                        } else {
                            if (isSuccess) {
                                findViewById<TextView>(R.id.txt_state_one).text = getResString(R.string.o_connection_hot_spots_success)
                                findViewById<ImageView>(R.id.img_state_one).setImageResource(R.drawable.ic_success)
                                findViewById<ImageView>(R.id.img_circle_one).visibility = View.GONE
                                findViewById<ImageView>(R.id.img_circle_one).clearAnimation()

                                // On success each step also marks the next row as in progress, so
                                // its spinner starts without waiting for a separate "doing"
                                // report.
                                findViewById<TextView>(R.id.txt_state_two).text = getResString(R.string.o_connection_router_doing)
                                findViewById<ImageView>(R.id.img_circle_two).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.img_circle_two).startAnimation(android.view.animation.AnimationUtils.loadAnimation(this@ConfigHotspotActivity, R.anim.anim_rotate))
                            } else {
                                findViewById<TextView>(R.id.txt_state_one).text = getResString(R.string.o_connection_hot_spots_fail)
                                findViewById<ImageView>(R.id.img_state_one).setImageResource(R.drawable.ic_fail)
                                findViewById<ImageView>(R.id.img_circle_one).visibility = View.GONE
                                findViewById<ImageView>(R.id.img_circle_one).clearAnimation()
                                // Each failure follows the same pattern: fail icon, stop spinner
                                // and ripple, switch to the error buttons, and show that step's
                                // explanation dialog.
                                findViewById<RippleBackground>(R.id.rippleBackground).stopRippleAnimation()
                                operationDisplay(true)
                                findOrConnectHotspotFailTip() // 连接热点失败提示
                            }
                        }
                    }

                    1 -> {
                        if (isDoing) {
                            findViewById<TextView>(R.id.txt_state_two).text = getResString(R.string.o_connection_router_doing)
                            findViewById<ImageView>(R.id.img_circle_two).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.img_circle_two).startAnimation(android.view.animation.AnimationUtils.loadAnimation(this@ConfigHotspotActivity, R.anim.anim_rotate))

                        } else {
                            if (isSuccess) {
                                findViewById<TextView>(R.id.txt_state_two).text = getResString(R.string.o_connection_router_success)
                                findViewById<ImageView>(R.id.img_state_two).setImageResource(R.drawable.ic_success)
                                findViewById<ImageView>(R.id.img_circle_two).visibility = View.GONE
                                findViewById<ImageView>(R.id.img_circle_two).clearAnimation()

                                findViewById<TextView>(R.id.txt_state_three).text = getResString(R.string.o_send_data_doing)
                                findViewById<ImageView>(R.id.img_circle_three).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.img_circle_three).startAnimation(android.view.animation.AnimationUtils.loadAnimation(this@ConfigHotspotActivity, R.anim.anim_rotate))
                            } else {
                                findViewById<TextView>(R.id.txt_state_two).text = getResString(R.string.o_connection_router_fail)
                                findViewById<ImageView>(R.id.img_state_two).setImageResource(R.drawable.ic_fail)
                                findViewById<ImageView>(R.id.img_circle_two).visibility = View.GONE
                                findViewById<ImageView>(R.id.img_circle_two).clearAnimation()
                                findViewById<RippleBackground>(R.id.rippleBackground).stopRippleAnimation()
                                operationDisplay(true)
                                connectRouterFailTip() // 连接路由器失败提示
                            }
                        }
                    }

                    2 -> {
                        if (isDoing) {
                            findViewById<TextView>(R.id.txt_state_three).text = getResString(R.string.o_send_data_doing)
                            findViewById<ImageView>(R.id.img_circle_three).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.img_circle_three).startAnimation(android.view.animation.AnimationUtils.loadAnimation(this@ConfigHotspotActivity, R.anim.anim_rotate))
                        } else {
                            if (isSuccess) {
                                findViewById<TextView>(R.id.txt_state_three).text = getResString(R.string.o_send_data_success)
                                findViewById<ImageView>(R.id.img_state_three).setImageResource(R.drawable.ic_success)
                                findViewById<ImageView>(R.id.img_circle_three).visibility = View.GONE
                                findViewById<ImageView>(R.id.img_circle_three).clearAnimation()

                                findViewById<TextView>(R.id.txt_state_four).text = getResString(R.string.o_binding_device_doing)
                                findViewById<ImageView>(R.id.img_circle_four).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.img_circle_four).startAnimation(android.view.animation.AnimationUtils.loadAnimation(this@ConfigHotspotActivity, R.anim.anim_rotate))
                            } else {
                                findViewById<TextView>(R.id.txt_state_three).text = getResString(R.string.o_send_data_fail)
                                findViewById<ImageView>(R.id.img_state_three).setImageResource(R.drawable.ic_fail)
                                findViewById<ImageView>(R.id.img_circle_three).visibility = View.GONE
                                findViewById<ImageView>(R.id.img_circle_three).clearAnimation()
                                findViewById<RippleBackground>(R.id.rippleBackground).stopRippleAnimation()
                                operationDisplay(true)
                                sendDataFailTip() // 发送数据失败提示
                            }
                        }
                    }

                    3 -> {
                        if (isDoing) {
                            findViewById<TextView>(R.id.txt_state_four).text = getResString(R.string.o_binding_device_doing)
                            findViewById<ImageView>(R.id.img_circle_four).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.img_circle_four).startAnimation(AnimationUtils.loadAnimation(this@ConfigHotspotActivity, R.anim.anim_rotate))
                        } else {
                            if (isSuccess) {
                                findViewById<TextView>(R.id.txt_state_four).text = getResString(R.string.o_binding_device_success)
                                findViewById<ImageView>(R.id.img_state_four).setImageResource(R.drawable.ic_success)
                                findViewById<ImageView>(R.id.img_circle_four).visibility = View.GONE
                                findViewById<ImageView>(R.id.img_circle_four).clearAnimation()
                                // The final success hides cancel and retry. Help keeps whatever
                                // visibility it already had, so the row holds no active button
                                // while resultAdd closes the screen.
                                findViewById<TextView>(R.id.txt_cancel).visibility = View.GONE
                                findViewById<TextView>(R.id.txt_agin).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.txt_state_four).text = getResString(R.string.o_binding_device_fail)
                                findViewById<ImageView>(R.id.img_state_four).setImageResource(R.drawable.ic_fail)
                                findViewById<ImageView>(R.id.img_circle_four).visibility = View.GONE
                                findViewById<ImageView>(R.id.img_circle_four).clearAnimation()
                                findViewById<RippleBackground>(R.id.rippleBackground).stopRippleAnimation()
                                operationDisplay(true)
                                bindDeviceFailTip() // 绑定设备失败提示
                            }
                        }
                    }
                }
            }
        })
    }

    private fun reset() {
        // Restores all four rows to their idle text and step icons, hides every spinner and shows
        // the in-progress buttons. It is called only when step 0 starts.
        operationDisplay(false)
        findViewById<TextView>(R.id.txt_state_one).text = getResString(R.string.o_connection_hot_spots_doing)
        findViewById<ImageView>(R.id.img_state_one).setImageResource(R.drawable.ic_set_hotspot_0)
        findViewById<ImageView>(R.id.img_circle_one).visibility = View.GONE
        findViewById<ImageView>(R.id.img_circle_one).clearAnimation()

        findViewById<TextView>(R.id.txt_state_two).text = getResString(R.string.o_connection_router)
        findViewById<ImageView>(R.id.img_state_two).setImageResource(R.drawable.ic_set_hotspot_1)
        findViewById<ImageView>(R.id.img_circle_two).visibility = View.GONE
        findViewById<ImageView>(R.id.img_circle_two).clearAnimation()

        findViewById<TextView>(R.id.txt_state_three).text = getResString(R.string.o_send_data)
        findViewById<ImageView>(R.id.img_state_three).setImageResource(R.drawable.ic_set_hotspot_2)
        findViewById<ImageView>(R.id.img_circle_three).visibility = View.GONE
        findViewById<ImageView>(R.id.img_circle_three).clearAnimation()

        findViewById<TextView>(R.id.txt_state_four).text = getResString(R.string.o_binding_device)
        findViewById<ImageView>(R.id.img_state_four).setImageResource(R.drawable.ic_set_hotspot_3)
        findViewById<ImageView>(R.id.img_circle_four).visibility = View.GONE
        findViewById<ImageView>(R.id.img_circle_four).clearAnimation()
    }

    private fun findOrConnectHotspotFailTip() {
        // Skips the dialog when the activity is already finishing, so no dialog is attached to a
        // window that is going away. The other tip methods use the same guard.
        if (isFinishing)
            return
        val tip = DialogWithTip(this)
        tip.show()
        tip.setTitle(getResString(R.string.o_connection_hot_spots_fail))
        tip.setMessage(getResString(R.string.o_tip_hotspot_connect_fail_tip_1))
        // The padding values of 25, 15, 25 and 15 dp are converted to pixels for the current
        // screen; the other left-aligned tips use the same values.
        tip.setMessagePadding(RudenessScreenHelper.dp2px(this, 25f).toInt(), RudenessScreenHelper.dp2px(this, 15f).toInt(), RudenessScreenHelper.dp2px(this, 25f).toInt(), RudenessScreenHelper.dp2px(this, 15f).toInt())
        tip.setMessageGravity(Gravity.LEFT)
        tip.setTypeOne(getResString(R.string.o_oh_i_see))
    }

    private fun connectRouterFailTip() {
        if (isFinishing)
            return
        val tip = DialogWithTip(this)
        tip.show()
        tip.setMessage(getResString(R.string.o_tip_device_is_fast_flash))
        tip.setMessageGravity(Gravity.CENTER)
        // Unlike the other tips, this one asks a question. Its answer either resumes configuration
        // or leads to a second, explanatory dialog.
        tip.setTypeTwo(getResString(R.string.o_no_bright), getResString(R.string.o_bright), object : SimpleOnCallBackListener() {
            override fun callBack(type: Int) {
                // Callback type 1 resumes the model with continueConfig and switches back to the
                // in-progress buttons without resetting the rows.
                if (type == 1) {
                    getConfigGateWayHotspotModel?.continueConfig()
                    operationDisplay(false)
                } else {
                    // Any other answer opens a second dialog explaining the router failure. It is
                    // built from the activity context because this code runs inside the listener
                    // object.
                    val tip = DialogWithTip(this@ConfigHotspotActivity)
                    tip.show()
                    tip.setTitle(getResString(R.string.o_connection_router_fail))
                    tip.setMessage(getResString(R.string.o_tip_connect_router_fail_tip_1))
                    tip.setMessagePadding(RudenessScreenHelper.dp2px(this@ConfigHotspotActivity, 25f).toInt(), RudenessScreenHelper.dp2px(this@ConfigHotspotActivity, 15f).toInt(), RudenessScreenHelper.dp2px(this@ConfigHotspotActivity, 25f).toInt(), RudenessScreenHelper.dp2px(this@ConfigHotspotActivity, 15f).toInt())
                    tip.setMessageGravity(Gravity.LEFT)
                    tip.setTypeOne(getResString(R.string.o_oh_i_see))
                }
            }
        })
    }

    private fun sendDataFailTip() {
        if (isFinishing)
            return
        val tip = DialogWithTip(this)
        tip.show()
        tip.setTitle(getResString(R.string.o_send_data_fail))
        tip.setMessage(getResString(R.string.o_tip_send_data_fail_tip_1))
        tip.setMessagePadding(RudenessScreenHelper.dp2px(this, 25f).toInt(), RudenessScreenHelper.dp2px(this, 15f).toInt(), RudenessScreenHelper.dp2px(this, 25f).toInt(), RudenessScreenHelper.dp2px(this, 15f).toInt())
        tip.setMessageGravity(Gravity.LEFT)
        tip.setTypeOne(getResString(R.string.o_oh_i_see))
    }

    private fun bindDeviceFailTip() {
        if (isFinishing)
            return
        val tip = DialogWithTip(this)
        tip.show()
        tip.setTitle(getResString(R.string.o_binding_device_fail))
        tip.setMessage(getResString(R.string.o_tip_bind_fdevice_tip_1))
        tip.setMessagePadding(RudenessScreenHelper.dp2px(this, 25f).toInt(), RudenessScreenHelper.dp2px(this, 15f).toInt(), RudenessScreenHelper.dp2px(this, 25f).toInt(), RudenessScreenHelper.dp2px(this, 15f).toInt())
        tip.setMessageGravity(Gravity.LEFT)
        tip.setTypeOne(getResString(R.string.o_oh_i_see))
    }
}
