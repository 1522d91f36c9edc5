/*
 * Shows a full-width, transparent-background state dialog that switches between an error layout
 * and a success layout. setErrorMode shows the error icon, the content container, the error
 * buttons and the title, and hides the success views. setDebuggingMode does the reverse and also
 * empties the container. Callers fill the container through addContentView and empty it with
 * clearView. Every button dismisses the dialog, but only btn_enter also fires callbacklistener,
 * and show() does nothing while the dialog is already visible.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithSweepFloorState(context: Context) : AutoDialog(context) {

    var callbacklistener: CallBackListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sweepfloor_state1)
        initWindow()
        initListener()
    }

    private fun initListener() {
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            // The isShowing check keeps dismiss from running on a dialog that is already hidden.
            if (isShowing) dismiss()
        }

        findViewById<Button>(R.id.btn_enter).setOnClickListener {
            if (isShowing) dismiss()
            // The callback runs after the dialog has been dismissed.
            callbacklistener?.callback()
        }

        findViewById<Button>(R.id.btn_succes).setOnClickListener {
            if (isShowing) dismiss()
        }
    }

    interface CallBackListener {
        fun callback()
    }

    fun setErrorMode(){
        findViewById<ImageView>(R.id.img_icon_state).setImageResource(R.drawable.ic_sweepfloor_error)
        findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_error_btn).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_succes).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_success_view).visibility = View.GONE
        findViewById<TextView>(R.id.tv_name_title).visibility = View.VISIBLE
        findViewById<View>(R.id.v_empty).visibility = View.GONE
    }

    fun setDebuggingMode(){
        findViewById<ImageView>(R.id.img_icon_state).setImageResource(R.drawable.ic_sweepfloor_success)
        // Rows added through addContentView are dropped, so a later setErrorMode starts with an
        // empty container.
        findViewById<LinearLayout>(R.id.ll_content)?.removeAllViews()
        findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_error_btn).visibility = View.GONE
        findViewById<Button>(R.id.btn_succes).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_success_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_name_title).visibility = View.GONE
        findViewById<View>(R.id.v_empty).visibility = View.VISIBLE
    }

    override fun show() {
        if (!isShowing) super.show()
    }

    private fun initWindow(){
        window!!.apply {
            // The modified params are assigned back through the setter so the window applies them.
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false)
    }

    fun addContentView(view: View){
        // Nothing happens if the container is not found.
        findViewById<LinearLayout>(R.id.ll_content)?.addView(view)
    }

    fun clearView(){
        findViewById<LinearLayout>(R.id.ll_content)?.removeAllViews()
    }

}
