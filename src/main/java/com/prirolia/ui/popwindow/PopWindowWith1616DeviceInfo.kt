/*
 * A popup offering two actions for a device: one row reports callback code 0 and the other code 1,
 * and both then close the popup, while tapping the root layout only closes it. The init block
 * inflates and wires the views before configuring the window, because init installs the inflated
 * view as the content. show(View) anchors the popup under a view and dims the host Activity until
 * dismissal.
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

class PopWindowWith1616DeviceInfo(private val context: Context, callBackListener: SimpleOnCallBackListener) : PopupWindow(), View.OnClickListener {
    private val listener: SimpleOnCallBackListener = callBackListener
    private var view: View? = null
    private var layout_root: LinearLayout? = null
    private var ll_add_true: LinearLayout? = null
    private var ll_info: LinearLayout? = null

    init {
        // Order matters here: this no-arg show inflates view, which init then installs as
        // contentView; if the calls were reversed, the content would be null.
        show()
        init()
    }


    private fun show() {
        val inflater = LayoutInflater.from(context)
        view = inflater?.inflate(R.layout.popwindow_with_device_info_1616, null)
        layout_root = view?.findViewById(R.id.layout)
        ll_add_true = view?.findViewById(R.id.ll_add_true)
        ll_info = view?.findViewById(R.id.ll_info)
        layout_root?.setOnClickListener(this)
        ll_add_true?.setOnClickListener(this)
        ll_info?.setOnClickListener(this)
    }

    private fun init() {
        this.setBackgroundDrawable(null)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        this.isOutsideTouchable = true
        this.setBackgroundDrawable(BitmapDrawable())
        // The context must be an Activity here and in show(View); dismissal sets the window alpha
        // back to 1 and clears the dim flag.
        setOnDismissListener {
            setBackgroundAlpha(context as Activity, 1.0f)
        }
    }

    override fun onClick(v: View?) {
        // Ids other than these three fall through with no action.
        when (v?.id) {
            R.id.layout -> {
                dismiss()
            }
            R.id.ll_add_true -> {
                listener.callBack(0)
                dismiss()
            }
            R.id.ll_info -> {
                listener.callBack(1)
                dismiss()
            }
            else -> {

            }
        }
    }


    fun show(view: View) {
        // Zero offsets place the popup directly below the anchor, aligned with its left edge.
        showAsDropDown(view, 0, 0)
        setBackgroundAlpha(context as Activity, 0.5f)
    }

    private fun setBackgroundAlpha(activity: Activity, bgAlpha: Float) {
        val params = activity.window.attributes
        params.alpha = bgAlpha
        if (bgAlpha == 1f) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        activity.window.attributes = params
    }

}
