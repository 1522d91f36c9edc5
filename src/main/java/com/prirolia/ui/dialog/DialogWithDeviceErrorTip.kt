package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

/**
 * 设备故障提示
 */
class DialogWithDeviceErrorTip(context: Context) : AutoDialog(context, R.style.dialog_sence) {
    /**
     * The layout is inflated before initView so that the button lookup finds its view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_device_error_tip)
        val window = window!!
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        // This is the only control wired here, and tapping it dismisses the dialog.
        val tv_i_see: TextView = findViewById(R.id.tv_i_see)
        tv_i_see.setOnClickListener {
            dismiss()
        }
    }
}
