/*
 * Lets the user pick a start time and an end time, each as an hour and a minute, from four wheel
 * pickers in a bottom-anchored dialog. Confirm reports the four values, and cancel sends a cancel
 * signal instead. onCreate sets the window to full width at the bottom. initView then binds the
 * pickers, fills them with zero-padded labels and preselects the initial values passed to the
 * constructor. Either button calls the matching listener method and then dismisses the dialog.
 * setCancel and setConfirm only affect buttons that onCreate has already bound.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prirolia.BaseApplication
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.view.NumberPickerView

/**
 * function: 选择时间段弹窗
 */
class DialogWithSelectTimePeriod(
        context: Context,
        val index_hour: Int,
        val index_minute: Int,
        val index_hour1: Int,
        val index_minute1: Int,
        val listener: SimpleOnTimeListener
) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    private var layout_root: LinearLayout? = null

    private var txt_confirm: TextView? = null
    private var txt_cancel: TextView? = null
    private var numberpicker_hour: NumberPickerView? = null
    private var numberpicker_minute: NumberPickerView? = null
    private var numberpicker_hour1: NumberPickerView? = null
    private var numberpicker_minute1: NumberPickerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_time_period)

        //设置窗口的位置和大小
        val window = window
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        window!!.attributes = params

        //初始化组件
        initView()
    }

    /*
 * 初始化组件
 */
    private fun initView() {
        layout_root = findViewById<View>(R.id.layout) as LinearLayout?
        numberpicker_hour = findViewById<View>(R.id.numberpicker_hour) as NumberPickerView?
        numberpicker_hour1 = findViewById<View>(R.id.numberpicker_hour1) as NumberPickerView?
        numberpicker_minute = findViewById<View>(R.id.numberpicker_minute) as NumberPickerView?
        numberpicker_minute1 = findViewById<View>(R.id.numberpicker_minute1) as NumberPickerView?
        txt_confirm = findViewById<View>(R.id.txt_confirm) as TextView?
        txt_cancel = findViewById<View>(R.id.txt_cancel) as TextView?

        val displayedValuesHour = arrayOfNulls<String>(24)
        // Each label is its index padded to two digits, so index 7 shows as "07" and the array
        // position matches the picker value from 0 to 23.
        for (a in displayedValuesHour.indices) {
            displayedValuesHour[a] = String.format("%02d", a)
        }
        numberpicker_hour?.displayedValues = displayedValuesHour
        numberpicker_hour?.minValue = 0
        numberpicker_hour?.maxValue = 23
        // index_hour preselects the start hour; for example, 9 selects the label "09".
        numberpicker_hour?.value = index_hour

        val displayedValuesHour1 = arrayOfNulls<String>(24)
        for (a in displayedValuesHour1.indices) {
            displayedValuesHour1[a] = String.format("%02d", a)
        }
        numberpicker_hour1?.displayedValues = displayedValuesHour1
        numberpicker_hour1?.minValue = 0
        numberpicker_hour1?.maxValue = 23
        numberpicker_hour1?.value = index_hour1

        // The minute pickers use 60 labels over 0..59, built the same way as the hour labels.
        val displayedValuesMinute = arrayOfNulls<String>(60)
        for (a in displayedValuesMinute.indices) {
            displayedValuesMinute[a] = String.format("%02d", a)
        }
        numberpicker_minute?.displayedValues = displayedValuesMinute
        numberpicker_minute?.minValue = 0
        numberpicker_minute?.maxValue = 59
        numberpicker_minute?.value = index_minute

        val displayedValuesMinute1 = arrayOfNulls<String>(60)
        for (a in displayedValuesMinute1.indices) {
            displayedValuesMinute1[a] = String.format("%02d", a)
        }
        numberpicker_minute1?.displayedValues = displayedValuesMinute1
        numberpicker_minute1?.minValue = 0
        numberpicker_minute1?.maxValue = 59
        numberpicker_minute1?.value = index_minute1

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
    }

    /*
 *设置“取消按钮”上显示的文本
 */
    fun setCancel(name: String, i: Int = ContextCompat.getColor(BaseApplication.instance, R.color.text_default_1)) {
        // The color defaults to text_default_1, resolved from the application instance. The call
        // does nothing before onCreate binds txt_cancel.
        txt_cancel?.text = name
        txt_cancel?.setTextColor(i)
    }

    /*
*设置“确定按钮”上显示的文本
*/
    fun setConfirm(name: String, i: Int = ContextCompat.getColor(BaseApplication.instance, R.color.blue)) {
        // The color defaults to blue. Like setCancel, this has no effect before txt_confirm is
        // bound.
        txt_confirm?.text = name
        txt_confirm?.setTextColor(i)
    }

    /*
*设置标题文本
*/
    fun setTitle(name: String) {
        // The title view is looked up on every call rather than kept in a field, and the text is
        // skipped if no view is found.
        val title = findViewById<View>(R.id.txt_title) as TextView?
        if (title != null) {
            title.text = name
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.txt_confirm -> {
                // Reports start hour, start minute, end hour and end minute in that order, so
                // 08:30 to 17:45 gives (8, 30, 17, 45); a picker that is null reports 0.
                listener?.callBack(numberpicker_hour?.value ?: 0, numberpicker_minute?.value ?: 0, numberpicker_hour1?.value ?: 0, numberpicker_minute1?.value ?: 0)
            }
            R.id.txt_cancel -> {
                listener?.cancel()
            }
            else -> {
            }
        }
        // Dismissal follows either branch, so the listener has already run when the dialog closes;
        // clicks only come from the two buttons registered in initView.
        this@DialogWithSelectTimePeriod.dismiss()
    }

}
