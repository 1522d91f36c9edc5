/*
 * Bottom sheet for picking a duration in minutes and seconds for a smart-control device, returned
 * through SimpleOnTimeListener. The "hour" picker actually holds minutes from 0 to 10, and the
 * "minute" picker holds seconds. setData rebuilds the seconds range whenever the minute value
 * changes, so the total stays between 00:02 and 10:00. The starting indexes are clamped into that
 * range before the pickers are set. Confirm reports both values, and a click on either button
 * closes the dialog.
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

/**
 * 智控设备中，选择分钟和秒
 *
 */
class DialogWithControlGCMinuteSecond(
    context: Context,
    val index_hour: Int,
    var index_minute: Int,
    val listener: SimpleOnTimeListener
) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {


    private var numberpicker_hour: NumberPickerView? = null
    private var numberpicker_minute: NumberPickerView? = null
    private var txt_title: TextView? = null
    private var layout_root: LinearLayout? = null
    private var adapter: SelectValueAdapter? = null

    private var txt_confirm: TextView? = null
    private var txt_cancel: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_hour_minute)
        val window = window!!
        val attributes = window.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes?.gravity = Gravity.BOTTOM
        window.attributes = attributes
        initView()
    }

    private fun initView() {
        layout_root = findViewById<LinearLayout>(R.id.layout)
        numberpicker_hour = findViewById<NumberPickerView>(R.id.numberpicker_hour)
        numberpicker_minute = findViewById<NumberPickerView>(R.id.numberpicker_minute)
        txt_confirm = findViewById<TextView>(R.id.txt_confirm)
        txt_cancel = findViewById<TextView>(R.id.txt_cancel)
        txt_title = findViewById(R.id.txt_title)
        txt_title?.setText("")
        txt_confirm?.setText(context.getResources().getString(R.string.o_carry_out))
        numberpicker_hour?.setDisplayedValues(Array(24) {
            String.format("%02d", it)
        })
        numberpicker_hour?.minValue = 0
        // Minutes run from 0 to 10, so only the labels "00" through "10" can be selected.
        numberpicker_hour?.setMaxValue(10)
        numberpicker_hour?.setHintText(context.getResources().getString(R.string.o_minute))
        numberpicker_hour?.setValue(index_hour)
        numberpicker_hour?.wrapSelectorWheel = true
        numberpicker_hour?.setPadding(
            RudenessScreenHelper.dp2px(context, 60f).toInt(),
            RudenessScreenHelper.dp2px(context, 10f).toInt(),
            0,
            RudenessScreenHelper.dp2px(context, 10f).toInt()
        )
        // The seconds range has to be set from the starting minute before the seconds value is
        // applied below, so that the value lands inside the range.
        setData(index_hour)
        // Clamps the incoming seconds to what setData allows: with index_hour 0, an index_minute
        // of 1 becomes 2, and with index_hour 10, an index_minute of 30 becomes 0.
        if (index_hour == 0) {
            if (index_minute < 2) {
                index_minute = 2
            }
        } else if (index_hour == 10) {
            if (index_minute != 0) {
                index_minute = 0
            }
        }
        numberpicker_minute?.setHintText(context.getResources().getString(R.string.o_second))
        numberpicker_minute?.setPadding(
            0,
            RudenessScreenHelper.dp2px(context, 10f).toInt(),
            RudenessScreenHelper.dp2px(context, 60f).toInt(),
            RudenessScreenHelper.dp2px(context, 10f).toInt()
        )
        numberpicker_minute?.setValue(index_minute)
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)

        // Scrolling the minutes rebuilds the seconds range, so moving to 10 locks the seconds to
        // 00.
        numberpicker_hour?.setOnValueChangedListener(object :
            com.prirolia.view.NumberPickerView.OnValueChangeListener {
            override fun onValueChange(
                view: com.prirolia.view.NumberPickerView?,
                oldVal: Int,
                newVal: Int
            ) {
                setData(newVal)
            }

        })
    }

    /**
     * Sets the seconds range for a given minute value: 0 minutes allows 02 to 59, 10 minutes
     * allows only 00, and any other value allows 00 to 59.
     */
    private fun setData(newVal: Int) {
        if (newVal == 0) {
            // The 58 labels "02" to "59" match the values 2 to 59, one label for each value.
            numberpicker_minute?.setDisplayedValues(Array(58) {
                String.format("%02d", it + 2)
            })
            numberpicker_minute?.minValue = 2
            numberpicker_minute?.setMaxValue(59)
            numberpicker_minute?.wrapSelectorWheel = true
        } else if (newVal == 10) {
            numberpicker_minute?.setDisplayedValues(Array(60) {
                String.format("%02d", it)
            })
            numberpicker_minute?.minValue = 0
            // A maximum of 0 leaves "00" as the only choice, and wrapping is turned off because
            // there is nothing to wrap to.
            numberpicker_minute?.setMaxValue(0)
            numberpicker_minute?.wrapSelectorWheel = false
        } else {
            numberpicker_minute?.setDisplayedValues(Array(60) {
                String.format("%02d", it)
            })
            numberpicker_minute?.minValue = 0
            numberpicker_minute?.setMaxValue(59)
            numberpicker_minute?.wrapSelectorWheel = true
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_confirm -> {
                // Each value falls back to 0 if findViewById returned null for its picker.
                listener.callBack(
                    numberpicker_hour?.value ?: 0,
                    numberpicker_minute?.value ?: 0
                )
            }
        }
        // Runs for every clicked view, so cancel closes the dialog without calling the listener.
        dismiss()
    }
}
