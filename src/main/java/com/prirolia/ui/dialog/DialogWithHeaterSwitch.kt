/*
 * Shows a centered two-button dialog that reports the user's choice to the listener given in its
 * constructor. The enter button sends YES_TELECONTROLLER (0) and the cancel button sends
 * NO_TELECONTROLLER (1). Either button then dismisses the dialog. The listener is fixed at
 * construction, so a choice always has a receiver.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithHeaterSwitch(context: Context, li: CallBackListener_int) : AutoDialog(context, R.style.dialog_sence) {
    private var txt_content: TextView? = null
    private var listener: CallBackListener_int = li
    /**
     * The values passed to CallBack: 0 means enter was pressed and 1 means cancel.
     */
    val YES_TELECONTROLLER = 0
    val NO_TELECONTROLLER = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_heater_switch)
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        txt_content = findViewById<TextView>(R.id.txt_content)
        val btn_cancel = findViewById<Button>(R.id.btn_cancel)
        btn_cancel?.setOnClickListener {
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            listener.CallBack(NO_TELECONTROLLER)
            dismiss()
        }
        val btn_enter = findViewById<Button>(R.id.btn_enter)
        btn_enter?.setOnClickListener {
            listener.CallBack(YES_TELECONTROLLER)
            dismiss()
        }

    }
    interface CallBackListener_int {
        fun CallBack(type: Int)
    }
}
