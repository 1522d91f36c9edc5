/*
 * Shows a centered dialog, titled with the bean's name, where the user picks one of two states,
 * open or close, and reports the pick through OnCallBackListener. On creation it inflates the
 * layout, binds the views and their click handlers, then seeds the pick as open for a new entry or
 * from the bean's isOn otherwise. Tapping an option only moves the selection; confirm passes
 * isOpen to the listener and closes, while cancel closes with no callback.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device23
import com.prirolia.sdk.bean.device.Device23_s10001
import com.prirolia.sdk.bean.device.Device23_s10004

/*
* 联动延时公头选择
* */
class TimerPlugDialog(context: Context,
                      private var isNew: Boolean,
                      private var baseBean: BaseBean,
                      private var listener: TimerPlugDialog.OnCallBackListener) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    /**
     * The current pick and the value confirm reports; selectorOp keeps it matched to whichever
     * option view is selected.
     */
    private var isOpen = false
    private var txt_title: TextView? = null
    private var txt_open: TextView? = null
    private var txt_close: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because its findViewById lookups need these
        // views to exist.
        setContentView(R.layout.dialog_scene_timerplug)
        val dialogWindow = window
        // Edits the window's attribute object in place, so the dialog wraps its content and sits
        // in the middle of the screen.
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }

    fun initView() {

        txt_title = findViewById<View>(R.id.txt_title) as TextView?
        txt_open = findViewById<View>(R.id.txt_open) as TextView?
        txt_close = findViewById<View>(R.id.txt_close) as TextView?
        txt_cancel = findViewById<View>(R.id.txt_cancel) as TextView?
        txt_confirm = findViewById<View>(R.id.txt_confirm) as TextView?

        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        txt_open?.setOnClickListener(this)
        txt_close?.setOnClickListener(this)

        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.name

        // For an existing entry the start state comes from the bean; if it is none of the three
        // device types, isOpen keeps its false default. The checks are independent, so if more
        // than one matched, the last would win.
        if (!isNew) {
            if (baseBean is Device23){
                isOpen = (baseBean as Device23).isOn
            }
            if (baseBean is Device23_s10001){
                isOpen = (baseBean as Device23_s10001).isOn
            }
            if (baseBean is Device23_s10004){
                isOpen = (baseBean as Device23_s10004).isOn
            }
        }else{
            isOpen = true
        }

        selectorOp(isOpen)
    }

    private fun save() {
        listener.callBack(isOpen)
        this.dismiss()
    }

    /**
     * Keeps exactly one of the two options selected and sets isOpen to match; for example,
     * selectorOp(false) selects close, so confirm then reports false.
     */
    private fun selectorOp(iso: Boolean) {

        if (iso) {
            txt_open?.isSelected = true
            txt_close?.isSelected = false
            isOpen = true
        } else {
            txt_open?.isSelected = false
            txt_close?.isSelected = true
            isOpen = false
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_open -> {
                selectorOp(true)
            }
            R.id.txt_close -> {
                selectorOp(false)
            }
            R.id.txt_cancel -> {
                dismiss()
            }
            R.id.txt_confirm -> {
                save()
            }
            else -> {
            }
        }
    }



    interface OnCallBackListener {
        fun callBack(isOn: Boolean)
    }
}
