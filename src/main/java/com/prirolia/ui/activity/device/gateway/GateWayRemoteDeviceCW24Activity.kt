/*
 * Shows a control screen for one gateway-connected light that has a power switch, a brightness
 * slider, a colour-temperature slider and three scene buttons. onCreate reads a BaseBean from the
 * intent, and every later step uses it. Each user action hands two lambdas to the inherited
 * control helper: one calls a BLE method on GateWayRemoteDevControl and one calls its non-BLE
 * method. The model reports state and value ranges back through the OnCWStateListener callbacks,
 * which this class applies on the UI thread. The model is registered in initData and unregistered
 * in onDestroy.
 */
package com.prirolia.ui.activity.device.gateway

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteDevControl
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import kotlinx.android.synthetic.main.activity_gateway_remote_device_cw_24.*

import java.io.Serializable

class GateWayRemoteDeviceCW24Activity : BaseActivity(), GateWayRemoteDevControl.OnCWStateListener {

    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    /**
     * The getter creates the model on first access and keeps it, so the null-safe calls on it
     * always reach a real instance.
     */
    private var model: GateWayRemoteDevControl? = null
        get() {
            return field?: let {
                field = GateWayRemoteDevControl()
                field
            }
        }

    /**
     * Slider progress starts at zero while device values start at these minimums, so device value
     * = progress + min. With min 1 and slider max 9, progress 0 sends 1 and progress 9 sends 10.
     */
    private var minBrightness = 1
    private var maxBrightness = 10
    private var minColortemp = 1
    private var maxColortemp = 10

    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_device_cw_24)

        // The caller must put a BaseBean under "BaseBean"; the non-null cast throws when the extra
        // is absent.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        // initControlType must run before initListener, because both read the BLE support flags
        // that the check calls in initControlType set up.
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
        model?.setCWStateListener(baseBean, this)
    }

    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()

        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            ll_control_type.visibility = View.VISIBLE
            // Restores the WLAN/BLE choice last saved for this device's serial number by the
            // tv_wlan and tv_ble clicks.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            ll_control_type.visibility = View.GONE
        }
    }

    private fun initListener() {

        // The toggle row is hidden unless both the device and the phone support BLE, so its
        // buttons only get listeners in that case.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            tv_wlan.setOnClickListener(this)
            tv_ble.setOnClickListener(this)
        }

        iv_switch.setOnClickListener {
            // The selection is flipped before the command, so the command carries the new on/off
            // state.
            iv_switch.isSelected = !iv_switch.isSelected

            control(
                {

                    // Only the BLE lambda calls onState to refresh the screen at once; the other
                    // lambda leaves the UI unchanged.
                    model?.controlDirectCW_ble(iv_switch.isSelected, seek_cw_brightness.progress + minBrightness, seek_cw_colortemp.progress + minColortemp)

                    //手动更新状态
                    onState(seek_cw_brightness.progress + minBrightness, seek_cw_colortemp.progress + minColortemp, iv_switch.isSelected)
                },
                {
                    model?.controlDirectCW(iv_switch.isSelected, seek_cw_brightness.progress + minBrightness, seek_cw_colortemp.progress + minColortemp)
                }
            )
        }

        seek_cw_brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {}
            override fun onStartTrackingTouch(p0: SeekBar?) {}
            // The command is sent only when the drag ends, giving one command per gesture. It
            // always passes on = true, so moving a slider also switches the light on. With
            // minBrightness 1, releasing at progress 4 sends brightness 5.
            override fun onStopTrackingTouch(p0: SeekBar?) {

                p0?.let {
                    control(
                        {
                            model?.controlDirectCW_ble(true,
                                p0.progress + minBrightness,
                                seek_cw_colortemp.progress + minColortemp)

                            //手动更新状态
                            onState(p0.progress + minBrightness, seek_cw_colortemp.progress + minColortemp, true)
                        },
                        {
                            model?.controlDirectCW(true,
                                p0.progress + minBrightness,
                                seek_cw_colortemp.progress + minColortemp)
                        }
                    )
                }
            }
        })

        // Mirrors the brightness slider: this slider's value changes while brightness is read from
        // its current progress.
        seek_cw_colortemp?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {}
            override fun onStartTrackingTouch(p0: SeekBar?) {}
            override fun onStopTrackingTouch(p0: SeekBar?) {

                p0?.let {
                    control(
                        {
                            model?.controlDirectCW_ble(true,
                                seek_cw_brightness.progress + minBrightness,
                                p0.progress + minColortemp)


                            //手动更新状态
                            onState(seek_cw_brightness.progress + minBrightness, p0.progress + minColortemp, true)
                        },
                        {
                            model?.controlDirectCW(true,
                                seek_cw_brightness.progress + minBrightness,
                                p0.progress + minColortemp)
                        }
                    )
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()

        model?.unregister()
    }

    /**
     * Dispatches on the clicked view id passed in p1.
     */
    override fun onClick(view: View, p1: Int) {
        when(p1) {

            R.id.btn -> {

                // The popup is built on the first click and then reused. Position 0 opens the
                // timer screen and position 1 opens the device info screen. Both pass the model's
                // baseData, or the intent's BaseBean when baseData is null.
                popWindowWithDeviceInfo ?: let { popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                        override fun callBack(postion: Int) {
                            when(postion) {
                                0 -> {
                                    startActivity(Intent(this@GateWayRemoteDeviceCW24Activity, TimerActivity::class.java).putExtra("BaseBean", (model?.baseData ?: baseBean) as Serializable))
                                }

                                1 -> {
                                    startActivity(Intent(this@GateWayRemoteDeviceCW24Activity, DeviceInfoActivity::class.java).putExtra("BaseBean", (model?.baseData ?: baseBean) as Serializable))
                                }
                            }
                        }
                    })}

                popWindowWithDeviceInfo?.show(btn)
            }

            R.id.tv_wlan -> {
                // 0 selects WLAN and 1 selects BLE. The value read back from controlType is saved
                // per serial number so initControlType can restore it next time.
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }
            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }

            //设置遥控器场景
            R.id.txt_set -> {
                // The channel id is always "1". The bean is cast to a nullable Serializable, so a
                // null baseData is passed as a null extra.
                startActivity(Intent(this, GateWayRemoteModeDeviceList2Activity::class.java)
                    .putExtra("BaseBean", model?.baseData as Serializable?)
                    .putExtra("ModeId", model?.modeId)
                    .putExtra("ModeName", baseBean.name)
                    .putExtra("Type", baseBean.subtype)
                    .putExtra("ChannelId", "1"))
            }


            // The three scene buttons send scene numbers 1, 2 and 3 through the same BLE or
            // non-BLE split.
            R.id.tv_scene1-> {
                control(
                    {
                        model?.controlDirectCW24Scene_ble(1)
                    },
                    {
                        model?.controlDirectCW24Scene(1)
                    }
                )

            }
            R.id.tv_scene2-> {
                control(
                    {
                        model?.controlDirectCW24Scene_ble(2)
                    },
                    {
                        model?.controlDirectCW24Scene(2)
                    }
                )
            }
            R.id.tv_scene3-> {
                control(
                    {
                        model?.controlDirectCW24Scene_ble(3)
                    },
                    {
                        model?.controlDirectCW24Scene(3)
                    }
                )
            }
        }
    }

    /**
     * Runs through runOnUiThread, so any thread can call it. Device values are turned back into
     * progress by subtracting the minimum: brightness 5 with minBrightness 1 sets progress 4.
     */
    override fun onState(brightness: Int, colortemp: Int, isOn: Boolean) {

        runOnUiThread {

            seek_cw_brightness.progress = brightness - minBrightness
            seek_cw_colortemp?.progress = colortemp - minColortemp

            iv_switch.isSelected = isOn
            if(isOn) {
                tv_state.text = getResString(R.string.o_start_open)
                tv_state.setTextColor(getResColor(R.color.blue))
            } else {
                tv_state.text = getResString(R.string.o_shut_down)
                tv_state.setTextColor(getResColor(R.color.text_default_1))
            }
        }
    }

    /**
     * minBrightness is assigned before the max is computed, so max = maxValue − minValue. A range
     * of 1..100 gives a slider max of 99. A state that arrives before the range is offset by the
     * default minimum of 1.
     */
    override fun onBrightnessRange(minValue: Int, maxValue: Int) {
        runOnUiThread {
            minBrightness = minValue
            maxBrightness = maxValue
            seek_cw_brightness.max = maxValue - minBrightness
        }
    }

    override fun onColortempRange(minValue: Int, maxValue: Int) {
        runOnUiThread {
            minColortemp = minValue
            maxColortemp = maxValue
            // Same scheme as brightness: a range of 2..8 gives a slider max of 6.
            seek_cw_colortemp.max = maxColortemp - minColortemp
        }
    }

    /**
     * The value is stored through the base class. 1 highlights the BLE button, and any other value
     * highlights WLAN.
     */
    private fun setControltype(controlType: Int) {
        setControlType(controlType)
        if (controlType == 1) {
            tv_wlan.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_ble.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_wlan.setTextColor(getResColor(R.color.text_default_4))
            tv_ble.setTextColor(getResColor(R.color.white))
        } else {
            tv_wlan.setBackgroundResource(R.drawable.shape_round_100_blue)
            tv_ble.setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            tv_wlan.setTextColor(getResColor(R.color.white))
            tv_ble.setTextColor(getResColor(R.color.text_default_4))
        }
    }
}
