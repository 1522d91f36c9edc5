/*
 * Shows a bottom-docked dialog with one picker, taking its labels, range, start value, unit hint
 * and title from the constructor, and returns the chosen integer to a SimpleOnCallBackListener.
 * onCreate sets the layout and places the window, then initView binds the views and applies those
 * arguments. Public setters can later change wrapping and the unit. Only the confirm and cancel
 * buttons close the dialog, and only confirm reports a value.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.view.NumberPickerView

class DialogWithSelectNumber(context: Context, val title: String,
                             val arrays: Array<String>,
                             val minValue: Int,
                             val maxValue: Int,
                             val index: Int,
                             val hintContent: String,
                             val listener: SimpleOnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    private var layout_root: LinearLayout? = null
    private var numberpicker: NumberPickerView? = null
    private var txt_title: TextView? = null
    private var txt_confirm: TextView? = null
    private var txt_cancel: TextView? = null
    /**
     * Public flag, true by default, that setWindowCloseOnTouchOutside overwrites.
     */
    var outsideClose: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_number)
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
        numberpicker = findViewById<View>(R.id.numberpicker) as NumberPickerView?
        txt_title = findViewById<View>(R.id.txt_title) as TextView?
        txt_confirm = findViewById<View>(R.id.txt_confirm) as TextView?
        txt_cancel = findViewById<View>(R.id.txt_cancel) as TextView?
        if (numberpicker != null) numberpicker!!.displayedValues = arrays
        if (numberpicker != null) numberpicker!!.minValue = minValue
        if (numberpicker != null) numberpicker!!.maxValue = maxValue
        if (numberpicker != null) numberpicker!!.value = index
        if (numberpicker != null) numberpicker!!.hintText = hintContent
        if (txt_title != null) txt_title!!.text = title
        if (txt_cancel != null) txt_cancel!!.setOnClickListener(this)
        if (txt_confirm != null) txt_confirm!!.setOnClickListener(this)
    }

    /**
     * Clicks from any view other than the two buttons are ignored and leave the dialog open.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.txt_confirm) {
            // Reports the picker's integer value, not the label text, on the same scale as
            // minValue, maxValue and index; it is 0 if the picker is missing.
            listener.callBack(numberpicker?.value ?: 0)
            dismiss()
        } else if (v?.id == R.id.txt_cancel) {
            dismiss()
        }
    }

    /*设置滚动效果*/
    fun setLoop() {
        // Takes effect only after onCreate has found the picker; if called earlier, numberpicker
        // is still null and the call does nothing.
        numberpicker?.wrapSelectorWheel = true
    }

    fun setNotLoop() {
        // Same timing rule as setLoop: before onCreate this does nothing.
        numberpicker?.wrapSelectorWheel = false
    }

    fun setWindowCloseOnTouchOutside(closeOnTouchOutside: Boolean) {
        outsideClose = closeOnTouchOutside
    }

    fun setUnit(unit: String) {
        // After onCreate this replaces the hint set from hintContent; before onCreate it does
        // nothing, and initView later applies hintContent.
        if (numberpicker != null) numberpicker!!.hintText = unit
    }

}
