/*
 * A timer screen with the common layout that registers with the model through the no-argument
 * setTimerListener and ignores switch and click events.
 */
package com.prirolia.ui.activity.timer

import com.prirolia.other.R

class TimerSetOmnipotentCommonActivity: BaseTimerSetActivity() {
    override fun onCreate() {
        getTimerSetModel()?.setTimerListener()
    }

    override fun getLayouId() = R.layout.activity_timer_set_litter_apple_common

    override fun onSwitch(isOn: Boolean) {
    }
    override fun onClick(id: Int) {
    }
}
