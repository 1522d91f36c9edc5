/*
 * Lets the user set a temperature, a mode and a speed value for a timer, on top of
 * BaseTimerSetActivity and its TimerSetModel. onCreate registers this screen as the model's
 * listener, and the model pushes the current values back through onState. Taps on minus and plus,
 * and choices in the mode and speed dialogs, first update the matching field and label. Then they
 * forward only the changed value to the model through a named argument of setOmnipotentAir. The
 * three fields are the screen's working copy, and every setter writes its field before touching
 * the label.
 */
package com.prirolia.ui.activity.timer

import android.view.View
import android.widget.TextView
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithSelectValue

class TimerSetOmnipotentAirActivity: BaseTimerSetActivity(), TimerSetModel.OnTimerSetOmnipotentAirListener {

    /**
     * Temperature in whole degrees, starting at 26 until onState replaces it; the click handlers
     * keep it within 16..30.
     */
    private var air_temp = 26
    /**
     * Mode code, one of 1..5 as listed above setModel; it starts at 2, but the label is not
     * written until setModel runs.
     */
    private var air_model = 2
    /**
     * Speed code, one of 8..11 as listed above setSpeed; it starts at 8.
     */
    private var air_speed = 8

    override fun onCreate() {
        // Registering this screen lets the model call onState with the stored values, which fills
        // the labels and fields.
        getTimerSetModel()?.setTimerListener(this)
    }

    override fun getLayouId() = R.layout.activity_timer_set_omnipotent_air

    override fun onClick(id: Int) {
        when(id) {
            R.id.iv_reduce -> {
                // At the lower bound the tap does nothing: at 17 a tap sends 16, and at 16 the
                // handler returns without calling the model.
                if (air_temp <= 16) {
                    air_temp = 16
                    return
                }

                air_temp -= 1
                setTemp(air_temp)
                // Only the temperature is passed as a named argument; mode and speed are sent by
                // their own handlers.
                getTimerSetModel()?.setOmnipotentAir(air_temp)
            }
            R.id.iv_plus -> {
                // Upper bound mirrors the reduce case: at 29 a tap sends 30, and at 30 or above
                // the field is set to 30 and nothing is sent.
                if (air_temp >= 30) {
                    air_temp = 30
                    return
                }

                air_temp += 1
                setTemp(air_temp)
                getTimerSetModel()?.setOmnipotentAir(air_temp)
            }
            R.id.cl_mode -> {
                // The order of the list entries defines the positions the callback receives; it
                // must stay aligned with the mode codes in setModel.
                val dialogWithSelectValue =
                    DialogWithSelectValue(this,  getResString(R.string.o_model),
                        mutableListOf(
                            getResString(R.string.o_auto),
                            getResString(R.string.o_cold),
                            getResString(R.string.o_arefaction),
                            getResString(R.string.o_airsupply),
                            getResString(R.string.o_heat)
                            ),
                        object : SimpleOnCallBackListener() {
                            override fun callBack(position: Int) {
                                // Each position maps to code position + 1, so the third entry
                                // (position 2) gives code 3. The label is updated before the model
                                // is told.
                                when(position) {
                                    0 -> {
                                        setModel(1)
                                        getTimerSetModel()?.setOmnipotentAir(mode = 1)

                                    }
                                    1 -> {
                                        setModel(2)
                                        getTimerSetModel()?.setOmnipotentAir(mode = 2)

                                    }
                                    2 -> {
                                        setModel(3)
                                        getTimerSetModel()?.setOmnipotentAir(mode = 3)
                                    }
                                    3 -> {
                                        setModel(4)
                                        getTimerSetModel()?.setOmnipotentAir(mode = 4)
                                    }
                                    4 -> {
                                        setModel(5)
                                        getTimerSetModel()?.setOmnipotentAir(mode = 5)
                                    }
                                }
                            }
                        })
                dialogWithSelectValue.show()
                // The dialog can be dismissed without a choice, in which case the callback does
                // not run and the mode stays as it was.
                dialogWithSelectValue.setCancelable(true)
            }
            R.id.cl_speed -> {
                // The speed entries map to codes 8..11 by position + 8; for example, position 1
                // (level one) gives code 9.
                val dialogWithSelectValue =
                    DialogWithSelectValue(this,  getResString(R.string.o_speed),
                        mutableListOf(
                            getResString(R.string.o_auto),
                            getResString(R.string.o_one) + getResString(R.string.o_level),
                            getResString(R.string.o_two) + getResString(R.string.o_level),
                            getResString(R.string.o_three) + getResString(R.string.o_level)
                            ),
                        object : SimpleOnCallBackListener() {
                            override fun callBack(position: Int) {
                                when(position) {
                                    0 -> {
                                        setSpeed(8)
                                        getTimerSetModel()?.setOmnipotentAir(speed = 8)

                                    }
                                    1 -> {
                                        setSpeed(9)
                                        getTimerSetModel()?.setOmnipotentAir(speed = 9)

                                    }
                                    2 -> {
                                        setSpeed(10)
                                        getTimerSetModel()?.setOmnipotentAir(speed = 10)
                                    }
                                    3 -> {
                                        setSpeed(11)
                                        getTimerSetModel()?.setOmnipotentAir(speed = 11)
                                    }
                                }
                            }
                        })
                dialogWithSelectValue.show()
                dialogWithSelectValue.setCancelable(true)
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden block also gives up its layout space.
     */
    override fun onSwitch(isOn: Boolean) {
        if (isOn) {
            findViewById<View>(R.id.include_air).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.include_air).visibility = View.GONE
        }
    }

    /**
     * The values only go into the fields and labels; none of these setters calls the model, so
     * applying pushed state sends nothing back.
     */
    override fun onState(temp: Int, mode: Int, speed: Int) {
        setTemp(temp)
        setModel(mode)
        setSpeed(speed)
    }

    /**
     * The field is stored even for a value outside 16..30, but such a value leaves the label
     * unchanged. For example, after setTemp(31) a plus tap resets the field to 30 and returns
     * without updating the label.
     */
    private fun setTemp(temp: Int) {
        air_temp = temp
        when(temp) {
            16 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "16℃"
            }
            17 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "17℃"
            }
            18 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "18℃"
            }
            19 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "19℃"
            }
            20 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "20℃"
            }
            21 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "21℃"
            }
            22 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "22℃"
            }
            23 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "23℃"
            }
            24 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "24℃"
            }
            25 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "25℃"
            }
            26 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "26℃"
            }
            27 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "27℃"
            }
            28 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "28℃"
            }
            29 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "29℃"
            }
            30 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "30℃"
            }
        }
    }

    // Mode codes: 1 auto, 2 cold, 3 arefaction, 4 air supply, 5 heat
    private fun setModel(mode: Int) {
        // As with setTemp, the code is stored first; a code outside 1..5 keeps the old label.
        air_model = mode
        when(mode) {
            1 -> {
                findViewById<TextView>(R.id.tv_mode)?.text = getResString(R.string.o_auto)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_mode)?.text = getResString(R.string.o_cold)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_mode)?.text = getResString(R.string.o_arefaction)
            }
            4 -> {
                findViewById<TextView>(R.id.tv_mode)?.text = getResString(R.string.o_airsupply)
            }
            5 -> {
                findViewById<TextView>(R.id.tv_mode)?.text = getResString(R.string.o_heat)
            }
        }
    }

    // Speed codes: 8 auto, 9..11 levels one to three
    private fun setSpeed(speed: Int) {
        // A code outside 8..11 is stored but leaves the label unchanged.
        air_speed = speed
        when(speed) {
            8 -> {
                findViewById<TextView>(R.id.tv_speed)?.text = getResString(R.string.o_auto)
            }
            9 -> {
                findViewById<TextView>(R.id.tv_speed)?.text = getResString(R.string.o_one) + getResString(R.string.o_level)
            }
            10 -> {
                findViewById<TextView>(R.id.tv_speed)?.text = getResString(R.string.o_two) + getResString(R.string.o_level)
            }
            11 -> {
                findViewById<TextView>(R.id.tv_speed)?.text = getResString(R.string.o_three) + getResString(R.string.o_level)
            }
        }
    }
}
