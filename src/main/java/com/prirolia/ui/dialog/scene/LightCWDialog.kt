/*
 * Lets the user choose an on or off action plus brightness and colour-temperature values for the
 * device in a BaseBean, and hands the choice to an OnCallBackListener on confirm. onCreate sets
 * the layout and calls initView. initView binds the views, picks the value ranges from
 * baseBean.type and wires both seek bars, then calls refresh, which seeds the state from the bean
 * or from defaults for a new entry. The fields type, cw_brightness and cw_colortemp are shared:
 * selectorOp and the seek bars write them, and save reads them. Seek bar progress is offset by the
 * range minimum, so progress 0 means the minimum value.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0D
import com.prirolia.sdk.bean.device.DeviceFA

/**
 * isnew makes refresh use defaults instead of the bean's current state, base supplies the title
 * and value ranges, and li receives the result on confirm.
 */
class LightCWDialog(context: Context, isnew: Boolean, base: BaseBean, li: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private var txt_title: TextView? = null
    private var txt_open: TextView? = null
    private var txt_close: TextView? = null

    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    private var layout_brightness: LinearLayout? = null
    private var layout_colortemp: LinearLayout? = null

    private var seek_brightness: SeekBar? = null
    private var seek_colortemp: SeekBar? = null

    /**
     * Set only by selectorOp: 0 when the on action is selected, 1 when off. It is passed as the
     * first callBack argument.
     */
    private var type = 0
    private var isNew = false
    /**
     * Held in device units (min..max), not as seek bar progress.
     */
    private var cw_brightness = 1
    private var cw_colortemp = 1
    /**
     * These ranges stay in force when baseBean.type is neither 13 nor 250.
     */
    private var minColortemp = 0
    private var maxColortemp = 127
    private var minBrightness = 1
    private var maxBrightness = 15

    private var baseBean: BaseBean

    private var listener: OnCallBackListener

    init {
        this.isNew = isnew
        this.baseBean = base
        this.listener = li
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_light_cw)
        //设置窗口大小、位置等属性
        val window = window!!
        val lp = window.attributes
        lp.width = (ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.height = (ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = (Gravity.CENTER)
        initView()
    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        txt_open = findViewById(R.id.txt_open)
        txt_close = findViewById(R.id.txt_close)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)

        layout_brightness = findViewById(R.id.layout_brightness)
        layout_colortemp = findViewById(R.id.layout_colortemp)

        seek_brightness = findViewById(R.id.seek_brightness)
        seek_colortemp = findViewById(R.id.seek_colortemp)

        txt_cancel?.setOnClickListener(this@LightCWDialog)
        txt_confirm?.setOnClickListener(this@LightCWDialog)
        txt_open?.setOnClickListener(this@LightCWDialog)
        txt_close?.setOnClickListener(this@LightCWDialog)

        // For type 13 the bean must be a Device0D, since it is cast to read its own ranges. Type
        // 250 uses a fixed 1..10 for both values.
        when (baseBean.type) {
            13 -> {
                minBrightness = (baseBean as Device0D).minBrightness
                maxBrightness = (baseBean as Device0D).maxBrightness
                minColortemp = (baseBean as Device0D).minColortemp
                maxColortemp = (baseBean as Device0D).maxColortemp
            }
            250 -> {
                minBrightness = 1
                maxBrightness = 10

                minColortemp = 1
                maxColortemp = 10
            }
        }

        // Starts each value at its minimum so it is in range until refresh overrides it.
        cw_brightness = minBrightness
        cw_colortemp = minColortemp

        // Progress runs from 0 to max, so max is the span. For type 250, max is 9 and progress
        // 0..9 maps to 1..10.
        seek_brightness?.max = (maxBrightness - minBrightness)
        seek_colortemp?.max = (maxColortemp - minColortemp)

        seek_brightness?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // The value is taken only when a drag ends, so progress set in code never reaches
            // cw_brightness this way.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let { seekBar ->
                    cw_brightness = (minBrightness + seekBar.progress)
                }
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }
        })

        seek_colortemp?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let { seekBar ->
                    cw_colortemp = (minColortemp + seekBar.progress)
                }
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }
        })

        // Must run after the ranges are set, because refresh converts values to progress using the
        // minimums.
        refresh()
    }

    private fun refresh() {

        txt_title?.text = (baseBean.name)

        // For an existing entry, copies on/off, brightness and colour temperature from a Device0D
        // or DeviceFA. For any other bean no action is preselected, type stays 0 and the minimums
        // remain.
        baseBean.let {
            if (it is Device0D) {
                if (!isNew) {
                    if (it.isOn) {
                        selectorOp(0)
                    } else {
                        selectorOp(1)
                    }

                    cw_brightness = it.brightness
                    cw_colortemp = it.colortemp
                }
            } else if (it is DeviceFA) {
                if (!isNew) {
                    if (it.isOn) {
                        selectorOp(0)
                    } else {
                        selectorOp(1)
                    }

                    cw_brightness = it.brightness
                    cw_colortemp = it.colortemp
                }
            }
        }

        // A new entry starts as on with both values 1, whatever the minimum is. With the default
        // minColortemp of 0, the colour seek bar starts at progress 1.
        if (isNew) {
            selectorOp(0)
            
            cw_brightness = 1
            cw_colortemp = 1
        }

        // Converts device values back to 0-based progress. A value below the minimum gives a
        // negative progress, which SeekBar clamps to 0.
        seek_brightness?.progress = (cw_brightness - minBrightness)
        seek_colortemp?.progress = (cw_colortemp - minColortemp)

    }

    private fun save() {
        // The values are sent even when type is 1, carrying whatever the hidden seek bars last
        // held.
        listener.callBack(type, cw_brightness, cw_colortemp)
        dismiss()
    }

    //动作：0：开灯，1：关灯
    private fun selectorOp(action: Int) {
        // Only 0 and 1 do anything. Choosing off hides both value rows, and choosing on shows
        // them.
        when (action) {
            0 -> {
                txt_open?.isSelected = (true)
                txt_close?.isSelected = (false)

                layout_colortemp?.visibility = (View.VISIBLE)
                layout_brightness?.visibility = (View.VISIBLE)

                type = 0
            }
            1 -> {
                txt_open?.isSelected = (false)
                txt_close?.isSelected = (true)

                layout_colortemp?.visibility = (View.GONE)
                layout_brightness?.visibility = (View.GONE)

                type = 1
            }
        }
    }

    /**
     * Open and close only switch the selection, confirm reports and closes, and cancel closes
     * without calling the listener.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.txt_open -> {
                selectorOp(0)
            }
            R.id.txt_close -> {
                selectorOp(1)
            }
            R.id.txt_confirm -> {
                save()
            }
            R.id.txt_cancel -> {
                dismiss()
            }
        }
    }

    interface OnCallBackListener {
        /**
         * type is 0 for on or 1 for off, followed by brightness and colour temperature in device
         * units.
         */
        fun callBack(type: Int, cw_brightness: Int, cw_colortemp: Int)
    }

}
