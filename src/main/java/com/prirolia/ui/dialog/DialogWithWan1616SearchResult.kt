/*
 * Shows a centered progress dialog for a batch where each item ends as a success or a failure. It
 * has a circular progress view, a counter text and two buttons. The caller sets the total with
 * setMax, then reports running totals through setCount, which moves the progress, updates the
 * counts and toggles the buttons. Completion and detail taps go to OnDialogListener. show fades
 * the root in, and dismiss hands the root and a fade-out animation to dismissAfter.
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
import com.prirolia.view.CircularProgressView

class DialogWithWan1616SearchResult(context: Context, val listener: OnDialogListener) : AutoDialog(context, R.style.dialog_sence2) {


    private var layout_root: ConstraintLayout? = null
    private var cpv: CircularProgressView? = null
    private var tv_pro: TextView? = null
    private var tv_success_count: TextView? = null
    private var tv_fail_count: TextView? = null
    private var tv_complete: TextView? = null
    private var tv_details: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wan1616_search_result)

        val window = window!!
        val lp = window.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.CENTER
        window.attributes = lp
        initView()
    }

    private fun initView() {
        layout_root = findViewById<ConstraintLayout>(R.id.layout)
        cpv = findViewById<CircularProgressView>(R.id.cpv)
        tv_pro = findViewById<TextView>(R.id.tv_pro)
        tv_success_count = findViewById<TextView>(R.id.tv_success_count)
        tv_fail_count = findViewById<TextView>(R.id.tv_fail_count)
        tv_complete = findViewById<TextView>(R.id.tv_complete)
        tv_details = findViewById<TextView>(R.id.tv_details)
        // Both buttons start disabled, so neither callback can fire before setCount reports a
        // finished run.
        tv_complete?.isEnabled = false
        tv_details?.isEnabled = false

        tv_complete?.setOnClickListener {
            listener.complete()
        }
        tv_details?.setOnClickListener {
            listener.details()
        }
    }

    fun setMax(max: Int) {
        cpv?.setMax(max)
        showProgress()
    }

    private fun showProgress() {
        tv_pro?.text = "${cpv?.progress}/${cpv?.max}"
    }

    fun setProgress(p: Int) {
        cpv?.setProgress(p, 500L)
    }

    /**
     * The sum of fail and success is the progress. For example, with max 10, fail 3 and success 7
     * give 10, so the counter reads 10/10 and both buttons are enabled. Fail 2 and success 5 give
     * 7/10, and both buttons stay disabled. If the progress view is missing, the comparison with
     * null is false and the buttons stay disabled.
     */
    fun setCount(fail: Int, success: Int) {
        val count = fail + success
        setProgress(count)
        tv_success_count?.text = "$success"
        tv_fail_count?.text = "$fail"
        if (count == cpv?.max) {
            tv_complete?.isEnabled = true
            tv_details?.isEnabled = true
        } else {
            tv_complete?.isEnabled = false
            tv_details?.isEnabled = false
        }
        tv_pro?.text = "$count/${cpv?.max}"
    }


    override fun show() {
        super.show()
        layout_root?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_alpha_in))
    }

    override fun dismiss() {
        dismissAfter(layout_root, R.anim.anim_alpha_out)
    }

    interface OnDialogListener {
        fun complete()
        fun details()
    }

}
