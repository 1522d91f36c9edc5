/*
 * Timer screen for a device with no adjustable settings: it registers the timer listener without a
 * callback object and ignores clicks and the switch.
 */
package com.prirolia.ui.activity.timer

import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel

class TimerSetLitterAppleCommonActivity : BaseTimerSetActivity() {
    override fun onCreate() {
        timerSetModel?.setTimerListener()
    }

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_litter_apple_common
    }

    override fun onClick(id: Int) {

    }

    override fun onSwitch(isOn: Boolean) {

    }
}
