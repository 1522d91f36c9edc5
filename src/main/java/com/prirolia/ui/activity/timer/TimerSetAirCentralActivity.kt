/*
 * Central air conditioner version of the timer settings: temperature from 5 to 35 °C, plus mode
 * and fan speed, with no sweep. Temperature taps send only the temperature through setAirParam.
 * Dialog picks and pushed state go through setData, which sends temperature, mode and speed
 * through setAirCentralParam. setData only accepts mode codes 1, 3 and 4 and rewrites any other
 * code to 1 before it is shown or sent.
 */
package com.prirolia.ui.activity.timer

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithOperationAirMode
import com.prirolia.ui.dialog.DialogWithOperationAirSpeed
import kotlinx.android.synthetic.main.activity_timer_set_aircentral_new.*

/**
 * <p>
 *     中央空调定时设置页面
 */
class TimerSetAirCentralActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetAirCentralListener {
    private var currentTemp = 24        //当前温度
    private var currentMinTemp = 5
    private var currentMaxTemp = 35     //maxTemp
    // Starts at 1, the default that setData also falls back to.
    private var air_mode = 1            //模式
    private var air_speed = 0           //风速

    // Only the listener is registered; this screen has no device-type limit.
    override fun onCreate() {
        getTimerSetModel()?.setTimerListener(this)
    }

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_aircentral_new
    }

    override fun onClick(id: Int) {
        when (id) {
            R.id.img_reduce -> {
                // At or below 5, the value is pinned to 5 and still resent. Above it, it drops by
                // one.
                if (currentTemp<=currentMinTemp){
                    currentTemp=currentMinTemp
                }else{
                    currentTemp--
                }
                setTemp(currentTemp)
                getTimerSetModel()?.setAirParam(currentTemp)
            }
            R.id.img_plus -> {
                // At 35 or above, nothing is changed or sent.
                if(currentTemp>=currentMaxTemp){
                    return
                }
                currentTemp++
                setTemp(currentTemp)
                getTimerSetModel()?.setAirParam(currentTemp)
            }
            R.id.cl_mode -> {
                // 10002 is passed as the second argument to both the mode and speed dialogs.
                // Selection 1 to 5 maps to codes 0 to 4.
                val mode = DialogWithOperationAirMode(this,10002 , object : SimpleOnCallBackListener() {
                    override fun callBack(selected: Int) {
                        when(selected){
                            1 -> air_mode = 0
                            2 -> air_mode = 1
                            3 -> air_mode = 2
                            4 -> air_mode = 3
                            5 -> air_mode = 4
                        }
                        setData()
                    }
                })
                mode.show()
                mode.setCancelable(true)
            }
            R.id.cl_speed -> {
                val speed = DialogWithOperationAirSpeed(this, 10002, object : SimpleOnCallBackListener() {
                    override fun callBack(selected: Int) {
                        when(selected){
                            1 -> air_speed = 0
                            2 -> air_speed = 1
                            3 -> air_speed = 2
                            4 -> air_speed = 3
                        }
                        setData()
                    }
                })
                speed.show()
                speed.setCancelable(true)
            }
        }
    }

    private fun setData(){
        // Only codes 1, 3 and 4 have labels. Picking selection 1 (code 0) or 3 (code 2) lands in
        // else, which stores 1 and shows cooling, so 1 is what gets sent.
        val mode = when(air_mode){
            1 -> {
                getResString(R.string.o_cold)
            }
            3 -> {
                getResString(R.string.o_airsupply)

            }
            4 -> {
                getResString(R.string.o_heat)

            }
            else -> {
                air_mode = 1
                getResString(R.string.o_cold)
            }
        }
        // Code 0 and any unknown code show the auto label, but air_speed keeps its raw value for
        // the send below.
        val speed = when(air_speed){
            1 -> getResString(R.string.o_low)
            2 -> getResString(R.string.o_middle)
            3 -> getResString(R.string.o_high)
            else -> getResString(R.string.o_auto)
        }
        findViewById<TextView>(R.id.tv_mode).text = mode
        findViewById<TextView>(R.id.tv_speed).text = speed

        // Sends the normalized mode together with the current temperature and speed.
        getTimerSetModel()?.setAirCentralParam(currentTemp, air_mode, air_speed)
    }

    //================================================ Timer Set * Air Minder (接口回调) - 中央空调 ================================================\\
    @SuppressLint("SetTextI18n")
    override fun onState(temp: Int, mode: Int, speed: Int) {
        // The pushed temperature is not range-checked. A pushed mode outside 1, 3 and 4 is
        // rewritten to 1 by setData and sent back to the model.
        currentTemp = temp
        setTemp(temp)
        air_mode = mode
        air_speed = speed
        setData()
    }

    override fun onSwitch(isOn: Boolean) {
        if (isOn) {
            include_air.visibility = View.VISIBLE
        } else {
            include_air.visibility = View.GONE
        }
    }
    //================================================ Timer Set * Air Minder (接口回调) - 中央空调 ================================================\\

    @SuppressLint("SetTextI18n")
    private fun setTemp(temp:Int) {
        txt_temp.text = "$temp°C"
    }
}
