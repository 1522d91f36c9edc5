/*
 * Shows a drop-down popup with add, modify and delete rows, and reports the tapped row to a
 * SimpleOnCallBackListener as 0, 1 or 2 before closing. Construction inflates the layout and wires
 * the clicks first, then configures the window, because the window's content is the view inflated
 * in that first step. Calling show(anchor) opens the popup below the anchor and dims the host
 * Activity to half alpha, and the dismiss listener restores full alpha however the popup closes.
 * The context is cast to Activity in both places, so it must be one.
 */
package com.prirolia.ui.popwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R

class PopWindowWithTimerPlugEdit (private val context: Context, callBackListener: SimpleOnCallBackListener) : PopupWindow(), View.OnClickListener {
    private val listener:SimpleOnCallBackListener
    private var view: View? = null
    private var ll_add: LinearLayout? = null
    private var ll_modify: LinearLayout? = null
    private var ll_delete: LinearLayout? = null
    private var layout_root: LinearLayout? = null
    private var tv_delete: TextView? = null

    init{
        listener = callBackListener
        // Must run before init(), which installs the view inflated here as the popup content.
        show()
        init()
    }

    private fun show() {
        var inflater: LayoutInflater?
        inflater = LayoutInflater.from(context)
        view = inflater?.inflate(R.layout.popwindow_with_timerplug_edit, null)
        layout_root = view?.findViewById<LinearLayout>(R.id.layout)
        ll_add = view?.findViewById<LinearLayout>(R.id.ll_add)
        ll_modify = view?.findViewById<LinearLayout>(R.id.ll_modify)
        ll_delete = view?.findViewById<LinearLayout>(R.id.ll_delete)
        tv_delete = view?.findViewById<TextView>(R.id.tv_delete)

        layout_root?.setOnClickListener(this)
        ll_add?.setOnClickListener(this)
        ll_modify?.setOnClickListener(this)
        ll_delete?.setOnClickListener(this)
    }

    /**
     * Relabels the delete row; it works before or after show(anchor), because the label sits in
     * the same content view.
     */
    fun setDeleteText(str: String) {
        tv_delete?.text = str
    }

    private fun init() {
        //设置弹出窗体的View
        this.setBackgroundDrawable(null)
        this.contentView = view
        //设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置弹出窗体可获得焦点
        this.isFocusable = true
        // Taps outside the popup close it, and that close also runs the dismiss listener below.
        this.isOutsideTouchable = true
        this.setBackgroundDrawable(BitmapDrawable())
        // Undoes the half alpha set in show(anchor), so the Activity is undimmed whether a row,
        // the root area or an outside tap closed the popup.
        this.setOnDismissListener(PopupWindow.OnDismissListener { setBackgroundAlpha((context as Activity), 1f) })
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            // A tap on the root area closes the popup without calling the listener.
            R.id.layout -> dismiss()

            R.id.ll_add -> {
                listener?.callBack(0)
                dismiss()
            }

            R.id.ll_modify -> {
                listener?.callBack(1)
                dismiss()
            }

            R.id.ll_delete -> {
                listener?.callBack(2)
                dismiss()
            }
        }
    }

    fun show(view: View?) {
        showAsDropDown(view, 0, 0)
        setBackgroundAlpha((context as Activity), 0.5f)
    }

    /**
     * Keeps FLAG_DIM_BEHIND in step with the alpha: exactly 1f clears the flag, and any other
     * value such as 0.5f adds it. The attributes are assigned back at the end so the window
     * applies the change.
     */
    private fun setBackgroundAlpha(activity: Activity, bgAlpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = bgAlpha
        if (bgAlpha == 1f) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        activity.window.attributes = lp
    }
}
