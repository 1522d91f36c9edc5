/*
 * Shows a centred dialog that displays the given text, with a share action that reports to
 * CallBackListener and then closes the dialog.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithLockDoorShare(context: Context, c: String,li:CallBackListener) : AutoDialog(context, R.style.dialog_sence) {
    private var txt_content: TextView? = null
    private var listener:CallBackListener=li
    private var content: String = ""


    interface CallBackListener {
        fun onError()
        fun onSuccess()
        fun onShareSuccess()
        fun onCancel()
        fun onFail()
    }

    init {
        this.content = c
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lockdoor_share)

        val layoutParams = window!!.attributes

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        initView()

    }

    /**
     * Fills the content text from the constructor string and wires the share text. A tap calls
     * listener.onSuccess before dismiss, so the callback runs while the dialog is still showing.
     * The null checks let the dialog open even if the layout lacks either view.
     */
    private fun initView() {
        txt_content = findViewById(R.id.txt_content)
        if (txt_content != null) {
            txt_content!!.text = content
        }
        val txt_share = findViewById<TextView>(R.id.txt_share)
        if (txt_share != null) {
            txt_share.setOnClickListener {
                listener.onSuccess()
                dismiss()
            }
        }
    }
}
