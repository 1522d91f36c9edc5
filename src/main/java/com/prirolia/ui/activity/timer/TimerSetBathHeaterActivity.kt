/*
 * Holds five on/off flags for the heater's functions. They are filled from the model's saved state
 * through onState and flipped by taps in onClick. After either, updateUI copies them onto the
 * selected state of the five text views. Each tap then pushes all five flags back to the model.
 */
package com.prirolia.ui.activity.timer

import android.view.View
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel

/**
 * Timer screen of the bath heater: each function (two warm stages, blow, ventilation, light) is
 * toggled on its own and sent to the model as the whole set.
 */
class TimerSetBathHeaterActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetBathHeaterListener {
    private var warmOne = false
    private var warmTwo = false
    private var blow = false
    private var ventilation = false
    private var light = false

    override fun onCreate() {
        // Registering this screen makes the model call onState with the saved flags, which are
        // false where the bean has none, so the fields start from the timer's state.
        timerSetModel?.setTimerListener(this)
    }

    override fun getLayouId(): Int {
        return R.layout.scenes_timer_set_bath_heater
    }

    override fun onClick(id: Int) {
        // An id other than the five toggles returns before any redraw or model write.
        when (id) {
            R.id.txt_bath_warm_one -> warmOne = !warmOne
            R.id.txt_bath_warm_two -> warmTwo = !warmTwo
            R.id.txt_bath_blow -> blow = !blow
            R.id.txt_bath_ventilation -> ventilation = !ventilation
            R.id.txt_bath_light -> light = !light
            else -> return
        }
        updateUI()
        // All five current flags are passed on every tap, not just the one that changed.
        timerSetModel?.setBathHeaterParam(warmOne, warmTwo, blow, ventilation, light)
    }

    /**
     * The functions are shown only while the timer switches the heater on.
     */
    override fun onSwitch(isOn: Boolean) {
        findViewById<View>(R.id.layout_bath_heater).visibility = if (isOn) View.VISIBLE else View.GONE
    }

    /**
     * Overwrites the fields and redraws without calling the model back, because the values came
     * from the model.
     */
    override fun onState(warmOne: Boolean, warmTwo: Boolean, blow: Boolean, ventilation: Boolean, light: Boolean) {
        this.warmOne = warmOne
        this.warmTwo = warmTwo
        this.blow = blow
        this.ventilation = ventilation
        this.light = light
        updateUI()
    }

    /**
     * Only writes selection state; it reads nothing back from the views.
     */
    private fun updateUI() {
        findViewById<TextView>(R.id.txt_bath_warm_one).isSelected = warmOne
        findViewById<TextView>(R.id.txt_bath_warm_two).isSelected = warmTwo
        findViewById<TextView>(R.id.txt_bath_blow).isSelected = blow
        findViewById<TextView>(R.id.txt_bath_ventilation).isSelected = ventilation
        findViewById<TextView>(R.id.txt_bath_light).isSelected = light
    }
}
