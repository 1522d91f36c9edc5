/*
 * Shows a small drop-down menu with two entries and reports which one the user picked through
 * SimpleOnCallBackListener. Construction inflates the layout and wires its clicks, then configures
 * the window. Calling show(View) anchors it under a view and dims the host Activity, and the
 * dismiss listener undoes the dimming. The context must be an Activity, since both dimming steps
 * cast it.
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

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R

/**
 * PopWindowWithDeviceInfo
 *
 *
 */
class PopWindowWithDeviceInfo(private val context: Context, private val listener: SimpleOnCallBackListener)//设备信息
    : PopupWindow(), View.OnClickListener {

    private var view: View? = null
    private var layout_root: LinearLayout? = null
    private var ll_timer: LinearLayout? = null
    private var ll_info: LinearLayout? = null

    /**
     * show() must run first: it inflates view, which init() then installs as contentView.
     */
    init {
        show()
        init()
    }

    private fun show() {
        val inflater = LayoutInflater.from(context)
        view = inflater?.inflate(R.layout.popwindow_with_device_info, null)

        layout_root = view?.findViewById(R.id.layout) as LinearLayout?
        ll_timer = view?.findViewById(R.id.ll_timer) as LinearLayout?
        ll_info = view?.findViewById(R.id.ll_info) as LinearLayout?

        layout_root?.setOnClickListener(this)
        ll_timer?.setOnClickListener(this)
        ll_info?.setOnClickListener(this)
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
        // Restores full opacity on any dismissal, whether from a menu tap, a touch outside or the
        // back key.
        setOnDismissListener { backgroundAlpha(context as Activity, 1f) }
    }

    override fun onClick(v: View?) {
        val i = v?.getId()
        // A tap on the root layout only closes the menu; the two entries report 0 for ll_timer and
        // 1 for ll_info before closing.
        if (i == R.id.layout) {
            dismiss()
        } else
            if (i == R.id.ll_timer) {
                listener.callBack(0)
                dismiss()
            } else
                if (i == R.id.ll_info) {
                    listener.callBack(1)
                    dismiss()
                }
    }

    fun show(view: View?) {
        showAsDropDown(view, 0, 0)
        backgroundAlpha(context as Activity, 0.5f)
    }

    /**
     * 设置PopupWindow的背景透明度
     */
    private fun backgroundAlpha(activity: Activity, bgAlpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        // Exactly 1f means undimmed, so the dim flag is cleared; any other value, such as 0.5f
        // from show(View), turns it on.
        if (bgAlpha == 1f) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = lp
    }

}
