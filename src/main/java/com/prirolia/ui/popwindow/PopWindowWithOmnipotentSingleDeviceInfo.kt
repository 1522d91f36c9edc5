/*
 * Shows a drop-down menu of four device actions and reports the chosen one to
 * SimpleOnCallBackListener as an index from 0 to 3. The constructor inflates the layout and hooks
 * every entry to onClick, then configures a wrap-content, focusable window. show(View) anchors it
 * below a view and dims the host Activity, and the dismiss listener restores it. The context must
 * therefore be an Activity, or the casts throw.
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
 * PopWindowWithOmnipotentSingleDeviceInfo
 *
 *
 */
class PopWindowWithOmnipotentSingleDeviceInfo(private val context: Context, private val listener: SimpleOnCallBackListener)//设备信息
: PopupWindow(), View.OnClickListener {

    /**
     * Root inflated view, null until show() runs.
     */
    private var view: View? = null
    private var layout_root: LinearLayout? = null
    private var ll_pair: LinearLayout? = null
    private var ll_switch: LinearLayout? = null
    private var ll_timer: LinearLayout? = null
    private var ll_info: LinearLayout? = null

    /**
     * Order matters: show() creates view, which init() assigns to contentView.
     */
    init {
        show()
        init()
    }

    private fun show() {
        val inflater = LayoutInflater.from(context)
        view = inflater?.inflate(R.layout.popwindow_with_device_info_omnipotent_single, null)

        layout_root = view?.findViewById(R.id.layout) as LinearLayout?
        ll_pair = view?.findViewById(R.id.ll_pair) as LinearLayout?
        ll_switch = view?.findViewById(R.id.ll_switch) as LinearLayout?
        ll_timer = view?.findViewById(R.id.ll_timer) as LinearLayout?
        ll_info = view?.findViewById(R.id.ll_info) as LinearLayout?
        layout_root?.setOnClickListener(this)
        ll_pair?.setOnClickListener(this)
        ll_switch?.setOnClickListener(this)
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
        // Runs on every dismissal path, undoing the 0.5f dim applied by show(View).
        setOnDismissListener { backgroundAlpha(context as Activity, 1f) }
    }

    override fun onClick(v: View?) {
        val i = v?.getId()
        // A tap on the root just closes the menu; ll_pair, ll_switch, ll_timer and ll_info report
        // 0, 1, 2 and 3 before closing. An unmatched id, or a null view, does nothing.
        if (i == R.id.layout) {
            dismiss()
        } else
            if (i == R.id.ll_pair) {
                listener.callBack(0)
                dismiss()
            } else
                if(i == R.id.ll_switch){
                    listener.callBack(1)
                    dismiss()
                }else
            if (i == R.id.ll_timer) {
                listener.callBack(2)
            dismiss()
        }else
                if(i == R.id.ll_info){
                    listener.callBack(3)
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
        // Only exactly 1f clears FLAG_DIM_BEHIND; any other alpha, such as 0.5f, sets it.
        if (bgAlpha == 1f) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // The changed attributes take effect only once they are written back.
        activity.window.attributes = lp
    }

}
