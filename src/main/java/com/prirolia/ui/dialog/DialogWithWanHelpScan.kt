/*
 * Shows a centered two-button prompt. Cancel just dismisses, while the scan button calls toScan on
 * the listener and then dismisses. Views are looked up by id on each use rather than cached. show
 * and dismiss fade the root layout in and out, with dismiss passing it and the fade-out animation
 * to dismissAfter.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithWanHelpScan(context: Context, val listener: OnDialogListener) : AutoDialog(context, R.style.dialog_sence2) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_wan_help_scan)

        val window = window!!
        val lp = window.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.CENTER
        window.attributes = lp

        initView()
    }

    private fun initView() {
        // These lookups assume onCreate has already set the content view, because the result is
        // used without a null check.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_toscan).setOnClickListener {
            listener.toScan()
            dismiss()
        }
    }

    override fun show() {
        super.show()
        findViewById<ConstraintLayout>(R.id.layout)?.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.anim_alpha_in)
        )
    }

    override fun dismiss() {
        dismissAfter(findViewById<ConstraintLayout>(R.id.layout), R.anim.anim_alpha_out)
    }

    interface OnDialogListener {
        fun toScan()
    }

}
