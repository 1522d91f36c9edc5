/*
 * Shows a centered tip dialog that the user cannot cancel, with retry and confirm buttons. Each
 * button calls the matching OnCallBackListener method (retry or complete) and then dismisses, so
 * the callback runs while the dialog is still showing. The listener is optional and is set through
 * a chained setter. Without it, either button only closes the dialog.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithScenePairTip(context: Context): AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    private var listener: OnCallBackListener? = null

    interface OnCallBackListener{
        fun complete()
        fun retry()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sence_pair_tip)
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        // With cancel turned off, only the two buttons close the dialog; back and outside taps are
        // ignored.
        setCancelable(false)

        initView()
        initListener()
    }

    private fun initView() {
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_retry).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    /**
     * Returns the dialog so the setter can be chained after the constructor.
     */
    fun setOnCallBackListener(listener: OnCallBackListener): DialogWithScenePairTip{
        this.listener = listener
        return this
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_retry -> {
                listener?.retry()
                dismiss()
            }
            R.id.tv_confirm -> {
                listener?.complete()
                dismiss()
            }
        }
    }
}
