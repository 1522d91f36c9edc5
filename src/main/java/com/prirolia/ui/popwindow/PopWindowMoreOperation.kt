/*
 * A drop-down menu popup where each icon-and-label pair becomes a clickable row, and a click
 * reports that row's index to the listener and closes the popup. Callers chain setData and
 * setMoreOperationListener, then call show, which dims the host window until dismissal restores
 * it. The context must be an Activity, since both dimming paths cast it.
 */
package com.prirolia.ui.popwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class PopWindowMoreOperation(val context: Context) : PopupWindow(context) {
    private var layout_contain: LinearLayout? = null
    /**
     * Each pair is an image resource id and the row label; it stays null until the public setData
     * is called.
     */
    private var list: List<Pair<Int, String>>? = null
    private var listener: OnMoreOperationListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popwindow_more_operation, null)
        this.setBackgroundDrawable(null)
        this.contentView = view
        this.width = WindowManager.LayoutParams.WRAP_CONTENT
        this.height = WindowManager.LayoutParams.WRAP_CONTENT
        //设置此参数获得焦点，否则无法点击
        this.isFocusable = true
        //设置点击窗口外边窗口消失
        this.isOutsideTouchable = true
        //  设置点击窗口外边窗口消失
        this.setBackgroundDrawable(BitmapDrawable())
        // Runs on every dismissal, whether from a row click or an outside touch, so the dim
        // applied by show is undone.
        this.setOnDismissListener {
            setBackgroundAlpha(context as Activity, 1.0f)
        }
        initView(view)
    }

    private fun initView(view: View) {
        layout_contain = view.findViewById(R.id.layout_contain)
        // The list is still null here, so no rows are built yet; rows appear once the public
        // setData supplies a list.
        setData()
    }

    private fun setData() {
        layout_contain?.let { layout ->
            if (list != null) {
                for ((index, pair) in list!!.withIndex()) {
                    val view = LayoutInflater.from(context).inflate(R.layout.view_item_more_operation, layout, false)
                    view.findViewById<ImageView>(R.id.iv_icon).setImageResource(pair.first)
                    view.findViewById<TextView>(R.id.tv_fun_name).text = pair.second
                    view.setOnClickListener {
                        if (listener != null) {
                            // The index is the row's position in the list, so the third pair
                            // reports 2.
                            listener!!.onOperation(index)
                        }
                        dismiss()
                    }
                    layout.addView(view)
                }
            }
        }
    }

    fun setData(list: List<Pair<Int, String>>): PopWindowMoreOperation {
        this.list = list
        setData()
        return this
    }

    fun setMoreOperationListener(listener: OnMoreOperationListener): PopWindowMoreOperation {
        this.listener = listener
        return this
    }

    fun show(view: View?) {
        // The negative x offset moves the popup left of the anchor by Tool_Utlis.dp2px(70).
        showAsDropDown(view, -Tool_Utlis.dp2px(70).toInt(), 0)
        setBackgroundAlpha(context as Activity, 0.5f)
    }

    private fun setBackgroundAlpha(activity: Activity, bgAlpha: Float) {
        val params = activity.window.attributes
        params.alpha = bgAlpha
        // Exactly 1 means fully restored and drops the dim flag; any other value, such as show's
        // 0.5, adds it.
        if (bgAlpha == 1f) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Writing the attributes back applies the new alpha to the window.
        activity.window.attributes = params
    }

    interface OnMoreOperationListener {
        fun onOperation(position: Int)
    }
}
