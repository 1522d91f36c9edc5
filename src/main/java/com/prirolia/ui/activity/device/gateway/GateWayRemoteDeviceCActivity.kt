/*
 * Shows a control screen for one gateway sub-device passed in the "BaseBean" extra, where the user
 * can switch it on or off and set its brightness with a slider. User actions go through
 * controlSwitch or controlBrightness into BaseActivity's control. Each call passes two blocks: one
 * calls the model's controlDirectC_ble, and the other calls controlDirectC. The
 * GateWayRemoteDevControl model is registered in onCreate and unregistered in onDestroy. It
 * reports back through onState and onBrightnessRange, which keep currentBrightness and the slider
 * offset in step. The WLAN/BLE choice is shown only when the device and phone Bluetooth checks
 * both pass, and the choice is saved per serial number in MemoryUtil.
 */
package com.prirolia.ui.activity.device.gateway

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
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

class GateWayRemoteDeviceCActivity : BaseActivity(), GateWayRemoteDevControl.OnCStateListener {

    private lateinit var baseBean: BaseBean

    /**
     * The getter builds and caches a GateWayRemoteDevControl on first read and nothing sets the
     * field back to null, so every model? call here finds an instance.
     */
    private var model: GateWayRemoteDevControl? = null
        get() {
            return field ?: GateWayRemoteDevControl().also { field = it }
        }

    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    /// 当前亮度
    private var currentBrightness = 1

    /// 最小亮度
    private var minBrightness = 1

    /// 最大亮度
    private var maxBrightness = 10


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_device_c)
        // The launching Intent must carry a BaseBean under "BaseBean"; the plain as cast throws
        // otherwise, before any view is set up.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        // initControlType runs before initListener, which repeats the same isDeviceSupportBle and
        // isPhoneSupportBle test to decide whether the WLAN and BLE buttons get click listeners.
        initView()
        initData()
        initControlType()
        initListener()
    }

    private fun initView() {
        // 标题
        val stitle = baseBean.name
        initTitle(stitle)

        // 更多
        this.initImg(R.drawable.selector_ic_more_black)
    }

    private fun initData() {
        // model
        model?.register()
        // This activity becomes the OnCStateListener that the model reports to for this baseBean;
        // the matching unregister happens in onDestroy.
        model?.setCStateListener(baseBean, this)
    }

    private fun initControlType() {
        // 控制方式
        isCheckDeviceSupportBle(baseBean)   // 判断设备是否支持蓝牙
        isCheckPhoneSupportBle()            // 判断手机是否支持蓝牙
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            this.findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.VISIBLE
            // Restores the control type last saved for this serial number, which the tv_wlan and
            // tv_ble branches of onClick store.
            setControltype(MemoryUtil.getControlType(baseBean.sn))
        } else {
            this.findViewById<LinearLayout>(R.id.ll_control_type).visibility = View.GONE
        }
    }

    private fun initListener() {
        // 控制方式点击事件
        if (isDeviceSupportBle() && isPhoneSupportBle()) {
            this.findViewById<TextView>(R.id.tv_wlan).setOnClickListener(this)
            this.findViewById<TextView>(R.id.tv_ble).setOnClickListener(this)
        }

        // 开
        this.findViewById<TextView>(R.id.tv_open).setOnClickListener {
            controlSwitch(true)
        }

        // 关
        this.findViewById<TextView>(R.id.tv_close).setOnClickListener {
            controlSwitch(false)
        }

        // 滑条
        val seek = this.findViewById<SeekBar>(R.id.seek_c_brightness)
        val seekBarChangeListener = object :
            SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(p0: SeekBar?) {
                val seekBar = p0 ?: return
                // The bar is zero-based while the device range starts at minBrightness, so
                // progress is shifted up. With a range of 1..10 the bar runs 0..9, and progress 4
                // sends brightness 5. The command goes out only when the drag ends, so there is
                // one command per drag rather than one per step.
                val progress = seekBar.progress + minBrightness
                controlBrightness(progress)
            }

            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {}

            override fun onStartTrackingTouch(p0: SeekBar?) {}

        }
        seek.setOnSeekBarChangeListener(seekBarChangeListener)
    }

    /**
     * 控制亮度
     */
    private fun controlBrightness(progress: Int) {
        // A brightness change always sends power true, so moving the slider also asks the device
        // to switch on.
        control(
            {
                model?.controlDirectC_ble(true, progress)
                // Only the BLE block updates currentBrightness and the slider through onState
                // straight after sending; the other block only sends the command.
                onState(progress, true)
            },
            { model?.controlDirectC(true, progress) }
        )
    }

    /**
     * 控制开关
     */
    private fun controlSwitch(power: Boolean) {
        control(
            {
                // On and off reuse currentBrightness, which stays 1 until onState has accepted a
                // value in range.
                model?.controlDirectC_ble(power, currentBrightness)
                onState(currentBrightness, power)
            },
            { model?.controlDirectC(power, currentBrightness) }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        model?.unregister()
    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.btn) {
            // The popup is built on the first click and reused after that.
            if (popWindowWithDeviceInfo == null) {
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        // Position 0 opens the timer screen and 1 opens the device info screen.
                        // Both pass the model's baseData when it is non-null and the original
                        // baseBean otherwise. Other positions do nothing.
                        when (position) {
                            // 定时
                            0 -> startActivity(Intent(this@GateWayRemoteDeviceCActivity, TimerActivity::class.java).putExtra("BaseBean", model?.baseData ?: baseBean))
                            // 详情
                            1 -> startActivity(Intent(this@GateWayRemoteDeviceCActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", model?.baseData ?: baseBean))
                        }
                    }
                })
            }
            // 显示
            popWindowWithDeviceInfo?.show(this.btn)
        } else if (id == R.id.tv_wlan) {
            // Sets the mode, then saves whatever getControlType now returns under this serial
            // number, so initControlType restores it next time.
            setControltype(0)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.tv_ble) {
            setControltype(1)
            MemoryUtil.setContolType(baseBean.sn, getControlType())
        } else if (id == R.id.txt_set) {
            // 设置按钮
            startActivity(Intent(this, GateWayRemoteModeDeviceList2Activity::class.java)
                    .putExtra("BaseBean", model?.baseData)
                    .putExtra("ModeId", model?.modeId)
                    .putExtra("ModeName", baseBean.name)
                    .putExtra("Type", baseBean.subtype)
                    .putExtra("ChannelId", "1"))
        }
    }

    /**
     * Only values in the reported brightness range are kept as the brightness that on/off commands reuse, but the slider
     * is moved for any value.
     */
    override fun onState(value: Int, power: Boolean) {
        if (value in minBrightness..maxBrightness) {
            currentBrightness = value
        }
        val seek = this.findViewById<SeekBar>(R.id.seek_c_brightness)
        // For example, with a range of 1..10 a reported value of 7 sets progress 6.
        seek.progress = (value - minBrightness)
    }

    override fun onBrightnessRange(minValue: Int, maxValue: Int) {
        // Runs on the UI thread because it touches the SeekBar. It stores the range as well, so
        // later progress offsets use the new minimum.
        runOnUiThread {
            minBrightness = minValue
            maxBrightness = maxValue
            val seek = this.findViewById<SeekBar>(R.id.seek_c_brightness)
            // The bar's max is the span of the range, so 1..10 gives max 9, with progress 0
            // standing for minValue.
            seek.max = (maxValue - minValue)
        }

    }

    // 设置控制方式UI
    private fun setControltype(i: Int) {
        setControlType(i)
        // Only 1 styles BLE as selected; every other value, including 0, styles WLAN as selected.
        if (i == 1) {
            this.findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            this.findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_round_100_blue)
            this.findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.text_default_4))
            this.findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.white))
        } else {
            this.findViewById<TextView>(R.id.tv_wlan).setBackgroundResource(R.drawable.shape_round_100_blue)
            this.findViewById<TextView>(R.id.tv_ble).setBackgroundResource(R.drawable.shape_rectangle_100_f4f4f4)
            this.findViewById<TextView>(R.id.tv_wlan).setTextColor(getResColor(R.color.white))
            this.findViewById<TextView>(R.id.tv_ble).setTextColor(getResColor(R.color.text_default_4))
        }
    }
}
