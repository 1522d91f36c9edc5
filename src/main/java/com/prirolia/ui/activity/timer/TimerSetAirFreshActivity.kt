/*
 * Timer settings screen for a fresh-air unit, with three speed buttons and two mode buttons that
 * act as radio groups through isSelected. Every tap updates the field, redraws that group and
 * sends both mode and speed through setAirFreshParam. onState, which the model calls after
 * registration in onCreate, restores the fields and the selection without sending anything back.
 * onSwitch hides or shows the controls and their divider.
 */
package com.prirolia.ui.activity.timer

import android.view.View

import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel
import kotlinx.android.synthetic.main.activity_timer_set_airfresh.*

class TimerSetAirFreshActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetAirFreshListener {

    override fun getLayouId() = R.layout.activity_timer_set_airfresh

    override fun onCreate() {

        timerSetModel?.setTimerListener(this)

        initListener()
    }


    // Defaults used until onState arrives. Mode 0 is iv_offer, and speed 1 is iv_air_high.
    private var mode = 0
    private var speed = 1

    private fun initListener() {
        iv_air_high.setOnClickListener(this)
        iv_air_middle.setOnClickListener(this)
        iv_air_low.setOnClickListener(this)

        iv_offer.setOnClickListener(this)
        iv_side_ventilation.setOnClickListener(this)
    }

    override fun onClick(i: Int) {
        when (i) {
            // Speed codes run from high = 1 to low = 3.
            R.id.iv_air_high -> {
                speed = 1
                setSpeedState(isHigh = true)
                setData()
            }
            R.id.iv_air_middle -> {
                speed = 2
                setSpeedState(isMiddle = true)
                setData()
            }
            R.id.iv_air_low -> {
                speed = 3
                setSpeedState(isLow = true)
                setData()
            }
            R.id.iv_offer -> {
                mode = 0
                setModeState(isOffer = true)
                setData()
            }
            R.id.iv_side_ventilation -> {
                mode = 1
                setModeState(isSideVentilation = true)
                setData()
            }
            else -> {
            }
        }
    }

    private fun setData() {
        timerSetModel?.setAirFreshParam(mode, speed)
    }

    override fun onSwitch(isOn: Boolean) {
        layout_air.visibility = if (isOn) {
            View.VISIBLE
        } else {
            View.GONE
        }

        v_1.visibility = if (isOn) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }

    // Every flag defaults to false, so naming one argument clears the other buttons and exactly
    // one stays selected.
    fun setModeState(isOffer: Boolean = false, isSideVentilation: Boolean = false) {

        iv_offer.isSelected = isOffer

        iv_side_ventilation.isSelected = isSideVentilation
    }

    fun setSpeedState(isHigh: Boolean = false, isMiddle: Boolean = false, isLow: Boolean = false) {
        iv_air_high.isSelected = isHigh
        iv_air_middle.isSelected = isMiddle
        iv_air_low.isSelected = isLow
    }


    override fun onState(mode: Int, speed: Int) {

        this.mode = mode
        this.speed = speed

        // A speed outside 1..3 or a mode outside 0..1 is still stored but leaves the previous
        // selection on screen unchanged.
        when (speed) {
            1 -> setSpeedState(isHigh = true)
            2 -> setSpeedState(isMiddle = true)
            3 -> setSpeedState(isLow = true)
        }

        when (mode) {
            0 -> setModeState(isOffer = true)
            1 -> setModeState(isSideVentilation = true)
        }
    }

}
