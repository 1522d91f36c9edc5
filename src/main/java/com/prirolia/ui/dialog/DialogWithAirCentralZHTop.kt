/*
 * A full-width dialog, anchored at the top of the screen, with cancel and confirm buttons. It
 * passes each button click, with its view, to listener and does not dismiss itself.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.prirolia.interfaces.CallBackListener_dialog
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithAirCentralZHTop(context: Context) : AutoDialog(context, R.style.CustomDialog1), View.OnClickListener {

    /**
     * Filled in initView after setContentView. They are nullable, so a missing id leaves that
     * button without a click handler.
     */
    var tv_cancel: TextView? = null
    var tv_confirm: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_aircentral_zh_layout_top)
        initView()
        initListener()
        val window = window
        val attributes = window!!.getAttributes()
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        // Anchors the window to the top, horizontally centred.
        attributes.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        window.setAttributes(attributes)
    }

    private fun initListener() {
        tv_cancel?.setOnClickListener(this)
        tv_confirm?.setOnClickListener(this)
    }

    private fun initView() {
        tv_cancel = findViewById(R.id.tv_cancel)
        tv_confirm = findViewById(R.id.tv_confirm)
    }

    /**
     * If unset, both buttons do nothing.
     */
    var listener: CallBackListener_dialog? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> listener?.onCancel(v)
            R.id.tv_confirm -> listener?.onConfirm(v)
        }
    }
}
