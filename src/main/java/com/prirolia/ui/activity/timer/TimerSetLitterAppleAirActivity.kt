/*
 * Edits the air-conditioner settings of a timed command: temperature, cool or heat mode, fan
 * speed, and horizontal and vertical swing. Each user change goes through a private setX helper,
 * which stores the value and refreshes its TextView. Then only that one value is passed to
 * timerSetModel.setLitterAppleAir as a named argument. The model reports a whole state back
 * through onState. This class is registered for that callback in onCreate, and onState reuses the
 * same helpers so the fields and labels stay in step. onSwitch only shows or hides the include_air
 * panel.
 */
package com.prirolia.ui.activity.timer

import android.view.View
import android.widget.TextView

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithSelectValue
import com.yaokan.sdk.model.kyenum.Mode
import com.yaokan.sdk.model.kyenum.Speed
import com.yaokan.sdk.model.kyenum.Temp
import com.yaokan.sdk.model.kyenum.WindH
import com.yaokan.sdk.model.kyenum.WindV

class TimerSetLitterAppleAirActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetLitterApplerAir {

    /**
     * These fields are the current selection that the plus and minus buttons step from. They
     * change only through the setX helpers below, which also update the matching label.
     */
    private var air_temp = Temp.T26
    private var air_model = Mode.COOL
    private var air_speed = Speed.S1
    private var air_windV = WindV.OFF
    private var air_windH = WindH.OFF

    override fun onCreate() {
        // Registering this activity lets the model call onState. If timerSetModel is null, nothing
        // is registered and the later setLitterAppleAir calls are skipped.
        timerSetModel?.setTimerListener(this)
    }

    override fun getLayouId() = R.layout.activity_timer_set_litter_apple_air

    override fun onClick(id: Int) {
        when (id) {
            //减
            R.id.iv_reduce -> {
                // Steps down one degree, with a floor of 16. For example, T17 becomes T16, while
                // T16 falls into else and stays at T16.
                when (air_temp) {
                    Temp.T30 -> setTemp(Temp.T29)
                    Temp.T29 -> setTemp(Temp.T28)
                    Temp.T28 -> setTemp(Temp.T27)
                    Temp.T27 -> setTemp(Temp.T26)
                    Temp.T26 -> setTemp(Temp.T25)
                    Temp.T25 -> setTemp(Temp.T24)
                    Temp.T24 -> setTemp(Temp.T23)
                    Temp.T23 -> setTemp(Temp.T22)
                    Temp.T22 -> setTemp(Temp.T21)
                    Temp.T21 -> setTemp(Temp.T20)
                    Temp.T20 -> setTemp(Temp.T19)
                    Temp.T19 -> setTemp(Temp.T18)
                    Temp.T18 -> setTemp(Temp.T17)
                    Temp.T17 -> setTemp(Temp.T16)
                    else -> {}
                }
                // Runs even when the value did not change at a bound, so the model receives the
                // current temperature on every press.
                timerSetModel?.setLitterAppleAir(temp = air_temp)
            }
            //加
            R.id.iv_plus -> {
                // Mirrors the minus branch with a ceiling of 30. For example, T29 becomes T30, and
                // T30 stays at T30.
                when (air_temp) {
                    Temp.T16 -> setTemp(Temp.T17)
                    Temp.T17 -> setTemp(Temp.T18)
                    Temp.T18 -> setTemp(Temp.T19)
                    Temp.T19 -> setTemp(Temp.T20)
                    Temp.T20 -> setTemp(Temp.T21)
                    Temp.T21 -> setTemp(Temp.T22)
                    Temp.T22 -> setTemp(Temp.T23)
                    Temp.T23 -> setTemp(Temp.T24)
                    Temp.T24 -> setTemp(Temp.T25)
                    Temp.T25 -> setTemp(Temp.T26)
                    Temp.T26 -> setTemp(Temp.T27)
                    Temp.T27 -> setTemp(Temp.T28)
                    Temp.T28 -> setTemp(Temp.T29)
                    Temp.T29 -> setTemp(Temp.T30)
                    else -> {}
                }
                timerSetModel?.setLitterAppleAir(temp = air_temp)
            }
            //模式
            R.id.cl_mode -> {
                // The list order defines the mapping in callBack: index 0 (cold) is Mode.COOL and
                // index 1 (heat) is Mode.HOT. Reordering the labels needs the same change below.
                val value = DialogWithSelectValue(this, getResString(R.string.o_model), mutableListOf(getResString(R.string.o_cold), getResString(R.string.o_heat)), object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        // Any other index is ignored, so the field and the model stay unchanged.
                        when (index) {
                            0 -> {
                                setModel(Mode.COOL)
                                timerSetModel?.setLitterAppleAir(mode = Mode.COOL)
                            }
                            1 -> {
                                setModel(Mode.HOT)
                                timerSetModel?.setLitterAppleAir(mode = Mode.HOT)
                            }
                        }
                    }
                })
                // If the dialog is dismissed without a choice, callBack is not reached here, and
                // nothing is stored or sent.
                value.show()
                value.setCancelable(true)
            }
            //风速
            R.id.cl_speed -> {
                // The labels are joined from a number string and the level string, which is the
                // same text setSpeed shows. Indexes 0, 1 and 2 map to S1, S2 and S3.
                val value = DialogWithSelectValue(this, getResString(R.string.o_speed), mutableListOf("${getResString(R.string.o_one)}${getResString(R.string.o_level)}", "${getResString(R.string.o_two)}${getResString(R.string.o_level)}", "${getResString(R.string.o_three)}${getResString(R.string.o_level)}"), object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        when (index) {
                            0 -> {
                                setSpeed(Speed.S1)
                                timerSetModel?.setLitterAppleAir(speed = Speed.S1)
                            }
                            1 -> {
                                setSpeed(Speed.S2)
                                timerSetModel?.setLitterAppleAir(speed = Speed.S2)
                            }
                            2 -> {
                                setSpeed(Speed.S3)
                                timerSetModel?.setLitterAppleAir(speed = Speed.S3)
                            }
                        }
                    }
                })
                value.show()
                value.setCancelable(true)
            }
            //左右摆风
            R.id.cl_windh -> {
                // Index 0 (start_open) maps to WindH.ON and index 1 (shut_down) maps to WindH.OFF.
                // setWindH displays these same two strings.
                val value = DialogWithSelectValue(this, getResString(R.string.o_sweepwind_left_right), mutableListOf(getResString(R.string.o_start_open), getResString(R.string.o_shut_down)), object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        when (index) {
                            0 -> {
                                setWindH(WindH.ON)
                                timerSetModel?.setLitterAppleAir(windH = WindH.ON)
                            }
                            1 -> {
                                setWindH(WindH.OFF)
                                timerSetModel?.setLitterAppleAir(windH = WindH.OFF)
                            }
                        }
                    }
                })
                value.show()
                value.setCancelable(true)
            }
            //上下摆风
            R.id.cl_windv -> {
                // This uses the same two labels and index mapping as the horizontal swing dialog,
                // but for WindV.
                val value = DialogWithSelectValue(this, getResString(R.string.o_sweepwind_up_down), mutableListOf(getResString(R.string.o_start_open), getResString(R.string.o_shut_down)), object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        when (index) {
                            0 -> {
                                setWindV(WindV.ON)
                                timerSetModel?.setLitterAppleAir(windV = WindV.ON)
                            }
                            1 -> {
                                setWindV(WindV.OFF)
                                timerSetModel?.setLitterAppleAir(windV = WindV.OFF)
                            }
                        }
                    }
                })
                value.show()
                value.setCancelable(true)
            }
        }
    }

    /**
     * This changes visibility only. Hidden settings keep their field values and nothing is sent to
     * the model.
     */
    override fun onSwitch(isOn: Boolean) {
        if (isOn) {
            findViewById<View>(R.id.include_air).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.include_air).visibility = View.GONE
        }
    }

    /**
     * Applies a full state from the model through the display helpers only. No setLitterAppleAir
     * call is made, so the incoming values are not sent back.
     */
    override fun onState(temp: Temp, mode: Mode, speed: Speed, windH: WindH, windV: WindV) {
        setTemp(temp)
        setModel(mode)
        setSpeed(speed)
        setWindV(windV)
        setWindH(windH)
    }

    /**
     * The field is stored first, so plus and minus step from this value even if no label matches.
     * The safe call skips the text when tv_temp is absent from the layout.
     */
    private fun setTemp(temp: Temp) {
        air_temp = temp
        when (air_temp) {
            Temp.T16 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "16℃"
            }
            Temp.T17 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "17℃"
            }
            Temp.T18 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "18℃"
            }
            Temp.T19 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "19℃"
            }
            Temp.T20 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "20℃"
            }
            Temp.T21 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "21℃"
            }
            Temp.T22 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "22℃"
            }
            Temp.T23 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "23℃"
            }
            Temp.T24 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "24℃"
            }
            Temp.T25 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "25℃"
            }
            Temp.T26 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "26℃"
            }
            Temp.T27 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "27℃"
            }
            Temp.T28 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "28℃"
            }
            Temp.T29 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "29℃"
            }
            Temp.T30 -> {
                findViewById<TextView>(R.id.tv_temp)?.text = "30℃"
            }
            else -> {}
        }
    }

    /**
     * Only COOL and HOT have labels. Any other Mode is stored, but tv_mode keeps its previous
     * text.
     */
    private fun setModel(mode: Mode) {
        air_model = mode
        when (air_model) {
            Mode.COOL -> {
                findViewById<TextView>(R.id.tv_mode)?.text = getResString(R.string.o_cold)
            }
            Mode.HOT -> {
                findViewById<TextView>(R.id.tv_mode)?.text = getResString(R.string.o_heat)
            }
            else -> {}
        }
    }

    /**
     * Speeds other than S1 to S3 are stored without changing tv_speed.
     */
    private fun setSpeed(speed: Speed) {
        air_speed = speed
        when (air_speed) {
            Speed.S1 -> {
                findViewById<TextView>(R.id.tv_speed)?.text = "${getResString(R.string.o_one)}${getResString(R.string.o_level)}"
            }
            Speed.S2 -> {
                findViewById<TextView>(R.id.tv_speed)?.text = "${getResString(R.string.o_two)}${getResString(R.string.o_level)}"
            }
            Speed.S3 -> {
                findViewById<TextView>(R.id.tv_speed)?.text = "${getResString(R.string.o_three)}${getResString(R.string.o_level)}"
            }
            else -> {}
        }
    }

    /**
     * The swing state is stored first. Values other than ON and OFF leave tv_windv as it was.
     */
    private fun setWindV(windV: WindV) {
        air_windV = windV
        when (air_windV) {
            WindV.ON -> {
                findViewById<TextView>(R.id.tv_windv)?.text = getResString(R.string.o_start_open)
            }
            WindV.OFF -> {
                findViewById<TextView>(R.id.tv_windv)?.text = getResString(R.string.o_shut_down)
            }
            else -> {}
        }
    }

    /**
     * This works like setWindV, but for the horizontal swing label tv_windh.
     */
    private fun setWindH(windH: WindH) {
        air_windH = windH
        when (air_windH) {
            WindH.ON -> {
                findViewById<TextView>(R.id.tv_windh)?.text = getResString(R.string.o_start_open)
            }
            WindH.OFF -> {
                findViewById<TextView>(R.id.tv_windh)?.text = getResString(R.string.o_shut_down)
            }
            else -> {}
        }
    }
}
