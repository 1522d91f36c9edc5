/*
 * Base screen for creating or editing a device timer, shared by subclasses that supply the layout
 * and react to clicks and power changes. Launch extras decide between new and edit mode and feed
 * the bean objects to a TimerSetModel. The model reports stored time, power, repeat days and save,
 * modify or delete results back through the listener methods. User changes on the pickers, power
 * rows and weekday buttons are pushed into that model field by field.
 */
package com.prirolia.ui.activity.timer

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.TimerBean
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.NumberPickerView

abstract class BaseTimerSetActivity : BaseActivity(), TimerSetModel.OnTimerSetCurrncyListener {
    // created on first access and kept
    protected var timerSetModel: TimerSetModel? = null
        /**
         * Each read fills the backing field when it is empty, so code that goes through this
         * property never sees null, even though the type is nullable.
         */
        @JvmName("timerSetModelOrNew") get() {
            field = field ?: TimerSetModel()
            return field
        }
    protected fun getTimerSetModel(): TimerSetModel? = timerSetModel
    protected var isNew = true
    protected lateinit var baseBean: BaseBean
    protected var timerBean: TimerBean? = null
    /**
     * One flag per weekday button: indices 0 to 5 map to txt_one through txt_six and index 6 to
     * txt_sum. The click handlers and updateRepeatTime rely on this order.
     */
    protected val repeatTime = booleanArrayOf(false, false, false, false, false, false, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initBaseView looks up its views. Both beans must be read
        // before initBaseData passes them to the model.
        setContentView(getLayouId())
        isNew = intent.getBooleanExtra("isNew", true)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // A TimerBean extra is read only in edit mode; for a new timer it stays null.
        if (!isNew) {
            timerBean = intent.getSerializableExtra("TimerBean") as TimerBean
        }
        initBaseView()
        initBaseData()
        // Runs the subclass setup last, after the views and the model are ready.
        onCreate()
    }

    private fun initBaseView() {
        initTitle(getResString(R.string.o_timer))
        if (isNew) {
            findViewById<TextView>(R.id.txt_delete).visibility = View.GONE
            findViewById<View>(R.id.view_line).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.txt_delete).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line).visibility = View.VISIBLE
        }
        // Index n shows as two digits, so the hour picker shows "05" at value 5. The min and max
        // values below match the 24 and 60 labels.
        findViewById<NumberPickerView>(R.id.numberpicker_hour).displayedValues = Array(24, { index -> String.format("%02d", index) })
        findViewById<NumberPickerView>(R.id.numberpicker_minute).displayedValues = Array(60, { index -> String.format("%02d", index) })
        findViewById<NumberPickerView>(R.id.numberpicker_hour)?.minValue = 0
        findViewById<NumberPickerView>(R.id.numberpicker_hour)?.maxValue = 23
        findViewById<NumberPickerView>(R.id.numberpicker_minute)?.minValue = 0
        findViewById<NumberPickerView>(R.id.numberpicker_minute)?.maxValue = 59
        // Only the hour is passed by position here, and the minute listener passes only minute by
        // name, so each picker updates just its own part.
        findViewById<NumberPickerView>(R.id.numberpicker_hour)?.setOnValueChangedListener { picker, oldVal, newVal ->
            timerSetModel?.setTime(newVal)
        }
        findViewById<NumberPickerView>(R.id.numberpicker_minute)?.setOnValueChangedListener { picker, oldVal, newVal ->
            timerSetModel?.setTime(minute = newVal)
        }
    }

    private fun initBaseData() {
        // Registration comes before the listener is set, and onDestroy undoes it with unregister.
        timerSetModel?.register()
        timerSetModel?.setBaseTimerListener(baseBean,timerBean,isNew,this)
    }

    override fun onDestroy() {
        timerSetModel?.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt_delete -> {
                val dialog = DialogWithTip(this)
                dialog.show()
                dialog.setMessage(getResString(R.string.o_tip_is_delete_this_timer))
                dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_delete), R.color.text_default_1, R.color.red, object : SimpleOnCallBackListener() {
                    override fun callBack(value: Int) {
                        // Only value 1, which comes from the delete choice in this two-button
                        // dialog, starts the delete. The loading view stays up until
                        // onOperateState or onNetworkError hides it.
                        when (value) {
                            1 -> {
                                Tool_Utlis.showLoading(this@BaseTimerSetActivity, getResString(R.string.o_deleteing))
                                timerSetModel?.deleteTimer()
                            }
                        }
                    }
                })
            }
            R.id.txt_save -> save()
            R.id.cl_open -> {
                // Updates the UI first and then the model, so the selection and underline change
                // at once.
                onPower(true)
                timerSetModel?.setOn(true)
            }
            R.id.cl_close -> {
                onPower(false)
                timerSetModel?.setOn(false)
            }
            R.id.txt_one -> {
                // Each weekday click flips its local flag, redraws all seven buttons, and sends
                // only that day's new value to the model.
                repeatTime[0] = !repeatTime[0]
                updateRepeatTime()
                timerSetModel?.setCycle(one = repeatTime[0])
            }
            R.id.txt_two -> {
                repeatTime[1] = !repeatTime[1]
                updateRepeatTime()
                timerSetModel?.setCycle(two = repeatTime[1])
            }
            R.id.txt_three -> {
                repeatTime[2] = !repeatTime[2]
                updateRepeatTime()
                timerSetModel?.setCycle(three = repeatTime[2])
            }
            R.id.txt_four -> {
                repeatTime[3] = !repeatTime[3]
                updateRepeatTime()
                timerSetModel?.setCycle(four = repeatTime[3])
            }
            R.id.txt_five -> {
                repeatTime[4] = !repeatTime[4]
                updateRepeatTime()
                timerSetModel?.setCycle(five = repeatTime[4])
            }
            R.id.txt_six -> {
                repeatTime[5] = !repeatTime[5]
                updateRepeatTime()
                timerSetModel?.setCycle(six = repeatTime[5])
            }
            R.id.txt_sum -> {
                repeatTime[6] = !repeatTime[6]
                updateRepeatTime()
                timerSetModel?.setCycle(sum = repeatTime[6])
            }
        }
        // The subclass hook runs after the shared handling for every click, including ids this
        // method does not handle itself.
        onClick(id)
    }

    abstract fun getLayouId(): Int

    abstract fun onCreate()

    abstract fun onClick(id: Int)

    abstract fun onSwitch(isOn: Boolean)

    /**
     * The loading text depends on the mode, but both paths call the same saveTimer. The model's
     * onOperateState result says which operation it was.
     */
    protected open fun save() {
        if (isNew) {
            Tool_Utlis.showLoading(this, getResString(R.string.o_saveing))
        } else {
            Tool_Utlis.showLoading(this, getResString(R.string.o_modifying))
        }
        timerSetModel?.saveTimer()
    }


    override fun onOperateState(isSave: Boolean, isModify: Boolean, isDelete: Boolean, isSuccess: Boolean) {
        // The loading view is hidden on every result. The first true flag picks the toast, in the
        // order save, modify, delete. Only a success closes the screen through onBackPressed.
        Tool_Utlis.hideLoading(this)
        if (isSuccess) {
            when {
                isSave -> Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))
                isModify -> Tool_Utlis.showToast(getResString(R.string.o_tip_modify_success))
                isDelete -> Tool_Utlis.showToast(getResString(R.string.o_tip_delete_success))
            }
            onBackPressed()
        } else {
            when {
                isSave -> Tool_Utlis.showToast(getResString(R.string.o_tip_save_fail))
                isModify -> Tool_Utlis.showToast(getResString(R.string.o_tip_modify_fail))
                isDelete -> Tool_Utlis.showToast(getResString(R.string.o_tip_delete_fail))
            }
        }
    }

    override fun onNetworkError() {
        // Only the loading view is dismissed, so the screen stays open for a retry.
        Tool_Utlis.hideLoading(this)
    }

    override fun onPower(isOn: Boolean) {
        if (isOn) {
            findViewById<TextView>(R.id.txt_timer_open)?.isSelected = true
            findViewById<TextView>(R.id.txt_timer_close)?.isSelected = false
            findViewById<View>(R.id.v_line_open)?.visibility = View.VISIBLE
            findViewById<View>(R.id.v_line_close)?.visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.txt_timer_open)?.isSelected = false
            findViewById<TextView>(R.id.txt_timer_close)?.isSelected = true
            findViewById<View>(R.id.v_line_open)?.visibility = View.INVISIBLE
            findViewById<View>(R.id.v_line_close)?.visibility = View.VISIBLE
        }
        // Called both from the model and from user clicks. The subclass hook runs after the open
        // and close rows are restyled.
        onSwitch(isOn)
    }

    /**
     * Sets the picker positions from the model's stored hour and minute.
     */
    override fun onTime(hour: Int, minute: Int) {
        findViewById<NumberPickerView>(R.id.numberpicker_hour).value = hour
        findViewById<NumberPickerView>(R.id.numberpicker_minute).value = minute
    }

    override fun onRepeatAndCycle(one: Boolean, two: Boolean, three: Boolean, four: Boolean, five: Boolean, six: Boolean, sum: Boolean) {
        repeatTime[0] = one
        repeatTime[1] = two
        repeatTime[2] = three
        repeatTime[3] = four
        repeatTime[4] = five
        repeatTime[5] = six
        repeatTime[6] = sum
        // Replaces all seven flags at once with the model's values and then redraws them.
        updateRepeatTime()
    }

    private fun updateRepeatTime() {
        // Copies each flag to the selected state of its matching button, so the buttons always
        // mirror repeatTime after any change.
        repeatTime.forEachIndexed { index, b ->
            when (index) {
                0 -> findViewById<TextView>(R.id.txt_one).isSelected = b
                1 -> findViewById<TextView>(R.id.txt_two).isSelected = b
                2 -> findViewById<TextView>(R.id.txt_three).isSelected = b
                3 -> findViewById<TextView>(R.id.txt_four).isSelected = b
                4 -> findViewById<TextView>(R.id.txt_five).isSelected = b
                5 -> findViewById<TextView>(R.id.txt_six).isSelected = b
                6 -> findViewById<TextView>(R.id.txt_sum).isSelected = b
            }
        }
    }
}
