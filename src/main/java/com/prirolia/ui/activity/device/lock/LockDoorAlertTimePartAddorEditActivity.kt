/*
 * Lets the user add or edit one alert time part, made of a start and an end hour and minute, or
 * delete it. The intent's BaseBean, isNew and position extras pick the mode and the entry. They
 * are handed to a lazily built LockDoorTimeModel, which is registered in onCreate and unregistered
 * in onDestroy. Times picked in the dialogs and times reported by the model both pass through
 * onStartTime and onEndTime, which keep the four time fields and the two labels in step. Save and
 * delete hand off to the model and show a loading message, and the model's result callbacks show a
 * toast and leave the screen on success.
 */
package com.prirolia.ui.activity.device.lock

import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.lock.model.LockDoorTimeModel
import com.prirolia.ui.dialog.DialogWithSelectHourMinute
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_lockdoor_alert_time_part_add_or_edit.*

class LockDoorAlertTimePartAddorEditActivity : BaseActivity(), LockDoorTimeModel.OnAlertTimeListener {

    private lateinit var baseBean: BaseBean

    // True when adding an entry; this picks which of the delete and cancel buttons is visible.
    private var isNew = false
    // Index of the time part being edited; it is 0 when adding.
    private var position = 0

    // All four fields start at 0, so a new entry saved untouched is 00:00–00:00, and the
    // equal-time check on save rejects it.
    private var start_hour = 0
    private var start_minute = 0
    private var end_hour = 0
    private var end_minute = 0

    private var lockDoorTimeModel: LockDoorTimeModel? = null

    // Builds the model on first use and reuses it afterwards, so register, listener setup and
    // unregister reach one instance.
    private fun getLockDoorTimeModel(): LockDoorTimeModel {
        if (lockDoorTimeModel == null) {
            lockDoorTimeModel = LockDoorTimeModel()
        }
        return lockDoorTimeModel!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_alert_time_part_add_or_edit)

        // A missing "BaseBean" extra makes this cast throw; isNew and position fall back to false
        // and 0.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        isNew = intent.getBooleanExtra("isNew", false)
        position = intent.getIntExtra("position", 0)

        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_add_time_part))

        if (isNew) {
            txt_delete.visibility = View.GONE
            txt_cancel.visibility = View.VISIBLE
        } else {
            txt_delete.visibility = View.VISIBLE
            txt_cancel.visibility = View.GONE
        }
    }

    private fun initData() {
        getLockDoorTimeModel()?.register()

        // Gives the model the device data, the mode and the entry index together with this
        // activity as listener.
        getLockDoorTimeModel()?.setOnAlertTimeListener(baseBean, isNew, position, this)
    }

    override fun onDestroy() {
        super.onDestroy()

        getLockDoorTimeModel()?.unregister()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.layout_start -> {
                // The picker opens on the current start time, and a picked value follows the same
                // onStartTime path the model uses.
                DialogWithSelectHourMinute(this, start_hour, start_minute, object : SimpleOnTimeListener() {
                    override fun callBack(hour: Int, minute: Int) {
                        onStartTime(hour, minute)
                    }
                }).apply {
                    show()
                    // When the dialog is dismissed without a pick, the fields stay as they were.
                    setCancelable(true)
                }
            }
            R.id.layout_end -> {
                DialogWithSelectHourMinute(this, end_hour, end_minute, object : SimpleOnTimeListener() {
                    override fun callBack(hour: Int, minute: Int) {
                        onEndTime(hour, minute)
                    }
                }).apply {
                    show()
                    setCancelable(true)
                }
            }
            R.id.txt_cancel -> {
                // Leaves the screen without saving anything.
                onBackPressed()
            }
            R.id.txt_delete -> {
                DialogWithTip(this).apply {
                    show()
                    setMessage(getResString(R.string.o_tip_is_delete_this_time_part))
                    setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                        override fun callBack(type: Int) {
                            // Only callback type 1 starts the delete; any other type just closes
                            // the dialog.
                            when (type) {
                                1 -> {
                                    getLockDoorTimeModel()?.delete()
                                    Tool_Utlis.showLoading(this@LockDoorAlertTimePartAddorEditActivity,
                                            getResString(R.string.o_deleteing))
                                }
                            }
                        }

                    })
                }
            }
            R.id.txt_save -> {
                // The start must be strictly earlier than the end on the same day; hours are
                // compared first, then minutes. For example, 08:30–08:30 and 22:00–06:00 are
                // rejected, and 08:30–08:31 passes.
                if (start_hour > end_hour) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_input_effective_time))
                    return
                } else if (start_hour == end_hour) {
                    if (start_minute >= end_minute) {
                        Tool_Utlis.showToast(getResString(R.string.o_tip_input_effective_time))
                        return
                    }
                }
                // The loading message is shown after the request is handed to the model; the
                // screen waits for onSaveSuccess or onSaveFail.
                getLockDoorTimeModel()?.save(start_hour, start_minute, end_hour, end_minute)
                Tool_Utlis.showLoading(this, getResString(R.string.o_saveing))
            }
        }
    }

    override fun onStartTime(hour: Int, minute: Int) {
        start_hour = hour
        start_minute = minute
        // Pads each part to two digits; for example, hour 7 and minute 5 become "07:05".
        txt_start_time.text = "${String.format("%02d", hour)}:${String.format("%02d", minute)}"
    }

    override fun onEndTime(hour: Int, minute: Int) {
        end_hour = hour
        end_minute = minute
        txt_end_time.text = "${String.format("%02d", hour)}:${String.format("%02d", minute)}"
    }

    // The same "add success" text is shown whether the entry was new or edited, and then the
    // screen closes.
    override fun onSaveSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_add_success))
        onBackPressed()
    }

    // On failure the screen stays open with the chosen times, so the user can save again.
    override fun onSaveFail() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_add_fail))
    }

    override fun onDeleteSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_delete_success))
        onBackPressed()
    }

    // The entry stays open after a failed delete, so the user can try again.
    override fun onDeleteFail() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_delete_fail))
    }

}
