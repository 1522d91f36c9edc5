/*
 * Lets the user pick a timed curtain position (fully open, fully closed or one of five preset
 * percentages) and passes it to the shared timer model. Taps in onClick and saved state arriving
 * through onState both go through setDegree, which highlights one control and writes the matching
 * type and value to the model. onState is only called once onCreate has registered this activity
 * as the listener.
 */
package com.prirolia.ui.activity.timer

import android.widget.ImageView
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel

/**
 * 串口窗帘定时
 */
class TimerSetCurtain_uart_Activity:BaseTimerSetActivity(), TimerSetModel.OnTimerSetCurtainPercentListener{
    override fun onCreate() {
        timerSetModel?.setTimerListener(this)
    }

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_curtain_percent
    }

    override fun onClick(ID: Int) {
        if(ID== R.id.iv_open)
        {
            setDegree(100)
        }
        else if(ID== R.id.iv_close)
        {
            setDegree(0)
        }
        else if(ID== R.id.tv_degree_15)
        {
            setDegree(15)
        }
        else if(ID== R.id.tv_degree_30)
        {
            setDegree(30)
        }
        else if(ID== R.id.tv_degree_50)
        {
            setDegree(50)
        }
        else if(ID== R.id.tv_degree_70)
        {
            setDegree(70)
        }
        else if(ID== R.id.tv_degree_85)
        {
            setDegree(85)
        }
    }

    override fun onSwitch(isOn: Boolean) {

    }
    /**
     * Maps the model's type code back to a degree: 0 is open (100), 1 is closed (0), and 3 carries
     * a percentage; other codes leave the screen unchanged. Because setDegree also writes to the
     * model, each incoming state is written straight back.
     */
    override fun onState(type: Int,degree:Int) {
        when(type)
        {
            0->{
                setDegree(100)
            }
            1->{
                setDegree(0)
            }
            3->{
                setDegree(degree)
            }
        }
    }
    /**
     * 设置窗帘角度
     */
    private fun setDegree(degree:Int){
        // All seven controls are cleared first, so only the one chosen below stays selected.
        findViewById<ImageView>(R.id.iv_open)?.isSelected=false
        findViewById<ImageView>(R.id.iv_close)?.isSelected=false

        findViewById<TextView>(R.id.tv_degree_15)?.isSelected=false
        findViewById<TextView>(R.id.tv_degree_30)?.isSelected=false
        findViewById<TextView>(R.id.tv_degree_50)?.isSelected=false
        findViewById<TextView>(R.id.tv_degree_70)?.isSelected=false
        findViewById<TextView>(R.id.tv_degree_85)?.isSelected=false
        when(degree)
        {
            0->{
                findViewById<ImageView>(R.id.iv_close)?.isSelected=true
            }
            15->{
                findViewById<TextView>(R.id.tv_degree_15)?.isSelected=true
            }
            30->{
                findViewById<TextView>(R.id.tv_degree_30)?.isSelected=true
            }
            50->{
                findViewById<TextView>(R.id.tv_degree_50)?.isSelected=true
            }
            70->{
                findViewById<TextView>(R.id.tv_degree_70)?.isSelected=true
            }
            85->{
                findViewById<TextView>(R.id.tv_degree_85)?.isSelected=true
            }
            else->{
                findViewById<ImageView>(R.id.iv_open)?.isSelected=true
            }
        }
        // Encodes the choice as (type, value), the same codes onState decodes: 0 becomes (1,0), a
        // preset such as 30 becomes (3,30), and anything else, such as 100, becomes (0,0).
        when(degree)
        {
            0->{
                timerSetModel?.setCurtianPercentParam(1,0)
            }
            15,30,50,70,85->{
                timerSetModel?.setCurtianPercentParam(3,degree)
            }
            else->{
                timerSetModel?.setCurtianPercentParam(0,0)
            }
        }
    }
}
