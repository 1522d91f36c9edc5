/*
 * Lets the user view, edit, save or delete one timer of a socket device. onCreate reads a device
 * bean and a timer bean from the launching intent, and initData copies any existing timer into the
 * mode, switch, time and duration fields before the four setXxxUI methods render them. Each
 * clickable row opens a dialog whose callback changes one field and redraws only that part of the
 * screen. Save and delete go through SocketTimerModel, and its success callbacks hide the loading
 * indicator, show a toast and close the screen.
 */
package com.prirolia.ui.activity.device.socket

import android.os.Bundle
import android.util.Log
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice23_TimeBean
import com.prirolia.ui.activity.device.socket.model.SocketTimerModel
import com.prirolia.ui.dialog.DialogWithSelectHourMinuteUnits
import com.prirolia.ui.dialog.DialogWithSelectNumber
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_socket_set_timer.*

/**
 * @Description: 插座定时
 */
class SocketSetTimerActivity : BaseActivity(), SocketTimerModel.OnTimerPlugTimerSetListener {
    // Device bean from the intent extra "BaseBean"; it is handed to the model together with the
    // timer bean.
    private lateinit var baseBean: BaseBean
    // Timer already on the device, from the extra "ExtraDevice23_TimeBean"; its isTimer flag
    // decides whether this screen edits an existing timer or creates a new one.
    private lateinit var extraDevice23TimeBean: ExtraDevice23_TimeBean
    // Spot timer: switch on or off once at hour:minute. It is saved as mode 4 (on) or 3 (off).
    private val TIMER_TYPE_SPOT = 1
    // Period timer: start at hour:minute and last durationTime minutes. It is saved as mode 6 (on)
    // or 5 (off).
    private val TIMER_TYPE_PERIOD = 2
    // These defaults (spot, on, 12:00, 1 minute) are what the screen shows when the device has no
    // timer yet.
    private var currentTimerType = TIMER_TYPE_SPOT
    private var isOn = true
    private var hour = 12
    private var minute = 0
    // Minutes for a period timer, kept within 1 to 60 by the number dialog.
    private var durationTime = 1
    private val model: SocketTimerModel = SocketTimerModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_socket_set_timer)
        // Both extras must be present and of these types, or the casts fail before the screen is
        // built.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        extraDevice23TimeBean =
            intent.getSerializableExtra("ExtraDevice23_TimeBean") as ExtraDevice23_TimeBean
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_timer))
    }

    private fun initData() {
        // 是否已有定时
        if (extraDevice23TimeBean.isTimer) {
            // Modes 3 to 6 are the same codes that the save branch of onClick writes, so a loaded
            // timer is saved back under its own mode. Any other mode keeps the default type and
            // switch state.
            when (extraDevice23TimeBean.mode) {
                3 -> { // 定时关闭
                    currentTimerType = TIMER_TYPE_SPOT
                    isOn = false
                }

                4 -> { // 定时开启
                    currentTimerType = TIMER_TYPE_SPOT
                    isOn = true
                }

                5 -> { // 延时关闭
                    currentTimerType = TIMER_TYPE_PERIOD
                    isOn = false
                }

                6 -> { // 延时开启
                    currentTimerType = TIMER_TYPE_PERIOD
                    isOn = true
                }

                else -> {}
            }
            hour = extraDevice23TimeBean.hour
            minute = extraDevice23TimeBean.minute
            // A stored time below 1 (for example 0 from a spot timer) is raised to 1 so the
            // duration row never shows 0 minutes.
            durationTime = if (extraDevice23TimeBean.time < 1) 1 else extraDevice23TimeBean.time
            txt_cancel.setText(getResString(R.string.o_delete))
            // The tag tells the cancel button what to do: 1 means a timer exists and the button
            // deletes it, 0 means it only leaves the screen.
            txt_cancel.tag = 1
        } else {
            txt_cancel.tag = 0
        }
        setCurrentTimerTypeUI()
        setSwitchUI()
        setTimeUI()
        setDurationTimeUI()
        // The model is registered here and unregistered in onDestroy, so its callbacks can only
        // reach this activity while it is alive.
        model.register()
        model.setTimerPlugTimerSetListener(baseBean, extraDevice23TimeBean, this)
    }

    /**
     * 设置当前定时器类型
     */
    private fun setCurrentTimerTypeUI() {
        if (currentTimerType == TIMER_TYPE_SPOT) {
            txt_time_des.setText(getResString(R.string.o_switch_time))
            // The duration row is hidden for spot timers because they carry no duration (0 is sent
            // on save).
            layout_duration_time.setVisibility(View.GONE)
            txt_state.setText(getResString(R.string.o_socket_time_spot))
        } else if (currentTimerType == TIMER_TYPE_PERIOD) {
            txt_time_des.setText(getResString(R.string.o_socket_start_time))
            layout_duration_time.setVisibility(View.VISIBLE)
            txt_state.setText(getResString(R.string.o_socket_time_paragraph))
        }
    }

    /**
     * 设置开关状态
     */
    private fun setSwitchUI() {
        txt_switch.setText(if (isOn) getResString(R.string.o_start_open) else getResString(R.string.o_shut_down))
    }

    /**
     * 设置时间
     */
    private fun setTimeUI() {
        // Pads both parts to two digits, e.g. hour 9 and minute 5 give "09:05". The time dialog
        // parses this exact format back.
        txt_time.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute))
    }

    /**
     * 设置持续时间
     */
    private fun setDurationTimeUI() {
        // The number is followed directly by the minutes string. The duration dialog splits on
        // that suffix to read the value back.
        txt_duration_time.setText(durationTime.toString() + getResString(R.string.o_minutes))
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    override fun onClick(view: View, id: Int) {
        if (id == R.id.lyout_timer_type) {
            val dialogWithSelectOperation = DialogWithSelectOperation(this,
                getResString(R.string.o_timer_type),
                mutableListOf(
                    getResString(R.string.o_socket_time_spot),
                    getResString(R.string.o_socket_time_paragraph)
                ),
                object : SimpleOnCallBackListener() {
                    override fun callBack(info: String, position: Int) {
                        // Positions follow the list order above: 0 is spot, 1 is period. Any other
                        // value changes nothing.
                        when (position) {
                            0 -> {
                                currentTimerType = TIMER_TYPE_SPOT
                                setCurrentTimerTypeUI()
                            }

                            1 -> {
                                currentTimerType = TIMER_TYPE_PERIOD
                                setCurrentTimerTypeUI()
                            }
                        }
                    }
                })
            dialogWithSelectOperation.show()
            dialogWithSelectOperation.hiddenCancel()
            dialogWithSelectOperation.setCancelable(true)
        } else if (id == R.id.layout_state_of_execution) {
            val dialogWithSelectOperation = DialogWithSelectOperation(this,
                getResString(R.string.o_socket_state_of_execution),
                mutableListOf(
                    getResString(R.string.o_start_open),
                    getResString(R.string.o_shut_down)
                ),
                object : SimpleOnCallBackListener() {
                    override fun callBack(info: String, position: Int) {
                        // Position 0 is the "on" entry and 1 the "off" entry, matching the list
                        // order.
                        when (position) {
                            0 -> {
                                isOn = true
                                setSwitchUI()
                            }

                            1 -> {
                                isOn = false
                                setSwitchUI()
                            }
                        }
                    }
                })
            dialogWithSelectOperation.show()
            dialogWithSelectOperation.hiddenCancel()
            dialogWithSelectOperation.setCancelable(true)
        } else if (id == R.id.layout_time) {
            // Reads the current time from the label instead of the fields. This depends on
            // setTimeUI's "HH:mm" format, e.g. "12:00" splits into 12 and 0.
            val str = txt_time.text.toString().trim().split(":")
            val dialogWithSelectHourMinute =
                DialogWithSelectHourMinuteUnits(
                    this,
                    str[0].toInt(),
                    str[1].toInt(),
                    "",
                    "",
                    object : SimpleOnTimeListener() {
                        override fun callBack(hour: Int, minute: Int) {
                            // Qualified names are needed because the callback's parameters hide
                            // the activity's hour and minute fields.
                            this@SocketSetTimerActivity.hour = hour
                            this@SocketSetTimerActivity.minute = minute
                            setTimeUI()
                        }
                    })
            dialogWithSelectHourMinute.show()
            dialogWithSelectHourMinute.setCancelable(false)
        } else if (id == R.id.layout_duration_time) {
            // Recovers the current minutes from the label, e.g. "15" followed by the minutes
            // string gives 15. The dialog opens with this value selected.
            val current = txt_duration_time.text.toString().trim().split(
                getResString(R.string.o_minutes)
            )[0].toInt()
            // Builds the labels "1" to "60", index i holding i + 1, to match the dialog's 1–60
            // range.
            val contents = Array(60) { "" }
            for (i in 0..59) {
                contents[i] = (i + 1).toString()
            }
            val dialogWithSelectNumber = DialogWithSelectNumber(this,
                getResString(R.string.o_range) + ":1-60" + getResString(R.string.o_minutes),
                contents, 1, 60,
                current, "",
                object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {
                        Log.e("", position.toString())
                        // The value the dialog passes back is stored directly as the duration in
                        // minutes.
                        durationTime = position
                        setDurationTimeUI()
                    }
                })
            dialogWithSelectNumber.show()
            dialogWithSelectNumber.setCancelable(false)
        } else if (id == R.id.txt_cancel) {
            // A tag other than 1 (no timer exists) only closes the screen. Otherwise the timer is
            // deleted and onDelSuccess closes the screen.
            if (txt_cancel.tag.toString().toInt() != 1) {
                onBackPressed()
            } else {
                model.delTimer()
                Tool_Utlis.showLoading(this, getResString(R.string.o_deleteing))
            }
        } else if (id == R.id.txt_save) {
            if (currentTimerType == TIMER_TYPE_SPOT) {
                Tool_Utlis.showLoading(this, getResString(R.string.o_saveing))
                // Spot timers are saved with a duration of 0. The mode code is chosen from isOn,
                // e.g. isOn false gives 3.
                model.saveTimer(hour, minute, if (isOn) 4 else 3, 0)
            } else if (currentTimerType == TIMER_TYPE_PERIOD) {
                Tool_Utlis.showLoading(this, getResString(R.string.o_saveing))
                // Period timers send durationTime together with mode 6 (on) or 5 (off).
                model.saveTimer(hour, minute, if (isOn) 6 else 5, durationTime)
            }
        }
    }

    // Called by the model once a save succeeds. It hides the loading dialog shown in the save
    // branch and leaves the screen.
    override fun onSaveSuccess() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))
        onBackPressed()
    }

    // Counterpart of onSaveSuccess for the delete started from the cancel button.
    override fun onDelSuccess() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_delete_success))
        onBackPressed()
    }


}
