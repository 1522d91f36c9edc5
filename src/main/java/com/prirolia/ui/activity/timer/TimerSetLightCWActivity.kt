/*
 * Timer settings screen for a two-channel light, with brightness and colour-temperature seek bars.
 * initView sets each bar's range from the device: type 13 reads its limits from Device0D, type 250
 * uses 1–10 for both, and every other type keeps 1–15 and 0–127. When either bar is released, its
 * value is stored. setData then sends the current pair to the timer model. onState moves both bars
 * to values the model reports, and onSwitch shows or hides the controls.
 */
package com.prirolia.ui.activity.timer

import android.view.View
import android.widget.SeekBar
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device0D
import com.prirolia.ui.activity.timer.model.TimerSetModel

/**
 * 双色
 */
class TimerSetLightCWActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetLightCWListener {

    /**
     * Values sent together by setData, so releasing one bar also resends the other's stored value.
     */
    private var brightness = 1
    private var colortemp = 1

    /**
     * Defaults that stay in effect for any type other than 13 or 250.
     */
    private var minBrightness = 1
    private var maxBrightness = 15
    private var minColortemp = 0
    private var maxColortemp = 127

    override fun getLayouId(): Int = R.layout.activity_timer_set_light_cw

    override fun onSwitch(onoff: Boolean) {
        if (onoff) {
            findViewById<View>(R.id.include_cw).visibility = View.VISIBLE
            findViewById<View>(R.id.v_line).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.include_cw).visibility = View.GONE
            findViewById<View>(R.id.v_line).visibility = View.GONE
        }
    }

    override fun onClick(v: Int) {

    }

    override fun onCreate() {
        initView()
        initListener()

        getTimerSetModel()?.setTimerListener(this@TimerSetLightCWActivity)
    }

    private fun initListener() {
        findViewById<SeekBar>(R.id.seek_brightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seek: SeekBar?) {}
            override fun onStopTrackingTouch(seek: SeekBar?) {
                seek?.let {
                    // Brightness 1–15 maps to progress 0–14, so progress 0 gives brightness 1.
                    brightness = it.progress + minBrightness

                    setData()
                }
            }

            override fun onProgressChanged(seek: SeekBar?, progress: Int, fromUserTouch: Boolean) {}
        })

        findViewById<SeekBar>(R.id.seek_colortemp).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seek: SeekBar?) {}
            override fun onStopTrackingTouch(seek: SeekBar?) {
                seek?.let {
                    // With the default 0–127 range, progress equals colour temperature. With the
                    // type 250 range of 1–10, progress 9 gives 10.
                    colortemp = it.progress + minColortemp

                    setData()
                }
            }

            override fun onProgressChanged(seek: SeekBar?, progress: Int, fromUserTouch: Boolean) {}
        })
    }

    private fun setData() {
        getTimerSetModel()?.setLightCWParam(brightness, colortemp)
    }

    private fun initView() {
        // Type 13 is the only case that casts baseBean to Device0D and takes the limits the device
        // itself stores.
        when (baseBean.type) {
            13 -> {
                val device = baseBean as Device0D
                minBrightness = device.minBrightness
                maxBrightness = device.maxBrightness
                minColortemp = device.minColortemp
                maxColortemp = device.maxColortemp
            }
            250 -> {
                minBrightness = 1
                maxBrightness = 10
                minColortemp = 1
                maxColortemp = 10
            }
        }


        // Starts both values at their minimum, so the first setData sends at least a valid lower
        // bound for the other bar.
        brightness = minBrightness
        colortemp = minColortemp

        // Bar max is the range width. The default colour-temperature bar runs from 0 to 127.
        findViewById<SeekBar>(R.id.seek_brightness).max = maxBrightness - minBrightness
        findViewById<SeekBar>(R.id.seek_colortemp).max = maxColortemp - minColortemp
    }

    override fun onState(brightness: Int, colortemp: Int) {

        // Converts model values into progress by subtracting each minimum. Setting progress from
        // code does not trigger onStopTrackingTouch, so nothing is sent back.
        findViewById<SeekBar>(R.id.seek_brightness).setProgress(brightness - minBrightness)
        findViewById<SeekBar>(R.id.seek_colortemp).setProgress(colortemp - minColortemp)
    }
}
