/*
 * Shows a direct-control screen for a light with a brightness and a colour temperature, driven by
 * the device passed in the intent as "BaseBean". A lazily created LightDirectModel is registered
 * in onCreate and unregistered in onDestroy, and it reports back through the OnCWStateListener
 * callbacks. Each user action goes through BaseActivity.control with two lambdas: the first uses
 * the model's _ble methods and the second uses the plain ones. The seek bars hold offsets from the
 * reported minimums, so every value sent adds the minimum back and every value received subtracts
 * it.
 */
package com.prirolia.ui.activity.device.light

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.light.model.LightDirectModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis

/**
 * 调光调色直接控制页面
 */
class LightCWDirectActivty : BaseActivity(), LightDirectModel.OnCWStateListener {
    /**
     * Created on first use by getModel and shared by every listener and callback here, so all of
     * them talk to the same registered instance.
     */
    private var model: LightDirectModel? = null
    /**
     * Read once from the intent extra; the non-null cast fails if the extra is absent or of
     * another type.
     */
    private val baseBean: BaseBean by lazy {
        intent.getSerializableExtra("BaseBean") as BaseBean
    }
    /**
     * Lower bound of the brightness seek bar; the bar's progress is brightness minus this value.
     * It is replaced by onBrightnessRange.
     */
    var minBrightness = 1 //最小亮度
    private var maxBrightness = 10 //最大亮度
    /**
     * Lower bound of the colour temperature seek bar, used the same way as minBrightness and
     * replaced by onColortempRange.
     */
    var minColortemp = 1//最小色温
    private var maxColortemp = 10//最大色温
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    /**
     * Creates the model on the first call, so later calls return the same instance and never null.
     */
    fun getModel(): LightDirectModel? {
        if (model == null) {
            model = LightDirectModel()
        }
        return model
    }

    /**
     * initControlType runs the device and phone support checks before initListener reads
     * isDeviceSupportBle and isPhoneSupportBle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_light_cw_d_main)
        initView()
        initData()
        initControlType()
        initListener()
        setPair(baseBean)
    }

    /**
     * 初始化View
     */
    private fun initView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Registers the model here; onDestroy undoes this with unregister.
        getModel()?.register()
        getModel()?.setCWStateListener(baseBean, this)
    }

    /**
     * 初始化连接类型
     */
    private fun initControlType() {
        isCheckDeviceSupportBle(baseBean)
        isCheckPhoneSupportBle()
        // The control-type picker is shown only when both the device and the phone pass the
        // checks. It starts with the type saved for this serial number.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }

    /**
     * 初始化监听事件
     */
    private fun initListener() {
        findViewById<ImageView>(R.id.iv_pair_6200).setOnClickListener(this)
        // The wlan and ble buttons get click handlers only when the picker row is visible.
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener {
            // Flips the switch first, so the command below sends the new on/off state together
            // with the current slider values.
            findViewById<ImageView>(R.id.iv_switch).isSelected = !findViewById<ImageView>(R.id.iv_switch).isSelected
            control({
                // The first lambda also calls onState with the values just sent, so the screen
                // updates at once. The second lambda only sends the command.
                getModel()?.controlCW_ble(findViewById<ImageView>(R.id.iv_switch).isSelected, findViewById<SeekBar>(R.id.seek_cw_brightness).progress + minBrightness, findViewById<SeekBar>(R.id.seek_cw_colortemp).progress + minColortemp)
                onState(findViewById<SeekBar>(R.id.seek_cw_brightness).progress + minBrightness, findViewById<SeekBar>(R.id.seek_cw_colortemp).progress + minColortemp, findViewById<ImageView>(R.id.iv_switch).isSelected)
            }, {
                getModel()?.controlCW(findViewById<ImageView>(R.id.iv_switch).isSelected, findViewById<SeekBar>(R.id.seek_cw_brightness).progress + minBrightness, findViewById<SeekBar>(R.id.seek_cw_colortemp).progress + minColortemp)
            })
        }
        findViewById<SeekBar>(R.id.seek_cw_brightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Commands go out only when the drag ends, not on each progress step. A slider move
            // always sends on = true. Example: with minBrightness 1 and progress 4, brightness 5
            // is sent.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let { p ->
                    control({
                        getModel()?.controlCW_ble(true, p.progress + minBrightness, findViewById<SeekBar>(R.id.seek_cw_colortemp).progress + minColortemp)
                        onState(p.progress + minBrightness, findViewById<SeekBar>(R.id.seek_cw_colortemp).progress + minColortemp, true)
                    }, {
                        getModel()?.controlCW(true, p.progress + minBrightness, findViewById<SeekBar>(R.id.seek_cw_colortemp).progress + minColortemp)
                    })
                }
            }
        })
        // Mirrors the brightness listener, with this bar giving the colour temperature and the
        // other bar giving the brightness.
        findViewById<SeekBar>(R.id.seek_cw_colortemp)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let { p ->
                    control({
                        getModel()?.controlCW_ble(true, findViewById<SeekBar>(R.id.seek_cw_brightness).progress + minBrightness, p.progress + minColortemp)
                        onState(findViewById<SeekBar>(R.id.seek_cw_brightness).progress + minBrightness, p.progress + minColortemp, true)
                    }, {
                        getModel()?.controlCW(true, findViewById<SeekBar>(R.id.seek_cw_brightness).progress + minBrightness, p.progress + minColortemp)
                    })
                }
            }
        })
    }

    override fun onClick(view: View, viewId: Int) {
        when (viewId) {
            R.id.btn -> {
                val data: MutableList<Pair<Int, String>> = mutableListOf()
                data.add(Pair(R.drawable.ic_device_timer, getString(R.string.o_timer)))
                data.add(Pair(R.drawable.ic_device_check, getString(R.string.o_equipment_testing)))
                data.add(Pair(R.drawable.ic_device_info, getString(R.string.o_device_info)))
                PopWindowMoreOperation(this).setData(data).setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                    override fun onOperation(position: Int) {
                        // The positions follow the order of the three entries added to data above:
                        // timer, device check, device info.
                        when (position) {
                            0 -> {
                                // Passes the model's baseData when it is non-null, otherwise the
                                // bean from the intent.
                                startActivity(Intent(this@LightCWDirectActivty, TimerActivity::class.java).putExtra("BaseBean", getModel()?.baseData ?: baseBean))
                            }
                            1 -> {
                                Tool_Utlis.showLoading(this@LightCWDirectActivty, getResString(R.string.o_detecting))
                                // Marks a check as running and asks for the state. If no onState
                                // arrives within 5000 ms, deviceErrorRun runs. onState and onStop
                                // both cancel it.
                                setCheckDevice(true)
                                getModel()?.readState()
                                btn?.postDelayed(deviceErrorRun, 5000)
                            }
                            2 -> {
                                startActivity(Intent(this@LightCWDirectActivty, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel()?.baseData ?: baseBean))
                            }
                        }
                    }
                }).show(btn)
            }
            R.id.tv_wlan -> {
                // 0 selects wlan and 1 selects ble. The choice is saved per serial number, so
                // initControlType restores it next time.
                setControltype(0)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }
            R.id.tv_ble -> {
                setControltype(1)
                MemoryUtil.setContolType(baseBean.sn, controlType)
            }
            R.id.iv_pair_6200 -> {
                control({
                    getModel()?.pair_ble()
                }, {
                    getModel()?.pair()
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getModel()?.unregister()
    }

    override fun onStop() {
        super.onStop()
        Tool_Utlis.hideLoading(this)
        // Drops the pending check timeout and the check flag, so nothing from the check fires
        // after the screen is left.
        btn?.removeCallbacks(deviceErrorRun)
        setCheckDevice(false)
    }

    /**
     * 状态回调
     */
    override fun onState(brightness: Int, colortemp: Int, isOn: Boolean) {
        Tool_Utlis.hideLoading(this)
        btn?.removeCallbacks(deviceErrorRun)
        // When a device check is running, any state reply counts as success. The flag is then
        // cleared so later replies show no toast.
        if (isCheckDevice) {
            setCheckDevice(false)
            Tool_Utlis.showToast(getResString(R.string.o_equipment_normal))
        }
        // Converts the absolute value back to a progress offset. Example: brightness 5 with
        // minimum 1 gives progress 4.
        findViewById<SeekBar>(R.id.seek_cw_brightness).progress = brightness - minBrightness
        findViewById<SeekBar>(R.id.seek_cw_colortemp)?.progress = colortemp - minColortemp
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
     * 最小最大亮度
     */
    override fun onBrightnessRange(minValue: Int, maxValue: Int) {
        minBrightness = minValue
        maxBrightness = maxValue
        // The bar runs from 0 to max minus min. Example: range 1–10 gives max 9, so progress 0–9
        // maps back to 1–10.
        findViewById<SeekBar>(R.id.seek_cw_brightness).max = maxValue - minValue
    }

    /**
     * 最小最大色温
     */
    override fun onColortempRange(minValue: Int, maxValue: Int) {
        minColortemp = minValue
        maxColortemp = maxValue
        // Same mapping as brightness: range 1–10 gives bar max 9.
        findViewById<SeekBar>(R.id.seek_cw_colortemp).max = maxValue - minValue
    }

    /**
     * 指令发送成功
     */
    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
    }

    /**
     * 设置连接方式
     */
    private fun setControltype(controlType: Int) {
        this.controlType = controlType
        // Only 1 highlights ble; any other value highlights wlan.
        if (controlType == 1) {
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
