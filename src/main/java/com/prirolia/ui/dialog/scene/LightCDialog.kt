/*
 * Shows a centered on/off and brightness picker for a light rule and reports both through
 * OnCallBackListener. initView looks up the views, sets the brightness range from the device type,
 * sizes the SeekBar to that range and wires the listeners, then calls refresh to seed the on state
 * and brightness. The SeekBar works in offsets from minBrightness, so refresh and the seek
 * listener convert between progress and brightness in opposite directions. selectorOp keeps the
 * highlighted button, the visibility of the brightness row and isOn in step. Confirm passes isOn
 * and brightness to the listener before closing.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device04
import com.prirolia.sdk.bean.device.DeviceFA

/**
 * @des   ${灯条、射灯自定义规则}
 */
class LightCDialog constructor(context: Context, isnew: Boolean, baseBean: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private var isNew = isnew
    private var baseBean = baseBean
    /**
     * Brightness reported on confirm, in device units between minBrightness and maxBrightness
     * rather than as SeekBar progress.
     */
    private var brightness = 1
    private var minBrightness = 1
    /**
     * The defaults of 1 to 15 apply to any device type other than 4 and 250.
     */
    private var maxBrightness = 15
    private var isOn = true

    private var txt_title: TextView? = null
    private var txt_open: TextView? = null
    private var txt_close: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var layout_brightness: LinearLayout? = null
    private var seek: SeekBar? = null

    //回调
    private val listener: OnCallBackListener = li

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scene_light_c);
        //居中显示
        val wlp: WindowManager.LayoutParams = getWindow()!!.getAttributes();
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.CENTER;
        initView()

    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        txt_open = findViewById(R.id.txt_open)
        txt_close = findViewById(R.id.txt_close)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        layout_brightness = findViewById(R.id.layout_brightness)
        seek = findViewById(R.id.seek)

        // 亮度范围按设备类型确定
        when (baseBean.getType()) {
            4 -> {
                minBrightness = (baseBean as Device04).minBrightness
                maxBrightness = (baseBean as Device04).maxBrightness
            }
            250 ->{
                minBrightness = 1
                maxBrightness = 10
            }
        }
        brightness = minBrightness
        // brightness equals minBrightness here, so the bar spans maxBrightness minus minBrightness
        // steps: for type 250 that is 10 - 1 = 9, covering brightness 1 to 10.
        seek?.max= maxBrightness-brightness

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        txt_open?.setOnClickListener(this)
        txt_close?.setOnClickListener(this)

        seek?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (seekBar != null) {
                    // Progress maps back with an offset of the minimum: with a minimum of 1, progress 0
                    // gives 1 and progress 14 gives 15. brightness changes only when the thumb is
                    // released, not while dragging.
                    brightness= seekBar.progress+minBrightness
                }
            }
        })
        // refresh has to run after the range is set, because it converts brightness to progress
        // using minBrightness.
        refresh()
    }

    /**
     * 刷新页面
     */
    private fun refresh() {
        //标题
        txt_title?.setText(baseBean.getName())
        // When editing, the on state and brightness come from a Device04 or DeviceFA; other bean
        // types keep brightness at minBrightness and isOn true, without highlighting either
        // button.
        if (baseBean is Device04) {
            if (!isNew) {
                if ((baseBean as Device04).isOn) {
                    selectorOp(0)
                } else {
                    selectorOp(1)
                }
                brightness = (baseBean as Device04).brightness
                isOn = (baseBean as Device04).isOn
            }
        } else if (baseBean is DeviceFA) {
            if (!isNew) {
                if ((baseBean as DeviceFA).isOn) {
                    selectorOp(0)
                } else {
                    selectorOp(1)
                }
                brightness = (baseBean as DeviceFA).brightness
                isOn = (baseBean as DeviceFA).isOn
            }
        }
        // A new rule always starts on, at brightness 1, whatever the device held.
        if (isNew) {
            selectorOp(0)
            brightness = 1
            isOn = true
        }

        // This is the inverse of the listener mapping: with a minimum of 1, brightness 8 puts the thumb at 7.
        seek?.setProgress(brightness - minBrightness)
    }

    /**
     * 保存并退出
     */
    private fun save() {
        // Brightness is sent even when the light is switched off; it holds the last value set by
        // refresh or the seek bar.
        listener.callBack(isOn, brightness)
        dismiss()


    }

    /**
     * 开关操作
     */
    private fun selectorOp(action: Int) {
        when (action) {
            0 -> {
                txt_open?.setSelected(true)
                txt_close?.setSelected(false)
                // Hiding the brightness row when off does not reset brightness, so switching back
                // on shows the earlier value.
                layout_brightness?.setVisibility(View.VISIBLE)
                isOn = true
            }
            1 -> {
                txt_open?.setSelected(false)
                txt_close?.setSelected(true)
                layout_brightness?.setVisibility(View.GONE)
                isOn = false
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_open -> {
                selectorOp(0)
            }
            R.id.txt_close -> {
                selectorOp(1)
            }
            R.id.txt_cancel -> {
                dismiss()
            }
            R.id.txt_confirm -> {
                save()
            }
        }
    }

    interface OnCallBackListener {
        fun callBack(isOn: Boolean, brightness: Int)
    }
}
