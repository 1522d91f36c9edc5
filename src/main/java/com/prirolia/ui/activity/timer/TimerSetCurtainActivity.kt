/*
 * Timer settings screen for a curtain that has only open and close. The listener is registered
 * with no argument, and the two icons form a pair with exactly one selected. Tapping an icon sends
 * setOn to the model, while onSwitch from the model only redraws the icons.
 */
package com.prirolia.ui.activity.timer

import com.prirolia.other.R
import kotlinx.android.synthetic.main.activity_timer_set_curtain.*

class TimerSetCurtainActivity : BaseTimerSetActivity() {
    override fun getLayouId() = R.layout.activity_timer_set_curtain


    override fun onCreate() {
        timerSetModel?.setTimerListener()
    }

    override fun onSwitch(isOn: Boolean) {
        setUI(isOn)
    }

    private fun setUI(isOn: Boolean) {
        iv_open.isSelected = isOn
        // Keeps the invariant that exactly one of the two icons is selected.
        iv_close.isSelected = !isOn
    }

    override fun onClick(i: Int) {
        when (i) {
            R.id.iv_open -> {
                setUI(true)
                timerSetModel?.setOn(true)
            }
            R.id.iv_close -> {
                setUI(false)
                timerSetModel?.setOn(false)
            }
            else -> {
            }
        }
    }


}
