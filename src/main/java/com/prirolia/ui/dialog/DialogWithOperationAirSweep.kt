/*
 * Presents air-conditioner sweep choices as a bottom sheet and reports the pick as a number to a
 * SimpleOnCallBackListener. onCreate sizes the window to full width and content height at the
 * bottom and calls initView. initView attaches the dialog as click listener to each sweep row it
 * finds and then picks which rows to show from type. onClick converts the tapped row's id to a
 * number, calls back and dismisses.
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
 * 空调扫风 弹框
 */
class DialogWithOperationAirSweep(context: Context, type: Int, private val callBackListener: SimpleOnCallBackListener) :
    AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    private var type: Int = 0
    private var layout: LinearLayout? = null
    private var layout_manual: LinearLayout? = null
    private var layout_auto: LinearLayout? = null
    private var layout_around: LinearLayout? = null
    private var layout_stop: LinearLayout? = null

    init {
        this.type = type
    }

    override fun onCreate(savedInstanceState: Bundle?) { //加载对话框布局文件
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_operation_air_sweep)
        val window = window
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
        // The edited attributes are assigned back so the window takes the new size and bottom
        // gravity.
        window.attributes = layoutParams
        initView()
    }

    private fun initView() {
        layout = findViewById(R.id.layout)
        layout_auto = findViewById(R.id.layout_auto)
        layout_manual = findViewById(R.id.layout_manual)
        layout_around = findViewById(R.id.layout_around)
        layout_stop = findViewById(R.id.layout_stop)
        if (layout_auto != null) {
            layout_auto!!.setOnClickListener(this)
        }
        if (layout_manual != null) {
            layout_manual!!.setOnClickListener(this)
        }
        if (layout_around != null) {
            layout_around!!.setOnClickListener(this)
        }
        if (layout_stop != null) {
            layout_stop!!.setOnClickListener(this)
        }

        // Type 0 keeps auto and manual and hides around and stop. Any other type hides manual and
        // keeps auto, around and stop, so manual and around never appear together.
        if (type == 0){
            if (layout_around != null) {
                layout_around!!.visibility = View.GONE
            }
            if (layout_stop != null) {
                layout_stop!!.visibility = View.GONE
            }
        } else {
            if (layout_manual != null) {
                layout_manual!!.visibility = View.GONE
            }
        }

    }

    override fun onClick(v: View?) {
        val id: Int? = v?.id;
        // A null view returns early; an id not listed below leaves the dialog open.
        if (id == null) return
        if (callBackListener != null) {
            // Codes follow the row: auto 1, manual 2, around 3, stop 4. Example: with type 1,
            // tapping the around row sends 3 and closes the dialog.
            when (id) {
                R.id.layout_auto -> {
                    callBackListener.callBack(1)
                    dismiss()
                }
                R.id.layout_manual -> {
                    callBackListener.callBack(2)
                    dismiss()
                }
                R.id.layout_around -> {
                    callBackListener.callBack(3)
                    dismiss()
                }
                R.id.layout_stop -> {
                    callBackListener.callBack(4)
                    dismiss()
                }
            }
        }
    }
}
