package com.prirolia.ui.activity.timer

import com.prirolia.other.R

/**
 * Timer screen for devices that only switch on or off (single road, sockets, heaters, floor
 * heating, the rest of the central air family): the base screen's open/close choice is the whole
 * state.
 */
class TimerSetCurrencyActivity : BaseTimerSetActivity() {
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
