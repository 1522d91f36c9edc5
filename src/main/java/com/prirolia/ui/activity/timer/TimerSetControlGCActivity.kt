/*
 * Timer settings screen for a delay held as minutes and seconds. A dialog seeded with the current
 * values returns new ones, which are converted to total seconds, shown, and sent through
 * setControlGCParam. onState splits the seconds back into the fields that seed the next dialog.
 * The open and close taps and onSwitch only show or hide the delay section.
 */
package com.prirolia.ui.activity.timer

import android.view.View

import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithControlGCMinuteSecond
import kotlinx.android.synthetic.main.activity_timer_set_control_gc.*

class TimerSetControlGCActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetControlGCListener {

    override fun getLayouId() = R.layout.activity_timer_set_control_gc

    public override fun onCreate() {
        timerSetModel?.setTimerListener(this)
    }

    // Starts at 0 minutes 5 seconds until onState supplies the model's value.
    private var minute = 0
    private var second = 5

    override fun onClick(i: Int) {
        when (i) {
            // These taps change visibility only and send nothing to the model.
            R.id.txt_timer_open -> updateUI(true)
            R.id.txt_timer_close -> updateUI(false)
            R.id.layout_gc -> {
                DialogWithControlGCMinuteSecond(this, minute, second, object : SimpleOnTimeListener() {
                    override fun callBack(mm: Int, ss: Int) {
                        // For example, 2 minutes 30 seconds gives 150.
                        val time = (mm * 60).toLong() + ss
                        // Reuses onState to update the fields and the label before the value is
                        // sent.
                        onState(time)
                        timerSetModel?.setControlGCParam(time)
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

    override fun onSwitch(on: Boolean) {
        updateUI(on)
    }

    private fun updateUI(isOn: Boolean) {
        if (isOn) {
            include_gc.visibility = View.VISIBLE

        } else {
            include_gc.visibility = View.GONE
        }
    }

    override fun onState(delayTime: Long) {
        // For example, 150 splits into 2 minutes and 30 seconds, and the label joins 2, the minute
        // string, 30 and the second string.
        val mm = delayTime / 60
        minute=mm.toInt()
        val ss = delayTime % 60
        second=ss.toInt()
        txt_time.text = mm.toString() + getResString(R.string.o_minute) + ss.toString() + getResString(R.string.o_second)
    }
}
