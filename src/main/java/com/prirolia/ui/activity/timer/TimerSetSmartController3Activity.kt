/*
 * Lets the user pick a smart-controller channel, a sub-channel and one of four brightness levels
 * for a timer. It sends the stored warm/cool mix, scaled by that level, to timerSetModel. No view
 * on this screen changes the mix, so warmColor and coolColor change only in onState. onState
 * divides the received pair back to full level and snaps it to one of five presets. onCreate
 * registers this activity as the model's listener and builds the brightness list before clicks are
 * attached.
 */
package com.prirolia.ui.activity.timer

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_timer_set_smartcontroller3.*

class TimerSetSmartController3Activity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetSmartController2Listener {

    // Labels 01 to 16, so a control index must be 0..15; onState throws on any other index.
    private val control_array = Array(16, { i -> Tool_Utlis.getResString(R.string.o_smartcontroller_control) + "%02d".format(i + 1) })

    // Index 0 is the "all" entry and 1..4 are numbered sub-controls.
    private val sub_control_array = Array(5, { i -> if (i == 0) Tool_Utlis.getResString(R.string.o_all) else Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control) + "%02d".format(i) })

    private var brightnessViews: List<TextView>? = null

    private var colorTempViews: List<LinearLayout>? = null

    private var control = 0

    private var sub_control = 0

    private var brightnessPercentage = 0.7f

    // Unscaled mix that starts fully cool; onState snaps it to a preset whose warm + cool is 255
    // or 256.
    private var warmColor = 0

    private var coolColor = 255

    override fun getLayouId(): Int
        = R.layout.activity_timer_set_smartcontroller3

    override fun onCreate() {
        timerSetModel?.setTimerListener(this)
        initView()
        initListener()
    }

    private fun initView() {
        brightnessViews = listOf(tv_brightness1, tv_brightness2, tv_brightness3, tv_brightness4)
    }

    private fun initListener() {
        llt_control.setOnClickListener(this)
        llt_sub_control.setOnClickListener(this)
        brightnessViews?.forEach { it.setOnClickListener(this) }
        colorTempViews?.forEach { it.setOnClickListener(this) }
    }

    override fun onClick(v: Int) {
        if (v==R.id.tv_brightness1){
            // Brightness levels here are 0.4, 0.65, 0.8 and 1.0; each click resends the current
            // mix at the new level.
            brightnessPercentage=0.4f
            setBrighrnessViewsState(0)
            setDirectBrightness()
        }else if (v==R.id.tv_brightness2){
            brightnessPercentage=0.65f
            setBrighrnessViewsState(1)
            setDirectBrightness()
        }else if (v==R.id.tv_brightness3){
            brightnessPercentage=0.8f
            setBrighrnessViewsState(2)
            setDirectBrightness()
        }else if (v==R.id.tv_brightness4){
            brightnessPercentage=1.0f
            setBrighrnessViewsState(3)
            setDirectBrightness()
        }else if (v==R.id.llt_control){
            // The callback stores the chosen index, updates the label and resends the parameters.
            DialogWithSelectNumber(this@TimerSetSmartController3Activity, Tool_Utlis.getResString(R.string.o_smartcontroller_control_switching), control_array, 0, control_array.size - 1, control, "", SimpleOnCallBackListener { index ->
                control = index
                tv_control?.text = control_array[control]
                setDirectBrightness()
            }).run {
                show()
                setCancelable(true)
                setLoop()
            }
        }else if (v==R.id.llt_sub_control){
            DialogWithSelectNumber(this@TimerSetSmartController3Activity, Tool_Utlis.getResString(R.string.o_smartcontroller_sub_control), sub_control_array, 0, sub_control_array.size - 1, sub_control, "", SimpleOnCallBackListener { index ->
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

    // Example: the initial 0/255 mix at 0.65 sends warm 0 and cool 255*0.65+0.5 = 166.25,
    // truncated to 166.
    private fun setDirectBrightness() {
        val coolColor2 = (coolColor * brightnessPercentage + 0.5f).toInt()
        val warmColor2 = (warmColor * brightnessPercentage + 0.5f).toInt()
        timerSetModel?.setSmartController2Param(control, sub_control, warmColor2, coolColor2)
    }


    // The stored values are unscaled and sum to 255 or 256, so this onState call yields cold 1 and
    // selects the fourth brightness option.
    override fun onSwitch(isOn: Boolean) {
        if (isOn) {
            llt_direct_brightness.visibility = View.VISIBLE
            onState(control, sub_control, warmColor, coolColor)
        } else {
            llt_direct_brightness.visibility = View.GONE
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


    // Reverses setDirectBrightness: the received sum divided by 255 recovers the brightness
    // fraction, because each preset sums to about 255.
    override fun onState(control: Int, sub_control: Int, warmColor: Int, coolColor: Int) {
        this.control = control
        this.sub_control = sub_control
        tv_control?.text = control_array[control]//范围1-16
        tv_sub_control?.text = sub_control_array[sub_control]//范围0-4
        // Example: warm 0 and cool 166 give cold 166/255 ≈ 0.651, which lies in 0.525..0.725, so
        // 0.65 is restored. Zero inputs make cold 0 and NaN quotients, which toInt turns into 0.
        var cold: Float
        cold = (warmColor + coolColor) / 255f
        if (cold > 1) {
            cold = 1f
        }
        this.warmColor = (warmColor / cold).toInt()//0-255
        this.coolColor = (coolColor / cold).toInt()//0-255
        Log.e("zl","=="+warmColor+"  "+coolColor)
        Log.e("zl","--"+this.warmColor+"  "+this.coolColor)
        // Band edges are 0.525, 0.725 and 0.9; values above 1 were clamped, so the last band
        // closes the range.
        if (cold >= 0 && cold < 0.525) {//亮度范围0x00-0xFF
            brightnessPercentage = 0.4f
            setBrighrnessViewsState(0)
        } else if (cold >= 0.525 && cold < 0.725) {//亮度范围0x00-0xFF
            brightnessPercentage = 0.65f
            setBrighrnessViewsState(1)
        } else if (cold >= 0.725 && cold < 0.9) {//亮度范围0x00-0xFF
            brightnessPercentage = 0.8f
            setBrighrnessViewsState(2)
        } else if (cold >= 0.9 && cold <= 1.0) {//亮度范围0x00-0xFF
            brightnessPercentage = 1.0f
            setBrighrnessViewsState(3)
        }

        // Only the fields are snapped, since no mix views exist here. A warm share of 0 resets
        // cool to exactly 255 even if the division truncated it lower.
        val value = this.warmColor / 255f//冷暖
        if (value >= 0 && value < 0.125) {
            this.warmColor = (255 * 0.0).toInt()
            this.coolColor = (255 * 1.0).toInt()
        } else if (value >= 0.125 && value < 0.375) {
            this.warmColor = (255 * 0.25 + 0.5).toInt()
            this.coolColor = (255 * 0.75 + 0.5).toInt()
        } else if (value >= 0.375 && value < 0.625) {
            this.warmColor = (255 * 0.5 + 0.5).toInt()
            this.coolColor = (255 * 0.5 + 0.5).toInt()
        } else if (value >= 0.625 && value < 0.875) {
            this.warmColor = (255 * 0.75 + 0.5).toInt()
            this.coolColor = (255 * 0.25 + 0.5).toInt()
        } else if (value >= 0.875 && value <= 1.0) {
            this.warmColor = (255 * 1.0).toInt()
            this.coolColor = (255 * 0.0).toInt()
        }
    }
}
