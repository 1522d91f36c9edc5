/*
 * Lets the user choose whether a timer turns a smoke machine's light on or off, keeping two
 * exclusive buttons in step with timerSetModel. A click marks its button first and then sends the
 * choice. State reported by the timer only updates the buttons, and onSwitch shows the settings
 * block only while the timer is on.
 */
package com.prirolia.ui.activity.timer

import android.view.View
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel

class TimerSetSmokeMachineActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetSmokeManchineListener {

    override fun onCreate() {
        timerSetModel?.setTimerListener(this)
    }

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_smoke_machine
    }

    override fun onClick(i: Int) {
        when (i) {
            R.id.txt_light_open -> {
                lightOpen()
                timerSetModel?.setSmokeMachineParam(true)
            }
            R.id.txt_light_close -> {
                lightClose()
                timerSetModel?.setSmokeMachineParam(false)
            }
        }
    }

    override fun onSwitch(isOn: Boolean) {
        if (isOn) {
            findViewById<View>(R.id.include_smoke_machine).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.include_smoke_machine).visibility = View.GONE
        }
    }

    override fun onState(isLight: Boolean) {
        if (isLight) {
            lightOpen()
        } else {
            lightClose()
        }
    }

    /**
     * Exactly one of the two buttons stays selected; lightClose is its mirror image.
     */
    private fun lightOpen() {
        findViewById<TextView>(R.id.txt_light_open).isSelected = true
        findViewById<TextView>(R.id.txt_light_close).isSelected = false
    }

    private fun lightClose() {
        findViewById<TextView>(R.id.txt_light_open).isSelected = false
        findViewById<TextView>(R.id.txt_light_close).isSelected = true
    }
}
