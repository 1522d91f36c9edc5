/*
 * Timer settings screen for an air purifier mode. The left and right arrows step the mode through
 * 0..4, redraw its label and send the mode with the lock flag through setAirPurifierParam. isLock
 * changes only through onState, which also sets the lock switch from the model's value. onSwitch
 * does nothing on this screen.
 */
package com.prirolia.ui.activity.timer

import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel
import kotlinx.android.synthetic.main.activity_timer_set_airpurifier.*

class TimerSetAirPurifierActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetAirPurifierListener {

    override fun onCreate() {
        timerSetModel?.setTimerListener(this)
    }

    private var model = 0
    private var isLock = false

    override fun getLayouId() = R.layout.activity_timer_set_airpurifier

    override fun onClick(i: Int) {
        when (i) {
            R.id.img_model_left -> {
                // Clamped at both ends, but a tap at 0 (or at 4 on the right) still redraws and
                // resends the same value.
                if (model > 0)
                    model--
                setModel(model)
                timerSetModel?.setAirPurifierParam(model, isLock)
            }
            R.id.img_model_right -> {
                if (model < 4)
                    model++
                setModel(model)
                timerSetModel?.setAirPurifierParam(model, isLock)
            }
            else -> {
            }
        }
    }

    override fun onSwitch(on: Boolean) {}

    override fun onState(airPurifierModel: Int, airPurifierLock: Boolean) {
        this.model = airPurifierModel
        // This stored lock value is what later arrow taps send along with the mode.
        this.isLock = airPurifierLock
        setModel(model)
        switchButton_lock.setCheckedNoEvent(airPurifierLock)
    }

    /**
     *
     * @param m Int
     * <p>0为自动</p>
    <p>1为静音</p>
    <p>2为低档</p>
    <p>3为中档</p>
    <p>4为高档</p>
     */
    private fun setModel(m: Int) {
        // The else branch covers 0 and any out-of-range value, showing the auto string.
        when (m) {
            1 -> {
                txt_model.text = getResString(R.string.o_airpurifier_model_mute)
            }
            2 -> {
                txt_model.text = getResString(R.string.o_airpurifier_model_speed_low)
            }
            3 -> {
                txt_model.text = getResString(R.string.o_airpurifier_model_speed_mid)
            }
            4 -> {
                txt_model.text = getResString(R.string.o_airpurifier_model_speed_hight)
            }
            else -> {
                txt_model.text = getResString(R.string.o_airpurifier_model_auto)
            }
        }
    }
}
