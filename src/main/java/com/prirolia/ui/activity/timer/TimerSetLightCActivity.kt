/*
 * Timer settings screen for a dimmable light. It maps the brightness seek bar onto a per-device
 * brightness range and sends the chosen value to the timer model. initView picks the range, the
 * seek-bar listener converts each release into a brightness value, and onState moves the bar from
 * a value the model reports. onSwitch shows or hides the brightness controls.
 */
package com.prirolia.ui.activity.timer

import android.view.View
import android.widget.SeekBar
import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel

/**
 * 可调C
 */
class TimerSetLightCActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetLightCListener {

    /**
     * Last brightness chosen by the user. It is sent by setData and always lies between
     * minBrightness and maxBrightness.
     */
    private var brightness = 1

    private var minBrightness = 1
    private var maxBrightness = 15

    override fun onClick(v: Int) {

    }

    /**
     * The on/off switch only shows or hides the brightness section. It sends nothing to the model.
     */
    override fun onSwitch(onoff: Boolean) {
        if (onoff) {
            findViewById<View>(R.id.include_c).visibility = View.VISIBLE
            findViewById<View>(R.id.v_line).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.include_c).visibility = View.GONE
            findViewById<View>(R.id.v_line).visibility = View.GONE
        }
    }

    override fun getLayouId(): Int = R.layout.activity_timer_set_light_c

    override fun onCreate() {
        initView()
        initListener()

        getTimerSetModel()?.setTimerListener(this@TimerSetLightCActivity)
    }


    private fun initListener() {
        findViewById<SeekBar>(R.id.seek_brightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seek: SeekBar?) {}
            override fun onStopTrackingTouch(seek: SeekBar?) {
                seek?.let {
                    // Progress starts at 0, so the minimum is added back. With the 1–15 range,
                    // progress 14 gives brightness 15.
                    brightness = it.progress + minBrightness

                    setData()
                }
            }

            override fun onProgressChanged(seek: SeekBar?, progress: Int, fromUserTouch: Boolean) {}
        })
    }

    private fun setData() {
        getTimerSetModel()?.setLightCParam(brightness)
    }

    private fun initView() {

        //获得前6位
        val top6Sn = baseBean.sn.substring(0, 6)

        // Serial numbers starting with "0D5359" (case-insensitive), and type 250, use a 1–10
        // range, so the bar max is 9. All other devices use 1–15, with a bar max of 14.
        if ("0D5359".equals(top6Sn, true) || baseBean.type == 250) {

            minBrightness = 1
            maxBrightness = 10

            findViewById<SeekBar>(R.id.seek_brightness).max = maxBrightness - minBrightness
        } else {
            minBrightness = 1
            maxBrightness = 15

            findViewById<SeekBar>(R.id.seek_brightness).max = maxBrightness - minBrightness
        }
    }

    override fun onState(brightness: Int) {
        // Brightness 10 shows as progress 9. Setting progress from code does not call
        // onStopTrackingTouch, so nothing is sent back to the model.
        findViewById<SeekBar>(R.id.seek_brightness).setProgress(brightness - minBrightness)
    }

}
