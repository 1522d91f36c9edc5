/*
 * Shows the same bottom-docked hour-and-minute picker with the same layout as
 * DialogWithSelectHourMinute, but adds a unit caption to each wheel (hour_unit, minute_unit) and
 * pads the wheels as mirror images. onCreate sets the content, stretches the window to full width
 * at the bottom and calls initView. initView fills the 24 hour and 60 minute labels, preselects
 * index_hour and index_minute, and registers this class for clicks on both buttons. Confirm passes
 * the two picker values to listener.callBack, and either button then dismisses the dialog.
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
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.view.NumberPickerView

class DialogWithSelectHourMinuteUnits(
        context: Context, val index_hour: Int,
        val index_minute: Int,
        val hour_unit: String,
        val minute_unit: String,
        val listener: SimpleOnTimeListener
) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    private var layout_root: LinearLayout? = null
    private var numberpicker_hour: NumberPickerView? = null
    private var numberpicker_minute: NumberPickerView? = null
    private var txt_confirm: TextView? = null
    private var txt_cancel: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_hour_minute)
        // The attributes must be assigned back to the window to take effect: full width, content
        // height, gravity at the bottom.
        val window = window!!
        val lp = window.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        window.attributes = lp
        initView()
    }

    private fun initView() {
        layout_root = findViewById<View>(R.id.layout) as LinearLayout?
        numberpicker_hour = findViewById<View>(R.id.numberpicker_hour) as NumberPickerView?
        numberpicker_minute = findViewById<View>(R.id.numberpicker_minute) as NumberPickerView?
        txt_confirm = findViewById<View>(R.id.txt_confirm) as TextView?
        txt_cancel = findViewById<View>(R.id.txt_cancel) as TextView?
        if (numberpicker_hour != null) {
            // Two-digit labels, e.g. 5 becomes "05"; the 24 entries match the 0..23 range set
            // below.
            val hours = Array(24) { i -> String.format("%02d", i) }
            numberpicker_hour!!.displayedValues = hours
        }
        if (numberpicker_hour != null) numberpicker_hour!!.minValue = 0
        if (numberpicker_hour != null) numberpicker_hour!!.maxValue = 23
        if (numberpicker_hour != null) numberpicker_hour!!.value = index_hour
        // Each wheel gets its own caption from the constructor: hour_unit here, minute_unit for
        // the minute wheel.
        if (numberpicker_hour != null) numberpicker_hour!!.hintText = hour_unit
        // The hour wheel gets 60 on the left, 10 above and below, and none on the right, each
        // converted with dp2px and cut to an integer by toInt; the minute wheel below gets the
        // mirror image, with 60 on the right.
        numberpicker_hour?.setPadding(
                RudenessScreenHelper.dp2px(context, 60f).toInt(),
                RudenessScreenHelper.dp2px(context, 10f).toInt(),
                0,
                RudenessScreenHelper.dp2px(context, 10f).toInt()
        )

        if (numberpicker_minute != null) {
            // The variable name hours is reused here, but it holds the 60 minute labels
            // "00".."59".
            val hours = Array(60) { i -> String.format("%02d", i) }
            numberpicker_minute!!.displayedValues = hours
        }
        if (numberpicker_minute != null) numberpicker_minute!!.minValue = 0
        if (numberpicker_minute != null) numberpicker_minute!!.maxValue = 59
        if (numberpicker_minute != null) numberpicker_minute!!.value = index_minute
        if (numberpicker_minute != null) numberpicker_minute!!.hintText = minute_unit
        numberpicker_minute?.setPadding(
                0,
                RudenessScreenHelper.dp2px(context, 10f).toInt(),
                RudenessScreenHelper.dp2px(context, 60f).toInt(),
                RudenessScreenHelper.dp2px(context, 10f).toInt())

        if (txt_cancel != null) txt_cancel!!.setOnClickListener(this)
        if (txt_confirm != null) txt_confirm!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.txt_confirm) {
            // Values default to 0 when a picker is not present in the layout.
            listener.callBack(numberpicker_hour?.value ?: 0, numberpicker_minute?.value ?: 0)
        }
        // Dismisses on every click it receives, so cancel closes without notifying the listener.
        dismiss()
    }

}
