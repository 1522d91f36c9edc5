/*
 * Lets the user set a temperature, mode and fan speed for a timed action on a central air unit,
 * and keeps the shared timer model up to date with every change. The three values live in fields.
 * setUIState redraws the labels from them and then calls setData, so each redraw also sends the
 * current values through setAirCentralZH3Param. Changes come from the plus and minus buttons, from
 * the mode and speed dialogs, and from onState, which the model calls once this screen is
 * registered in onCreate. onSwitch only shows or hides the settings panel.
 */
package com.prirolia.ui.activity.timer

import android.view.View

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.Device14
import com.prirolia.sdk.bean.device.Device14_s10001
import com.prirolia.sdk.bean.device.Device14_s2
import com.prirolia.sdk.bean.device.Device14_s3
import com.prirolia.sdk.bean.device.Device14_s4
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithOperationAirMode
import com.prirolia.ui.dialog.DialogWithOperationAirSpeed
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_timer_set_aircentral_zh3.*

class TimerSetAirCentralZH3SeparateActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetAirCentralZH3Listener {
    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_aircentral_zh3
    }

    // The buttons keep this within 16..30, but onState stores whatever value the model sends.
    private var temp = 16
    private var mode = 1
    private var speed = 3

    override fun onCreate() {

        timerSetModel?.setTimerListener(this)

        setUIState()
        initListener()
    }

    private fun setUIState() {

        tv_temp.text = "$temp℃"

        // Mode codes 2, 3 and 4 each pick their own string; any other value, including 0 and 1,
        // shows the o_cold string.
        tv_model.text = when (mode) {
            2 -> Tool_Utlis.getResString(R.string.o_arefaction)
            3 -> Tool_Utlis.getResString(R.string.o_airsupply)
            4 -> Tool_Utlis.getResString(R.string.o_heat)
            else -> Tool_Utlis.getResString(R.string.o_cold)
        }

        // Speed 1 and 2 have their own strings; any other value, including 0 and 3, shows o_high.
        tv_speed.text = when (speed) {
            1 -> Tool_Utlis.getResString(R.string.o_low)
            2 -> Tool_Utlis.getResString(R.string.o_middle)
            else -> Tool_Utlis.getResString(R.string.o_high)
        }

        // Because setData runs at the end of every redraw, values that arrive through onState are
        // also sent straight back to the model.
        setData()
    }

    private fun initListener() {
        tv_reduce.setOnClickListener(this)
        tv_plus.setOnClickListener(this)
        llt_mode.setOnClickListener(this)
        llt_speed.setOnClickListener(this)
    }

    override fun onSwitch(isOn: Boolean) {
        if (isOn) {
            layout_open.visibility = View.VISIBLE
        } else {
            layout_open.visibility = View.GONE
        }
    }

    override fun onClick(i: Int) {
        when (i) {
            R.id.tv_reduce -> {
                // Steps down by one, with 16 as the floor: 17 becomes 16, and 16 stays 16.
                if (temp <= 16) temp = 16 else temp -= 1
                setUIState()
            }
            R.id.tv_plus -> {
                if (temp >= 30) temp = 30 else temp += 1
                setUIState()
            }
            R.id.llt_mode -> {

                // The device class chooses which variant the dialog shows. Device14 and any
                // unmatched type both give 0, and Device14_s10001 shares 4 with Device14_s4.
                val type = when (baseBean) {
                    is Device14 -> {
                        0
                    }
                    is Device14_s2 -> {
                        2
                    }
                    is Device14_s3 -> {
                        3
                    }
                    is Device14_s4, is Device14_s10001 -> {
                        4
                    }
                    else -> {
                        0
                    }
                }

                DialogWithOperationAirMode(this, type, object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        // The dialog result is shifted down by one. For example, result 3 gives
                        // mode 2, which shows o_arefaction, while result 1 gives 0, which falls
                        // through to o_cold. Unknown results give 1.
                        mode = when (type) {
                            1 -> 0
                            2 -> 1
                            3 -> 2
                            4 -> 3
                            5 -> 4
                            else -> 1
                        }
                        setUIState()
                    }
                }).apply {
                    show()
                    // Lets the dialog be dismissed with back or an outside touch, leaving mode
                    // unchanged.
                    setCancelable(true)
                }


            }
            R.id.llt_speed -> {

                val type = when (baseBean) {
                    is Device14 -> {
                        0
                    }
                    is Device14_s2 -> {
                        2
                    }
                    is Device14_s3 -> {
                        3
                    }
                    is Device14_s4, is Device14_s10001 -> {
                        4
                    }
                    else -> {
                        0
                    }
                }

                DialogWithOperationAirSpeed(this, type, object : SimpleOnCallBackListener() {
                    override fun callBack(type: Int) {
                        // Results 1..3 become 0..2, so result 3 gives speed 2 (o_middle) and
                        // result 1 gives 0, shown as o_high. Any other result gives 3.
                        speed = when (type) {
                            1 -> 0
                            2 -> 1
                            3 -> 2
                            else -> 3
                        }
                        setUIState()
                    }
                }).apply {
                    show()
                    setCancelable(true)
                }
            }
            else -> {
            }
        }
    }


    private fun setData() {
        timerSetModel?.setAirCentralZH3Param(temp, mode, speed)
    }


    // Overwrites all three fields before redrawing, so the labels and the echoed setData call
    // reflect only the model's values.
    override fun onState(temp: Int, mode: Int, speed: Int) {
        this.temp = temp
        this.mode = mode
        this.speed = speed
        setUIState()
    }
}
