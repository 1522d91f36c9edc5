/*
 * Presents air-conditioner mode choices as a bottom sheet and passes the chosen mode number to a
 * SimpleOnCallBackListener. The constructor stores type, and onCreate sizes the window and calls
 * initView. initView finds the option rows, registers the dialog as their click listener and hides
 * rows according to type. onClick maps the tapped row's id to one of the MODE constants, calls
 * back and dismisses.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

/**
 * 空调模式 弹框
 */
class DialogWithOperationAirMode(context: Context, type: Int, private val callBackListener: SimpleOnCallBackListener) :
    AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    private var type: Int = 0
    private var layout: LinearLayout? = null
    private var layout_auto: LinearLayout? = null
    private var layout_cold: LinearLayout? = null
    private var layout_wet: LinearLayout? = null
    private var layout_wind: LinearLayout? = null
    private var layout_hot: LinearLayout? = null

    /**
     * Values sent to the callback: auto 1, cold 2, wet row 3, wind 4, hot 5.
     */
    val MODE_AUTO = 1;
    val MODE_COLD = 2;
    val MODE_UN_WET = 3;
    val MODE_WIND = 4;
    val MODE_HOT = 5;

    init {
        this.type = type
    }


    override fun onCreate(savedInstanceState: Bundle?) { //加载对话框布局文件
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_operation_air_mode)
        val window = window
        // The attributes are edited in place and assigned back to the window, so the full-width,
        // content-height, bottom placement takes effect.
        val layoutParams = window!!.attributes
        if (layoutParams != null) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        }
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.BOTTOM
        }
        window.attributes = layoutParams
        initView()
    }

    private fun initView() {
        layout = findViewById(R.id.layout)
        layout_auto = findViewById(R.id.layout_auto)
        layout_cold = findViewById(R.id.layout_cold)
        layout_hot = findViewById(R.id.layout_hot)
        layout_wet = findViewById(R.id.layout_wet)
        layout_wind = findViewById(R.id.layout_wind)

        // Each row is wired only if the layout contains it, so a layout lacking one of these ids
        // still opens.
        if (layout_auto != null) {
            layout_auto!!.setOnClickListener(this)
        }
        if (layout_cold != null) {
            layout_cold!!.setOnClickListener(this)
        }
        if (layout_hot != null) {
            layout_hot!!.setOnClickListener(this)
        }
        if (layout_wet != null) {
            layout_wet!!.setOnClickListener(this)
        }
        if (layout_wind != null) {
            layout_wind!!.setOnClickListener(this)
        }
        // Type 2, 3 or 10002 hides the auto and wet rows, leaving cold, wind and hot. Type 4 hides
        // only auto, and any other type shows all five rows.
        when (type) {
            2, 3, 10002 -> {
                if (layout_auto != null) {
                    layout_auto!!.visibility = View.GONE
                }
                if (layout_wet != null) {
                    layout_wet!!.visibility = View.GONE
                }
            }
            4 -> {
                if (layout_auto != null) {
                    layout_auto!!.visibility = View.GONE
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view, or an id outside the five rows, does nothing and leaves the dialog open.
        val id: Int? = v?.id;
        if (id == null) return
        when (id) {
            R.id.layout_auto -> {
                if (callBackListener != null) {
                    callBackListener.callBack(MODE_AUTO)
                }
                dismiss()
            }

            R.id.layout_cold -> {
                if (callBackListener != null) {
                    callBackListener.callBack(MODE_COLD)
                }
                dismiss()
            }

            R.id.layout_hot -> {
                if (callBackListener != null) {
                    callBackListener.callBack(MODE_HOT)
                }
                dismiss()
            }
            // The wet row reports MODE_UN_WET, so tapping it sends 3.
            R.id.layout_wet -> {
                if (callBackListener != null) {
                    callBackListener.callBack(MODE_UN_WET)
                }
                dismiss()
            }
            R.id.layout_wind -> {
                if (callBackListener != null) {
                    callBackListener.callBack(MODE_WIND)
                }
                dismiss()
            }
        }
    }
}
