/*
 * Presents a bottom-anchored picker for an hours, minutes and seconds duration, with hours limited
 * to 0–3 and minutes to 0–59. The second picker's range depends on the other two: when both hour
 * and minute are zero, setData narrows seconds to 10–59, otherwise it offers 0–59, and the hour
 * and minute change listeners rerun setData on each change. Confirm reports the three picker
 * values to the SimpleOnTimeListener, and either button closes the dialog.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.ui.popwindow.adapter.SelectValueAdapter
import com.prirolia.view.NumberPickerView

class DialogWithControlRadarHourMinuteSecond(
    context: Context,
    val index_hour: Int,
    var index_minute: Int,
    var index_second: Int,
    val listener: SimpleOnTimeListener
) :
    AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private var adapter: SelectValueAdapter? = null
    private var layout_root: LinearLayout? = null
    private var numberpicker_hour: NumberPickerView? = null
    private var numberpicker_minute: NumberPickerView? = null
    private var numberpicker_second: NumberPickerView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var txt_title: TextView? = null

    /**
     * setData reads this tracked hour and minute to choose the seconds range. initView resets them
     * from the constructor values before its first setData call.
     */
    private var currentHour = index_hour
    private var currentMinute = index_minute
    private var currentSecond = index_second
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_hour_minute_second)
        // Stretches the dialog to full screen width at the bottom edge, with its height following
        // the content.
        val window = window!!
        val lp = window.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        window.attributes = lp
        initView()
    }

    private fun initView() {
        currentHour = index_hour
        currentMinute = index_minute
        currentSecond = index_second
        layout_root = findViewById(R.id.layout)
        numberpicker_hour = findViewById(R.id.numberpicker_hour)
        numberpicker_minute = findViewById(R.id.numberpicker_minute)
        numberpicker_second = findViewById(R.id.numberpicker_second)
        txt_confirm = findViewById(R.id.txt_confirm)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_title = findViewById(R.id.txt_title)
        txt_title?.text = ""
        txt_confirm?.text = context.resources.getString(R.string.o_carry_out)

        //设置小时
        numberpicker_hour?.run {
            // Labels are zero-padded, so index 3 shows "03". The four labels match the 0–3 range
            // set below.
            displayedValues = Array(4) {
                String.format("%02d", it)
            }
        }
        numberpicker_hour?.minValue = 0
        numberpicker_hour?.maxValue = 3
        numberpicker_hour?.value = index_hour
        numberpicker_hour?.wrapSelectorWheel = false
        // The hour picker gets a 60dp left inset, mirrored by a 60dp right inset on the second
        // picker, with 10dp top and bottom on both.
        numberpicker_hour?.setPadding(
            RudenessScreenHelper.dp2px(
                context,
                60f
            ).toInt(),
            RudenessScreenHelper.dp2px(context, 10f).toInt(),
            0,
            RudenessScreenHelper.dp2px(context, 10f).toInt()
        )
        numberpicker_minute?.run {
            displayedValues = Array(60) {
                String.format("%02d", it)
            }
        }
        numberpicker_minute?.minValue = 0
        numberpicker_minute?.maxValue = 59
        numberpicker_minute?.wrapSelectorWheel = false
        numberpicker_minute?.value = index_minute

        // This must run before the second picker's value is set, so that the value lands in the
        // range that matches the initial hour and minute.
        setData()
        // When hour and minute are both zero, the range is 10–59, so a starting seconds value
        // below 10 is raised to 10. For example, 0:00:05 opens as 0:00:10.
        if (index_hour == 0 && index_minute == 0) {
            if (index_second < 10) {
                index_second = 10
            }
        }

        numberpicker_second?.setPadding(
            0,
            RudenessScreenHelper.dp2px(context, 10f).toInt(),
            RudenessScreenHelper.dp2px(
                context,
                60f
            ).toInt(),
            RudenessScreenHelper.dp2px(context, 10f).toInt()
        )
        numberpicker_second?.value = index_second

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        //小时
        numberpicker_hour?.setOnValueChangedListener { _, _, newVal ->
            currentHour = newVal
            setData()
        }
        //分钟
        numberpicker_minute?.setOnValueChangedListener { _, _, newVal ->
            currentMinute = newVal
            setData()
        }
    }

    private fun setData() {
        if (currentHour == 0 && currentMinute == 0) {
            numberpicker_second?.run {
                // Fifty labels cover 10–59. The label at position i reads i + 10, so position 0
                // shows "10" and position 49 shows "59".
                displayedValues = Array(50) {
                    String.format("%02d", it + 10)
                }
            }
            numberpicker_second?.minValue = 10
            numberpicker_second?.maxValue = 59
            numberpicker_second?.wrapSelectorWheel = false
        } else {
            numberpicker_second?.run {
                displayedValues = Array(60) {
                    String.format("%02d", it)
                }
            }
            numberpicker_second?.minValue = 0
            numberpicker_second?.maxValue = 59
            numberpicker_second?.wrapSelectorWheel = false
        }
    }

    /**
     * Every click on either button dismisses the dialog, but only the confirm button reports
     * values.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_confirm -> {
                // The null-picker fallbacks are 0, 0 and 10, which is the shortest duration the
                // picker allows.
                listener.callBack(
                    numberpicker_hour?.value ?: 0,
                    numberpicker_minute?.value ?: 0,
                    numberpicker_second?.value ?: 10
                )
            }
        }
        dismiss()
    }
}
