/*
 * Shows a centered, wrap-content dialog with the text passed to the constructor and two buttons.
 * Cancel only closes it, while confirm calls the listener's CallBack and then closes it. The text
 * is set once in onCreate, so it stays fixed for as long as the dialog exists.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithStudy(context: Context, c: String, li: CallBackListener) : AutoDialog(context, R.style.dialog_sence) {

    private var txt_content: TextView? = null

    private var listener: CallBackListener = li

    private val content = c

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_study)
        window!!.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        initView()
    }

    private fun initView() {
        txt_content = findViewById(R.id.txt_content)
        txt_content?.text = content
        findViewById<Button>(R.id.btn_cancel)?.setOnClickListener { dismiss() }
        findViewById<Button>(R.id.btn_config)?.setOnClickListener {
            // The listener runs before dismiss, so it still sees the dialog showing.
            listener.CallBack()
            dismiss()
        }
    }

    interface CallBackListener {
        fun CallBack()
    }
}
