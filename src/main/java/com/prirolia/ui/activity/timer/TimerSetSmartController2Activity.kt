/*
 * Lets the user pick a smart-controller channel, a sub-channel, one of four brightness levels and
 * one of five warm/cool mixes for a timer, and sends each change to timerSetModel. Clicks update
 * the fields and mark the chosen view as selected. They then call setDirectBrightness, which
 * scales the stored full-level warm and cool values by brightnessPercentage. State that arrives
 * through onState goes the other way: the received pair is divided back to full level, then
 * brightness and mix are snapped to the nearest presets. initView must run before initListener, or
 * the view lists are still null and those views get no click listeners.
 */
package com.prirolia.ui.activity.timer

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_timer_set_smartcontroller2.*

class TimerSetSmartController2Activity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetSmartController2Listener {

    // Sixteen labels numbered 01 to 16, so a control index must be 0..15; onState throws on any
    // other index.
    private val control_array = Array(16, { i -> Tool_Utlis.getResString(R.string.o_smartcontroller_control) + "%02d".format(i + 1) })

    // Index 0 is the "all" entry and indices 1..4 get labels 01..04, so sub_control ranges over
    // 0..4.
    private val sub_control_array = Array(5, { i -> if (i == 0) Tool_Utlis.getResString(R.string.o_all) else Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control) + "%02d".format(i) })

    private var brightnessViews: List<TextView>? = null

    private var colorTempViews: List<LinearLayout>? = null

    private var control = 0

    private var sub_control = 0

    // Fraction applied to both channels before sending; clicks set it to 0.25, 0.5, 0.7 or 1.0.
    private var brightnessPercentage = 0.1f

    // warmColor and coolColor hold the unscaled mix; for every preset warm + cool is 255 or 256.
    private var warmColor = 0

    private var coolColor = 255

    override fun getLayouId(): Int
        = R.layout.activity_timer_set_smartcontroller2

    override fun onCreate() {
        timerSetModel?.setTimerListener(this)
        initView()
        initListener()
    }

    private fun initView() {
        brightnessViews = listOf(tv_brightness1, tv_brightness2, tv_brightness3, tv_brightness4)
        colorTempViews = listOf(llt_color_temp1, llt_color_temp2, llt_color_temp3, llt_color_temp4, llt_color_temp5)
    }

    private fun initListener() {
        llt_control.setOnClickListener(this)
        llt_sub_control.setOnClickListener(this)
        brightnessViews?.forEach { it.setOnClickListener(this) }
        colorTempViews?.forEach { it.setOnClickListener(this) }
    }

    override fun onClick(v: Int) {
        if (v==R.id.tv_brightness1){
            brightnessPercentage=0.25f
            setBrighrnessViewsState(0)
            setDirectBrightness()
        }else if (v==R.id.tv_brightness2){
            brightnessPercentage=0.5f
            setBrighrnessViewsState(1)
            setDirectBrightness()
        }else if (v==R.id.tv_brightness3){
            brightnessPercentage=0.7f
            setBrighrnessViewsState(2)
            setDirectBrightness()
        }else if (v==R.id.tv_brightness4){
            brightnessPercentage=1.0f
            setBrighrnessViewsState(3)
            setDirectBrightness()
        }else if (v==R.id.llt_color_temp1){
            warmColor=0
            coolColor=255
            setColorTempViewsState(0)
            setDirectBrightness()
        }else if (v==R.id.llt_color_temp2){
            // Presets round to the nearest value: 255*0.25+0.5 = 64.25 gives 64 warm, 255*0.75+0.5
            // = 191.75 gives 191 cool, and the middle preset gives 128 for each.
            warmColor=(255 * 0.25 + 0.5).toInt()
            coolColor=(255 * 0.75 + 0.5).toInt()
            setColorTempViewsState(1)
            setDirectBrightness()
        }else if (v==R.id.llt_color_temp3){
            warmColor=(255 * 0.5 + 0.5).toInt()
            coolColor=(255 * 0.5 + 0.5).toInt()
            setColorTempViewsState(2)
            setDirectBrightness()
        }else if (v==R.id.llt_color_temp4){
            warmColor=(255 * 0.75 + 0.5).toInt()
            coolColor=(255 * 0.25 + 0.5).toInt()
            setColorTempViewsState(3)
            setDirectBrightness()
        }else if (v==R.id.llt_color_temp5){
            warmColor=(255 * 1.0).toInt()
            coolColor=(255 * 0.0).toInt()
            setColorTempViewsState(4)
            setDirectBrightness()
        }else if (v==R.id.llt_control){
            // The callback stores the chosen index, refreshes the label and resends all parameters
            // with the new channel.
            DialogWithSelectNumber(this@TimerSetSmartController2Activity, Tool_Utlis.getResString(R.string.o_smartcontroller_control_switching), control_array, 0, control_array.size - 1, control, "", SimpleOnCallBackListener { index ->
                control = index
                tv_control?.text = control_array[control]
                setDirectBrightness()
            }).run {
                show()
                setCancelable(true)
                setLoop()
            }
        }else if (v==R.id.llt_sub_control){
            DialogWithSelectNumber(this@TimerSetSmartController2Activity, Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control), sub_control_array, 0, sub_control_array.size - 1, sub_control, "", SimpleOnCallBackListener { index ->
                sub_control = index
                tv_sub_control?.text = sub_control_array[sub_control]
                setDirectBrightness()
            }).run {
                show()
                setCancelable(true)
                setLoop()
            }
        }
    }

    // Example: the 64/191 mix at 0.5 sends warm 64*0.5+0.5 = 32.5, truncated to 32, and cool
    // 191*0.5+0.5 = 96.
    private fun setDirectBrightness() {
        val coolColor2 = (coolColor * brightnessPercentage + 0.5f).toInt()
        val warmColor2 = (warmColor * brightnessPercentage + 0.5f).toInt()
        timerSetModel?.setSmartController2Param(control, sub_control, warmColor2, coolColor2)
    }


    // Switching on re-runs onState with the stored unscaled values; their sum is 255 or 256, so
    // cold becomes 1 and the fourth brightness option is selected.
    override fun onSwitch(isOn: Boolean) {
        if (isOn) {
            llt_direct_brightness.visibility = View.VISIBLE
            llt_colortemp.visibility = View.VISIBLE
            onState(control, sub_control, warmColor, coolColor)
        } else {
            llt_direct_brightness.visibility = View.GONE
            llt_colortemp.visibility = View.GONE
        }
    }

    fun setBrighrnessViewsState(index: Int) {
        brightnessViews?.forEachIndexed { i, tv ->
            if (index == i) {
                tv.setSelected(true)
            } else {
                tv.setSelected(false)
            }
        }
    }

    fun setColorTempViewsState(index: Int) {
        colorTempViews?.forEachIndexed { i, tv ->
            if (index == i) {
                tv.setSelected(true)
            } else {
                tv.setSelected(false)
            }
        }
    }

    // Reverses setDirectBrightness: each preset sums to about 255, so the received sum divided by
    // 255 recovers the brightness fraction, here called cold.
    override fun onState(control: Int, sub_control: Int, warmColor: Int, coolColor: Int) {
        this.control = control
        this.sub_control = sub_control
        tv_control?.text = control_array[control]//范围1-16
        tv_sub_control?.text = sub_control_array[sub_control]//范围0-4
        // Example: warm 32 and cool 96 give cold 128/255 ≈ 0.502, which restores about 63 and 191
        // and selects 0.5. The 128/128 preset at full brightness sums to 256, and the clamp keeps
        // cold at 1.
        var cold: Float
        cold = (warmColor + coolColor) / 255f
        if (cold > 1) {
            cold = 1f
        }
        // With both inputs 0, cold is 0 and 0/0f is NaN, which toInt turns into 0; the lowest
        // brightness and the coolest mix are then chosen.
        this.warmColor = (warmColor / cold).toInt()//0-255
        this.coolColor = (coolColor / cold).toInt()//0-255


        // Band edges are 0.375, 0.6 and 0.8; since cold is clamped to 1, one band matches for any
        // non-negative input.
        if (cold >= 0 && cold < 0.375) {//亮度范围0x00-0xFF
            brightnessPercentage = 0.25f
            setBrighrnessViewsState(0)
        } else if (cold >= 0.375 && cold < 0.60) {
            brightnessPercentage = 0.5f
            setBrighrnessViewsState(1)
        } else if (cold >= 0.60 && cold < 0.80) {
            brightnessPercentage = 0.7f
            setBrighrnessViewsState(2)
        } else if (cold >= 0.80 && cold <= 1.0) {
            brightnessPercentage = 1.0f
            setBrighrnessViewsState(3)
        }

        // Snapping to the nearest of five mixes also undoes truncation: 63/255 ≈ 0.247 falls in
        // 0.125..0.375 and becomes 64/191 again.
        val value = this.warmColor / 255f//冷暖
        if (value >= 0 && value < 0.125) {
            this.warmColor = (255 * 0.0).toInt()
            this.coolColor = (255 * 1.0).toInt()
            setColorTempViewsState(0)
        } else if (value >= 0.125 && value < 0.375) {
            this.warmColor = (255 * 0.25 + 0.5).toInt()
            this.coolColor = (255 * 0.75 + 0.5).toInt()
            setColorTempViewsState(1)
        } else if (value >= 0.375 && value < 0.625) {
            this.warmColor = (255 * 0.5 + 0.5).toInt()
            this.coolColor = (255 * 0.5 + 0.5).toInt()
            setColorTempViewsState(2)
        } else if (value >= 0.625 && value < 0.875) {
            this.warmColor = (255 * 0.75 + 0.5).toInt()
            this.coolColor = (255 * 0.25 + 0.5).toInt()
            setColorTempViewsState(3)
        } else if (value >= 0.875 && value <= 1.0) {
            this.warmColor = (255 * 1.0).toInt()
            this.coolColor = (255 * 0.0).toInt()
            setColorTempViewsState(4)
        }
    }
}
