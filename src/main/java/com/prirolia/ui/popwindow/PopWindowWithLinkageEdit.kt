/*
 * Shows a full-window overlay with modify and delete entries and reports the choice through
 * SimpleOnCallBackListener. Construction inflates and wires the layout, then sizes the window to
 * MATCH_PARENT with a translucent tinted background. Unlike its siblings it adds no show(View) and
 * no Activity dimming, so callers use PopupWindow's own show methods.
 */
package com.prirolia.ui.popwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R

/**
 * PopWindowWithLinkageEdit
 *
 *
 */
class PopWindowWithLinkageEdit(private val context: Context, private val listener: SimpleOnCallBackListener)
    : PopupWindow(), View.OnClickListener {

    private var view: View? = null
    private var layout_root: LinearLayout? = null
    private var layout_modify: LinearLayout? = null
    private var layout_delete: LinearLayout? = null
    /**
     * show() inflates view before init() installs it as contentView.
     */
    init {
        show()
        init()
    }

    private fun show() {
        val inflater = LayoutInflater.from(context)
        view = inflater?.inflate(R.layout.popwindow_with_linkage_edit, null)

        layout_root = view?.findViewById(R.id.layout) as LinearLayout?
        layout_modify = view?.findViewById(R.id.layout_modify) as LinearLayout?
        layout_delete = view?.findViewById(R.id.layout_delete) as LinearLayout?
        layout_root?.setOnClickListener(this)
        layout_modify?.setOnClickListener(this)
        layout_delete?.setOnClickListener(this)
    }

    private fun init() {

        setBackgroundDrawable(null)

        //设置PopupWindow的View
        contentView = view
        //设置弹出窗体的宽
        width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高
        height = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体可点击
        isFocusable = true
        // Being focusable lets the back key close the window as well as the menu taps.
        isOutsideTouchable = true
        //实例化一个半透明黑色的ColorDrawable
        val dw = ColorDrawable(0x1E000000)
        setBackgroundDrawable(dw)
    }

    override fun onClick(v: View?) {
        val i = v?.getId()
        // A tap on the root only closes the window; layout_modify reports 0 and layout_delete
        // reports 1, then the window closes. A null or unmatched view does nothing.
        if (i == R.id.layout) {
            dismiss()
        } else
            if (i == R.id.layout_modify) {
                listener.callBack(0)
                dismiss()
            } else
                if (i == R.id.layout_delete) {
                    listener.callBack(1)
                    dismiss()
                }
    }

}
