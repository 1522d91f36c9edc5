/*
 * Presents fan-speed choices for an air conditioner as a bottom sheet and reports the choice as a
 * number to a SimpleOnCallBackListener. onCreate sets full width, content height and bottom
 * gravity on the window. initView then registers the dialog as click listener on each speed row it
 * finds and hides auto when type is 4. onClick turns the tapped row into a number, calls back and
 * dismisses.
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
 * 空调风速 弹框
 */
class DialogWithOperationAirSpeed(context: Context, type: Int, private val callBackListener: SimpleOnCallBackListener) :
    AutoDialog(context, R.style.dialog_sence), View.OnClickListener {
    private var type: Int = 0
    private var layout_auto: LinearLayout? = null
    private var layout_high: LinearLayout? = null
    private var layout_middle: LinearLayout? = null
    private var layout_low: LinearLayout? = null
    private var layout: LinearLayout? = null

    init {
        this.type = type
    }

    override fun onCreate(savedInstanceState: Bundle?) { //加载对话框布局文件
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_operation_air_speed)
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
        // Writing the edited attributes back applies the size and gravity to the window.
        window.attributes = layoutParams
        initView()
    }

    private fun initView() {
        layout = findViewById(R.id.layout)
        layout_auto = findViewById(R.id.layout_auto)
        layout_high = findViewById(R.id.layout_high)
        layout_middle = findViewById(R.id.layout_middle)
        layout_low = findViewById(R.id.layout_low)
        if (layout_auto != null) {
            layout_auto!!.setOnClickListener(this)
        }
        if (layout_high != null) {
            layout_high!!.setOnClickListener(this)
        }
        if (layout_middle != null) {
            layout_middle!!.setOnClickListener(this)
        }
        if (layout_low != null) {
            layout_low!!.setOnClickListener(this)
        }

        // Only type 4 changes the rows; every other type shows auto, high, middle and low.
        if (type == 4){
            if (layout_auto != null) {
                layout_auto!!.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        val id: Int? = v?.id;
        // A null view returns early, and an unmatched id falls through the when, so the dialog
        // stays open.
        if (id == null) return
        if (callBackListener != null) {
            // Apart from auto, the numbers rise with speed: auto 1, low 2, middle 3, high 4.
            // Example: tapping the middle row sends 3 and closes the dialog.
            when (id) {
                R.id.layout_auto -> {
                    callBackListener.callBack(1)
                    dismiss()
                }
                R.id.layout_high -> {
                    callBackListener.callBack(4)
                    dismiss()
                }
                R.id.layout_middle -> {
                    callBackListener.callBack(3)
                    dismiss()
                }
                R.id.layout_low -> {
                    callBackListener.callBack(2)
                    dismiss()
                }
            }
        }
    }
}
