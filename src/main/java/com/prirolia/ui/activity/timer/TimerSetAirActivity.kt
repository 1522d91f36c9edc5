/*
 * Edits the air conditioner part of a timer: temperature, mode, fan speed and sweep. Each setting
 * is kept as an int code and mirrored into the TimerSetModel from the base class. The model pushes
 * the current state through onState and the power state through onSwitch, which shows or hides
 * include_air. Plus and minus taps step the temperature between currentMinTemp and currentMaxTemp
 * and send only the temperature. The mode, speed and sweep dialogs turn their 1-based selection
 * into a 0-based code and then call setData, which refreshes the labels and sends all four values.
 * Device type 42 lowers the maximum to 30 and passes 1 to the sweep dialog.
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
import com.prirolia.ui.dialog.DialogWithOperationAirSweep
import kotlinx.android.synthetic.main.activity_timer_set_air.*

/**
 * <p>
 *     空调定时设置页面
 */
class TimerSetAirActivity : BaseTimerSetActivity() , TimerSetModel.OnTimerSetAirListener {
    // Working temperature range is 16 to 32 °C. onCreate may lower the maximum, and onState may
    // set currentTemp outside this range.
    private var currentTemp = 24        //当前温度
     private var currentMinTemp = 16
     private var currentMaxTemp = 32     //maxTemp
    private var air_mode = 0            //模式 - 0自动模式 1制冷 2抽湿 3送风 4制热
    private var air_speed = 0           //风速 - 0自动模式 1低速 2中速 3高速
    private var air_sweep = 0           //风向 - 0自动风向 1手动风向 2扫风模式 3四周吹

    // Registering as the air listener lets onState and onSwitch reach this screen. Type 42 caps
    // the temperature at 30 instead of 32.
    override fun onCreate() {
        getTimerSetModel()?.setTimerListener(this)
        if (baseBean.type== 42) {
            currentMaxTemp=30
        }
    }

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_air
    }

    override fun onClick(id: Int) {
        when (id) {
            R.id.img_reduce -> {
               // At or below the minimum, the value snaps back to the minimum and is still shown
               // and sent (16 stays 16). Above it, the value drops by one (17 becomes 16).
               if (currentTemp<=currentMinTemp){
                    currentTemp=currentMinTemp
                }else{
                    currentTemp--
                }
                setTemp(currentTemp)
                // The single-argument setAirParam sends only the temperature, not mode, speed or
                // sweep.
                getTimerSetModel()?.setAirParam(currentTemp)
            }
            R.id.img_plus -> {
                // At or above the maximum, the handler returns before anything is shown or sent,
                // unlike minus, which always resends.
                if(currentTemp>=currentMaxTemp){
                    return
                }
                currentTemp++
                setTemp(currentTemp)
                getTimerSetModel()?.setAirParam(currentTemp)
            }
            R.id.cl_mode -> {
                val mode = DialogWithOperationAirMode(this,0 , object : SimpleOnCallBackListener() {
                    override fun callBack(selected: Int) {
                        when(selected){
                            // Dialog selection is 1-based and the code is 0-based: selection 3
                            // gives air_mode 2. Any other selection leaves air_mode as it was, but
                            // setData still runs and resends.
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
                val speed = DialogWithOperationAirSpeed(this, 0, object : SimpleOnCallBackListener() {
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
            R.id.cl_wind -> {
                // The second argument is 1 for device type 42 and 0 otherwise. For mode and speed
                // it is always 0.
                val sweep = DialogWithOperationAirSweep(this,if(baseBean.type== 42) 1 else 0, object : SimpleOnCallBackListener() {
                    override fun callBack(selected: Int) {
                        when(selected){
                            1 -> air_sweep = 0
                            2 -> air_sweep = 1
                            3 -> air_sweep = 2
                            4 -> air_sweep = 3
                        }
                        setData()
                    }
                })
                sweep.show()
                sweep.setCancelable(true)

            }
        }
    }

    private fun setData(){
        // An unknown code shows the auto label, but the field itself is not changed, so the raw
        // value is still sent below. For example, air_speed 7 shows auto and sends 7.
        val mode = when(air_mode){
            0 -> getResString(R.string.o_auto)
            1 -> getResString(R.string.o_cold)
            2 -> getResString(R.string.o_arefaction)
            3 -> getResString(R.string.o_airsupply)
            4 -> getResString(R.string.o_heat)
            else -> getResString(R.string.o_auto)
        }
        val speed = when(air_speed){
            0 -> getResString(R.string.o_auto)
            1 -> getResString(R.string.o_low)
            2 -> getResString(R.string.o_middle)
            3 -> getResString(R.string.o_high)
            else -> getResString(R.string.o_auto)
        }
        val sweep = when(air_sweep){
            0 -> getResString(R.string.o_auto)
            1 -> getResString(R.string.o_manual)
            2 -> getResString(R.string.o_around)
            3 -> getResString(R.string.o_stops)
            else -> getResString(R.string.o_auto)
        }
        findViewById<TextView>(R.id.tv_mode).text = mode
        findViewById<TextView>(R.id.tv_speed).text = speed
        findViewById<TextView>(R.id.tv_wind).text = sweep
        // The four-argument setAirParam sends the whole state. Every dialog pick and every onState
        // call ends here.
        getTimerSetModel()?.setAirParam(currentTemp, air_mode, air_speed, air_sweep)
    }

    //================================================ Timer Set * Air Minder (接口回调) ================================================\\
    @SuppressLint("SetTextI18n")
    override fun onState(temp: Int, mode: Int, speed: Int, sweep: Int) {
        // The pushed temperature is taken without a range check. A value of 33 is shown, plus then
        // returns at once, and minus steps it down by one.
        currentTemp = temp
        setTemp(temp)
        air_mode = mode
        air_speed = speed
        air_sweep = sweep
        setData()
    }

    override fun onSwitch(isOn: Boolean) {
        if (isOn) {
            include_air.visibility = View.VISIBLE
        } else {
            include_air.visibility = View.GONE
        }
    }
    //================================================ Timer Set * Air Minder (接口回调) ================================================\\

    @SuppressLint("SetTextI18n")
    private fun setTemp(temp:Int) {
        // Every path that changes currentTemp, including onState, uses this to show it.
        txt_temp.text = "$temp°C"
    }
}
