/*
 * Drives a control panel screen for one device, described by the BaseBean that the starting intent
 * carries. A GateWayRemoteDevControl model is registered when the screen starts, reports switch
 * state back through onState, and is unregistered in onDestroy. Tapping the switch image flips its
 * selected state and passes two command blocks to the inherited control method. When both the
 * device and the phone pass the BLE checks, a WLAN/BLE selector is shown, and the choice is saved
 * per device serial number through MemoryUtil. A popup opens the timer or device info screens.
 */
package com.prirolia.ui.activity.device.gateway

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteDevControl
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo

/**
 * Describe:面板
 */
class GateWayRemoteDeviceCurrencyActivity : BaseActivity(), GateWayRemoteDevControl.OnSwitchStateListener {
    private lateinit var baseBean: BaseBean
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    /**
     * The getter builds the model on first read and the setter is private, so every read here
     * returns an instance and the null checks below never skip.
     */
    var model: GateWayRemoteDevControl? = null
        get() {
            if (field == null) field =
                GateWayRemoteDevControl()
            return field
        }
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_device_road)
        // The intent must carry a BaseBean under "BaseBean", because casting a missing extra to
        // the non-null type throws.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Order matters: initView needs baseBean, and initListener reads the BLE flags that
        // initControlType sets.
        initView()
        initData()
        initControlType()
        initListener()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        model?.register()
        // Registering this activity as the listener lets the model push switch changes into
        // onState.
        model?.setSwitchStateListener(baseBean, this)
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // Both checks must pass to show the selector, and the saved type for this serial number is
        // restored only in that case.
        if (isDeviceSupportBle && isPhoneSupportBle) {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = LinearLayout.VISIBLE
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = LinearLayout.GONE
        }
    }

    private fun initListener() {
        // The selector buttons use the activity as their listener only when the selector is
        // visible.
        if (isDeviceSupportBle && isPhoneSupportBle) {
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // The switch is flipped before any command is sent, so both blocks send the new
                // state and not the old one.
                findViewById<ImageView>(R.id.iv_switch).isSelected =
                    !findViewById<ImageView>(R.id.iv_switch).isSelected
                // control decides which block runs; only the first block updates the state label
                // itself through onState.
                control({
                    if (model != null) {
                        model!!.controlDirectSwitch_ble(findViewById<ImageView>(R.id.iv_switch).isSelected)
                    }
                    onState(findViewById<ImageView>(R.id.iv_switch).isSelected)
                }, {
                    if (model != null) {
                        model!!.controlDirectSwitch(findViewById<ImageView>(R.id.iv_switch).isSelected)
                    }
                })
            }
        })
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initData.
        model?.unregister()
    }

    override fun onClick(view: View, id: Int) {
        if (id == R.id.btn) {
            // The popup is built once and reused on later taps.
            if (popWindowWithDeviceInfo == null) {
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(
                    this,
                    object : SimpleOnCallBackListener() {
                        override fun callBack(type: Int) {
                            // Type 0 opens the timer screen, type 1 opens device info, and other
                            // values are ignored. Both screens get the model's data when it
                            // exists, otherwise the bean from the intent.
                            when (type) {
                                0 -> {
                                    startActivity(
                                        Intent(this@GateWayRemoteDeviceCurrencyActivity, TimerActivity::class.java).putExtra(
                                            "BaseBean",
                                            if (model?.baseData != null) model?.baseData else baseBean
                                        )
                                    )
                                }
                                1 -> {
                                    startActivity(
                                        Intent(this@GateWayRemoteDeviceCurrencyActivity, DeviceInfoActivity::class.java).putExtra(
                                            "BaseBean",
                                            if (model?.baseData != null) model?.baseData else baseBean
                                        )
                                    )
                                }
                            }
                        }
                    })
            }
            popWindowWithDeviceInfo?.show(btn)
        } else if (id == R.id.tv_wlan) {
            // Each selector tap saves the new type under the device serial number, and
            // initControlType restores it on the next launch.
            setControltype(0)
            MemoryUtil.setContolType(baseBean.sn, controlType)
        } else if (id == R.id.tv_ble) {
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn, controlType)
        } else if (id == R.id.txt_set) {
            startActivity(
                Intent(this, GateWayRemoteModeDeviceList2Activity::class.java)
                    .putExtra("BaseBean", model?.baseData)
                    .putExtra("ModeId", model?.modeId)
                    .putExtra("ModeName", baseBean.name)
                    .putExtra("Type", baseBean.subtype)
                    .putExtra("ChannelId", "1")
            )
        }
    }

    override fun onState(isOn: Boolean) {
        // Keeps the switch image in line with the reported state, then sets the label text and
        // color to match.
        findViewById<ImageView>(R.id.iv_switch).isSelected = isOn
        if (isOn) {
            findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_start_open)
            findViewById<TextView>(R.id.tv_state).setTextColor(getResColor(R.color.blue))
        } else {
            findViewById<TextView>(R.id.tv_state).text = getResString(R.string.o_shut_down)
            findViewById<TextView>(R.id.tv_state).setTextColor(getResColor(R.color.text_default_1))
        }
    }

    /**
     * 控制类型
     *
     * @param type
     */
    private fun setControltype(type: Int) {
        // Stores the type in the inherited controlType. A value of 1 highlights BLE, and any other
        // value, such as 0, highlights WLAN.
        controlType = type
        if (type == 1) {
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
}
