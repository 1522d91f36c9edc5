/*
 * Shows a centered dialog with a title, optional hint and description lines, one editable field
 * and two buttons. onCreate inflates the layout, and initView then looks up every view. All
 * setters use safe calls on fields that are null until then, so a setter called before the dialog
 * is created silently does nothing. setTypeTwo wires both buttons to send the trimmed field text
 * to one SimpleOnCallBackListener, with 0 for cancel and 1 for confirm. Both buttons then dismiss
 * unless auto-dismiss is turned off.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

/**
 * Function: 自定义弹框
 */
class DialogWithEdit(context: Context) : AutoDialog(context, R.style.dialog_sence) {
    /**
     * Every view field stays null until onCreate runs initView.
     */
    private var txt_title: TextView? = null
    private var tv_hint: TextView? = null
    private var txt_des: TextView? = null
    private var edit_message: EditText? = null

    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null
    private var view_line: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit)
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        tv_hint = findViewById(R.id.tv_hint)
        txt_des = findViewById(R.id.txt_des)
        edit_message = findViewById(R.id.edit_message)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        view_line = findViewById(R.id.view_line)
    }

    /**
     * titleColor is a color resource id that ContextCompat resolves, not a packed color value.
     */
    fun setTitle(title: String, titleColor: Int = R.color.text_default_1) {
        txt_title?.text = title
        txt_title?.setTextColor(ContextCompat.getColor(context, titleColor))
    }

    /**
     * Makes the hint line visible, then sets its text and resolved color.
     */
    fun setHint(title: String, titleColor: Int = R.color.text_default_8) {
        tv_hint?.visibility = View.VISIBLE
        tv_hint?.text = title
        tv_hint?.setTextColor(ContextCompat.getColor(context, titleColor))
    }
    fun setDes(des: String, titleColor: Int = R.color.text_default_9) {
        txt_des?.visibility = View.VISIBLE
        txt_des?.text = des
        txt_des?.setTextColor(ContextCompat.getColor(context, titleColor))
    }

    /**
     * The same text is used both as the field's hint and as its initial content.
     */
    fun setMessage(message: String = "", messageColor: Int = R.color.text_default_1) {
        edit_message?.hint = message
        edit_message?.setText(message)
        // Long texts get the caret after the 20th character, others at the end; for example, 30
        // characters put it at 20 and 8 characters at 8.
        if(message.length>20){
            edit_message?.setSelection(20)
        }else{
            edit_message?.setSelection(message.length)
        }
        edit_message?.setTextColor(ContextCompat.getColor(context, messageColor))
    }

    fun setInputType(type:Int) {
        edit_message?.inputType = type
    }
    /**
     * A one-argument call resolves to this overload, because Kotlin prefers the overload that
     * needs no default argument. It sets the edit field's hint, not tv_hint; to set tv_hint with
     * its default color, pass the color explicitly.
     */
    fun setHint(hint:String) {
        edit_message?.hint = hint
    }

    fun setMessageGravity(gravity: Int) {
        edit_message?.gravity = gravity
    }
    /**
     * Replaces the field's whole filter array rather than adding to it.
     */
    fun setFilters(filters: Array<InputFilter>) {
        edit_message?.filters = filters
    }

    /**
     * Uses text_default_1 for the cancel color and blue for the confirm color.
     */
    fun setTypeTwo(cancel: String, confirm: String, listener: SimpleOnCallBackListener,isAutoDismiss:Boolean = true) {
        setTypeTwo(cancel,confirm,R.color.text_default_1,R.color.blue,listener,isAutoDismiss)
    }

    fun setTypeTwo(cancel: String, confirm: String,cancelColor: Int, confirmColor: Int, listener: SimpleOnCallBackListener,isAutoDismiss:Boolean = true) {
        txt_cancel?.setTextColor(ContextCompat.getColor(context, cancelColor))
        txt_cancel?.text = cancel
        txt_cancel?.setOnClickListener {
            // Cancel reports 0 and confirm reports 1, each with the field text trimmed.
            listener.callBack(edit_message?.text.toString().trim(),0)
            // With isAutoDismiss false, the dialog stays open and the caller has to dismiss it.
            if (isAutoDismiss) {
                dismiss()
            }
        }
        txt_confirm?.setTextColor(ContextCompat.getColor(context, confirmColor))
        txt_confirm?.text = confirm
        txt_confirm?.setOnClickListener {
            listener.callBack(edit_message?.text.toString().trim(),1)
            if (isAutoDismiss) {
                dismiss()
            }
        }
    }
}
