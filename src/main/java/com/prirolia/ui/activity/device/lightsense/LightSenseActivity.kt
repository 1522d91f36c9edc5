/*
 * Shows one light-sense device's state and lets the user switch its power, pair it, choose network
 * or Bluetooth control, open its settings or info screens, or run a device check. The device
 * arrives as a serialized BaseBean extra. LightSenseModel is registered in onCreate, unregistered
 * in onDestroy, and reports back through onState. While the screen is started, run_read asks the
 * model for the state every 10 seconds, connecting to the server first if needed. A device check
 * shows a loading dialog and sets isCheckDevice; an onState reply within 5 seconds cancels
 * deviceErrorRun and shows a normal-result toast.
 */
package com.prirolia.ui.activity.device.lightsense

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.ConnectedListener
import com.prirolia.sdk.means.PublicConnectServer
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.lightsense.model.LightSenseModel
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class LightSenseActivity : BaseActivity(), LightSenseModel.OnStateListener{

    /**
     * Assigned at the start of onCreate, before any init step reads it; if the "BaseBean" extra is
     * missing, the cast throws.
     */
    private lateinit var baseBean: BaseBean

    private val model: LightSenseModel = LightSenseModel()

    /**
     * Created without a looper argument, so it binds to the thread that builds the activity, and
     * every runnable posted here runs on that thread.
     */
    private val handler = Handler()

    /**
     * Lets the asynchronous login callback in onStart know whether polling may still begin after
     * onStop has run.
     */
    private var isScreenStarted = false

    // Polls the device state every 10 seconds
    val run_read: Runnable = object : Runnable {
        override fun run() {
            model.readState()

            // Reschedules itself, so polling continues until onStop removes the pending post.
            handler.postDelayed(this, 10000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_sense)

        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
        initControlType()
        initListener()

        setPair(baseBean)
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        // The model is registered before the listener is attached, and onDestroy undoes the
        // registration.
        model.register()

        model.setStateListener(baseBean, this)
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // The control-type row is always hidden, although initListener can still attach click
        // handlers to its two tabs.
        findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
    }

    private fun initListener() {
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }
    }

    override fun onStart() {
        super.onStart()

        // Clears any pending chain first, so a repeated onStart does not start a second polling
        // loop.
        handler.removeCallbacks(run_read)

        isScreenStarted = true

        if (PublicConnectServer.getInstance().isConnected) {
            handler.post(run_read)
        } else {
            // The stored port is parsed with Integer.valueOf, so a value that is not numeric
            // throws NumberFormatException here.
            PublicConnectServer.getInstance().srarConnect(Tool_SharePreference.getHost(),
                Integer.valueOf(Tool_SharePreference.getPort()), "",
                object : ConnectedListener {
                    override fun connectedAndLoginSucced() {
                        // Re-posting through the handler moves the work onto its thread, and the
                        // isScreenStarted check stops a login that finishes after onStop from
                        // restarting polling.
                        handler.post {
                            if (isScreenStarted) {
                                handler.removeCallbacks(run_read)
                                handler.post(run_read)
                            }
                        }
                    }
                })
        }
    }

    override fun onStop() {
        super.onStop()

        isScreenStarted = false

        handler.removeCallbacks(run_read)

        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)

        // Cleared so that a late state reply after leaving the screen does not show the
        // check-passed toast.
        isCheckDevice = false
    }

    override fun onDestroy() {
        super.onDestroy()

        model.unregister()
    }

    override fun onClick(view: View, i: Int) {
        when {
            i == R.id.btn -> {
                PopWindowMoreOperation(this)
                    .setData(mutableListOf(
                        Pair(R.drawable.ic_device_check, getString(R.string.o_equipment_testing)),
                        Pair(R.drawable.ic_device_info, getString(R.string.o_device_info))
                    ))
                    .setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                        override fun onOperation(index: Int) {
                            when(index) {
                                0 -> {
                                    Tool_Utlis.showLoading(this@LightSenseActivity,
                                        getResString(R.string.o_detecting))

                                    isCheckDevice = true

                                    // The check result comes back through onState; if no reply
                                    // arrives within 5 seconds, deviceErrorRun runs instead.
                                    model.readState()

                                    btn?.postDelayed(deviceErrorRun, 5000L)
                                }
                                1 -> {
                                    startActivity(
                                        Intent(this@LightSenseActivity, DeviceInfoActivity::class.java)
                                            .putExtra("BaseBean", model.baseData ?: baseBean))
                                }
                            }
                        }
                    }).show(btn)
            }
            i == R.id.iv_switch -> {
                // Flips the icon before the command is sent, so the command carries the new state;
                // the next onState then sets the icon to the device's reported value.
                findViewById<ImageView>(R.id.iv_switch).isSelected =
                    !findViewById<ImageView>(R.id.iv_switch).isSelected

                // control receives the _ble call first and the network call second.
                control({
                    model.power_ble(findViewById<ImageView>(R.id.iv_switch).isSelected)
                }, {
                    model.power(findViewById<ImageView>(R.id.iv_switch).isSelected)
                })
            }
            i == R.id.txt_set -> {
                startActivity(Intent(this, LightSenseSetActivity::class.java)
                    .putExtra("BaseBean", model.baseData ?: baseBean)
                    .putExtra("controlType", getControlType()))
            }
            i == R.id.tv_wlan -> {
                setControltype(0)
                // Stores the chosen type under the device's sn.
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }
            i == R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, getControlType())
            }
            i == R.id.txt_pair -> {
                control({
                    model.pair_ble()
                }, {
                    model.pair()
                })
            }
        }
    }

    override fun onState(isOn: Boolean, lumenValue: Int, lumenUpper: Int, lumenLower: Int) {
        // Every state reply, routine polls included, closes the loading dialog and cancels a
        // pending check timeout.
        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)

        if (isCheckDevice) {
            isCheckDevice = false

            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }

        findViewById<ImageView>(R.id.iv_switch).isSelected = isOn

        findViewById<TextView>(R.id.tv_lumen_value).text = lumenValue.toString()

        // The colour is set inside each branch, and the branch result then becomes the text.
        findViewById<TextView>(R.id.tv_state)?.text = if (isOn) {
            findViewById<TextView>(R.id.tv_state)?.setTextColor(getResColor(R.color.blue))

            getResString(R.string.o_start_open)
        } else {
            findViewById<TextView>(R.id.tv_state)?.setTextColor(getResColor(R.color.text_default_1))

            getResString(R.string.o_shut_down)
        }
    }

    /**
     * A value of 1 highlights the Bluetooth tab, and any other value highlights the network tab,
     * while the inherited controlType is set to the same value.
     */
    private fun setControltype(mType: Int) {
        controlType = mType
        if (mType == 1) {
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.text_default_4))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.white))
        } else {
            findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_round_100_blue)
            findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.white))
            findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.text_default_4))
        }
    }

    /**
     * Left empty, so this screen takes no action when a paired device id is reported.
     */
    override fun pairDeviceId(sn: String) {
    }
}
