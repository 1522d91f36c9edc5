/*
 * Shows a drop-down menu with add, modify and delete entries and reports the choice to
 * SimpleOnCallBackListener as 0, 1 or 2. Construction inflates the layout, wires the entries and
 * configures a wrap-content, focusable window. show(View) anchors it under a view and half-dims
 * the host Activity, which the dismiss listener undoes. setDeleteText relabels the delete entry,
 * and the context must be an Activity for the dimming casts.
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

/**
 * PopWindowWithSceneEdit
 *
 *
 */
class PopWindowWithSceneEdit(private val context: Context, private val listener: SimpleOnCallBackListener)
    : PopupWindow(), View.OnClickListener {

    private var view: View? = null
    private var layout_root: LinearLayout? = null
    private var ll_add: LinearLayout? = null
    private var ll_modify: LinearLayout? = null
    private var ll_delete: LinearLayout? = null

    /**
     * Label of the delete entry, changed through setDeleteText; the click target stays ll_delete.
     */
    private var tv_delete: TextView? = null

    /**
     * show() fills view and the fields before init() installs view as contentView.
     */
    init {
        show()
        init()
    }

    private fun show() {
        val inflater = LayoutInflater.from(context)
        view = inflater?.inflate(R.layout.popwindow_with_scene_edit, null)

        layout_root = view?.findViewById(R.id.layout) as LinearLayout?
        ll_add = view?.findViewById(R.id.ll_add) as LinearLayout?
        ll_modify = view?.findViewById(R.id.ll_modify) as LinearLayout?
        ll_delete = view?.findViewById(R.id.ll_delete) as LinearLayout?

        tv_delete = view?.findViewById(R.id.tv_delete) as TextView?

        layout_root?.setOnClickListener(this)
        ll_add?.setOnClickListener(this)
        ll_modify?.setOnClickListener(this)
        ll_delete?.setOnClickListener(this)
    }

    /**
     * Works only after construction has found tv_delete; if the layout lacks that id, the call
     * does nothing.
     */
    fun setDeleteText(str: String) {
        tv_delete?.text = str
    }

    private fun init() {

        setBackgroundDrawable(null)

        //设置PopupWindow的View
        contentView = view
        //设置弹出窗体的宽
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置弹出窗体的高
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置弹出窗体可点击
        isFocusable = true
        isOutsideTouchable = true
        //实例化一个空的BitmapDrawable作为背景
        val dw = BitmapDrawable()
        setBackgroundDrawable(dw)
        // Any dismissal resets the Activity to full opacity.
        setOnDismissListener { backgroundAlpha(context as Activity, 1f) }
    }

    override fun onClick(v: View?) {
        val i = v?.getId()
        // A tap on the root closes without a callback; the three entries report their index first,
        // then close.
        if (i == R.id.layout) {
            dismiss()
        } else
            if (i == R.id.ll_add) {
                listener.callBack(0)
                dismiss()
            } else
                if (i == R.id.ll_modify) {
                    listener.callBack(1)
                    dismiss()
                } else
                    if (i == R.id.ll_delete) {
                        listener.callBack(2)
                        dismiss()
                    }
    }

    fun show(view: View) {
        showAsDropDown(view, 0, 0)
        backgroundAlpha(context as Activity, 0.5f)
    }

    /**
     * 设置PopupWindow的背景透明度
     */
    private fun backgroundAlpha(activity: Activity, bgAlpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        // 1f clears the dim flag and other values such as 0.5f set it; the attributes are then
        // written back so the change applies.
        if (bgAlpha == 1f) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }

}
