/*
 * Shows a bottom-anchored dialog with three wheels for year, month and day, and reports the chosen
 * date to a listener on confirm. The year wheel spans the given minimum to maximum year, and the
 * month wheel runs from 1 to 12. Whenever the year or month changes, dayDispose rebuilds the day
 * wheel's range and the remembered day is lowered to fit the new month. The fields year, month and
 * day keep the current choice between listener calls, while onClick reads the final date straight
 * from the wheels.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.view.NumberPickerView

import java.util.ArrayList

class DialogWithSelectYearMonthDay(context: Context, min_year: Int, max_year: Int, index_year: Int, index_month: Int, index_day: Int, val listener: SimpleOnTimeListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    private var layout_root: LinearLayout? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var numberpicker_year: NumberPickerView? = null
    private var numberpicker_month: NumberPickerView? = null
    private var numberpicker_day: NumberPickerView? = null

    /**
     * These hold the starting selection as real year, month and day values, since they are set
     * directly as wheel values.
     */
    private var year: Int = index_year
    private var month: Int = index_month
    private var day: Int = index_day
    private var minYear: Int = min_year
    private var maxYear: Int = max_year

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_year_month_day)
        val window = window ?: throw NullPointerException()
        val params = window.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM

        window.attributes = params

        initView()
    }

    private fun initView() {
        layout_root = findViewById(R.id.layout)
        numberpicker_year = findViewById(R.id.numberpicker_year)
        numberpicker_month = findViewById(R.id.numberpicker_month)
        numberpicker_day = findViewById(R.id.numberpicker_day)

        txt_confirm = findViewById(R.id.txt_confirm)
        txt_cancel = findViewById(R.id.txt_cancel)

        //年
        numberpicker_year?.let {
            // One label per year, with index i showing minYear + i; 1990 to 2030 gives 41 labels.
            val newValues: Array<String?> = arrayOfNulls(maxYear - minYear + 1)
            for (i in newValues.indices) {
                newValues[i] = (minYear + i).toString()
            }
            numberpicker_year?.displayedValues = newValues
        }
        numberpicker_year?.minValue = minYear
        numberpicker_year?.maxValue = maxYear
        //设置默认年份
        numberpicker_year?.value = year
        //监听事件
        numberpicker_year?.setOnValueChangedListener { picker, oldVal, newVal -> //刷新时重新设置displayedValues maxValue minValue
            year = newVal
            // Only February depends on the year, but the day range is rebuilt on every year
            // change.
            val ss: Array<String> = dayDispose(newVal, month)
            numberpicker_day?.displayedValues = ss
            numberpicker_day?.minValue = 1
            numberpicker_day?.maxValue = ss.size - 1
            // Lowers the kept day to the new last day: day 29 with February 2023 becomes 28.
            if (ss.size - 1 < day) {
                day = ss.size - 1
            }
            numberpicker_day?.value = day
        }

        //月
        numberpicker_month?.let {
            val values: Array<String?> = arrayOfNulls(12)
            for (i in 0..11) {
                // Two-digit labels, so month 1 shows as 01.
                values[i] = String.format("%02d", i + 1)
            }
            numberpicker_month?.displayedValues = values
        }
        numberpicker_month?.minValue = 1
        numberpicker_month?.maxValue = 12
        //设置默认月份
        numberpicker_month?.value = month
        numberpicker_month?.setOnValueChangedListener { picker, oldVal, newVal ->
            //刷新时重新设置displayedValues maxValue minValue
            month = newVal
            val ss: Array<String> = dayDispose(year, newVal)
            numberpicker_day?.displayedValues = ss
            numberpicker_day?.minValue = 1
            numberpicker_day?.maxValue = ss.size - 1
            // Moving from day 31 in January to April lowers day to 30, because April's list has 31
            // entries and its maximum is 30.
            if (ss.size - 1 < day) {
                day = ss.size - 1
            }
            numberpicker_day?.value = day
        }

        //日
        //由日期决定
        val ss: Array<String> = dayDispose(year, month)
        numberpicker_day?.displayedValues = ss
        numberpicker_day?.minValue = 1
        numberpicker_day?.maxValue = ss.size - 1
        //设置默认天
        numberpicker_day?.value = day

        // Keeps the day field current so that the month and year listeners lower the latest
        // choice.
        numberpicker_day?.setOnValueChangedListener { picker, oldVal, newVal -> day = newVal }

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
    }

    /**
     * Cancel and confirm both close the dialog. Only confirm reports the date, read from the
     * wheels, with 0 for any wheel that was not found.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_confirm ->
                listener.callBack(numberpicker_year?.value ?: 0, numberpicker_month?.value ?: 0, numberpicker_day?.value ?: 0)
        }
        dismiss()
    }

    /**
     * Looks up the title view on every call, so it relies on the layout set in onCreate.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(R.id.txt_title).text = title
    }

    /**
     * Builds day labels from 1 upward. The list holds one entry more than the month's day count,
     * and callers use size minus 1 as the maximum: for January that is 32 labels and a maximum of
     * 31. A month outside 1 to 12 yields an empty array.
     */
    private fun dayDispose(year: Int, month: Int): Array<String> {
        val list = ArrayList<String>()

        when (month) {
            1, 3, 5, 7, 8, 10, 12 -> for (i in 0..31) {
                list.add("" + (i + 1))
            }
            4, 6, 9, 11 -> for (i in 0..30) {
                list.add("" + (i + 1))
            }
            // && binds tighter than ||, so this is the Gregorian leap rule: 2024 and 2000 are leap
            // years, 1900 is not.
            2 -> if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                for (i in 0..29) {
                    list.add("" + (i + 1))
                }
            } else {
                for (i in 0..28) {
                    list.add("" + (i + 1))
                }
            }
        }
        return list.toTypedArray()
    }
}
