/*
 * Shows a tip dialog with a title, a message and one or two buttons, configured through setters
 * after creation. The view fields are filled in onCreate, which runs on show(), and every setter
 * reaches them through ?., so calls made before creation change nothing. setTypeOne hides cancel
 * and the divider to leave a single confirm button. The setTypeTwo overloads wire both buttons,
 * either to one listener that gets 0 or 1 or to separate listeners, and isAutoDismiss decides
 * whether a click closes the dialog. Colour arguments are colour resource IDs resolved with
 * ContextCompat.getColor.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithTip(context: Context) : AutoDialog(context, R.style.dialog_sence) {


    private var txt_title: TextView? = null
    private var txt_message: TextView? = null
    private var txt_confirm: TextView? = null
    private var txt_cancel: TextView? = null
    private var view_line: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip)
        window!!.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        initView()
    }

    private fun initView() {
        txt_title = findViewById(R.id.txt_title)
        txt_message = findViewById(R.id.txt_message)
        txt_cancel = findViewById(R.id.txt_cancel)
        txt_confirm = findViewById(R.id.txt_confirm)
        view_line = findViewById(R.id.view_line)
    }

    /**
     * titleColor is a resource ID such as R.color.text_default_1, not a packed colour value.
     */
    fun setTitle(title: String, titleColor: Int = R.color.text_default_1) {
        txt_title?.text = title
        txt_title?.setTextColor(ContextCompat.getColor(context, titleColor))
    }

    fun setMessage(message: String = "", messageColor: Int = R.color.text_default_1) {
        txt_message?.text = message
        txt_message?.setTextColor(ContextCompat.getColor(context, messageColor))
    }

    fun setMessagePadding(left: Int, top: Int, right: Int, bottom: Int) {
        txt_message?.setPadding(left, top, right, bottom)
    }

    fun setMessageGravity(gravity: Int) {
        txt_message?.gravity = gravity
    }

    /**
     * The size is in dp, so it scales with screen density but not with the user's font scale; 14f
     * gives 14 dp.
     */
    fun setMessageSize(dp: Float) {
        txt_message?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp)
    }

    /**
     * Without a listener, confirm only closes the dialog.
     */
    fun setTypeOne(confirm: String, confirmColor: Int = R.color.blue) {
        setTypeOne(confirm, confirmColor, null)
    }

    /**
     * The listener, if any, runs before dismiss, and confirm always closes the dialog here since
     * this form has no isAutoDismiss option.
     */
    fun setTypeOne(confirm: String, confirmColor: Int = R.color.blue, listener: SimpleOnCallBackListener?) {
        txt_confirm?.text = confirm
        txt_confirm?.setOnClickListener {
            listener?.callBack()
            dismiss()
        }
        txt_confirm?.setTextColor(ContextCompat.getColor(context, confirmColor))
        txt_confirm?.setBackgroundResource(R.drawable.selector_round_bottom_10_white_to_gray)
        txt_cancel?.visibility = View.GONE
        view_line?.visibility = View.GONE
    }

    /**
     * Uses text_default_1 for cancel and blue for confirm.
     */
    fun setTypeTwo(cancel: String, confirm: String, listener: SimpleOnCallBackListener, isAutoDismiss: Boolean = true) {
        setTypeTwo(cancel, confirm, R.color.text_default_1, R.color.blue, listener, isAutoDismiss)
    }

    fun setTypeTwo(cancel: String, confirm: String, cancelListener: SimpleOnCallBackListener?, confirmListener: SimpleOnCallBackListener, isAutoDismiss: Boolean = true) {
        setTypeTwo(cancel, confirm, R.color.text_default_1, R.color.blue, cancelListener, confirmListener, isAutoDismiss)
    }

    /**
     * Visibility is not touched, so after an earlier setTypeOne the cancel button and divider stay
     * hidden.
     */
    fun setTypeTwo(cancel: String, confirm: String, cancelColor: Int, confirmColor: Int, listener: SimpleOnCallBackListener, isAutoDismiss: Boolean = true) {
        txt_cancel?.setTextColor(ContextCompat.getColor(context, cancelColor))
        txt_cancel?.text = cancel
        txt_cancel?.setOnClickListener {
            // The single listener tells the buttons apart by argument: 0 for cancel, 1 for
            // confirm.
            listener.callBack(0)
            // With isAutoDismiss false the dialog stays open, so the listener must dismiss it
            // itself.
            if (isAutoDismiss) {
                dismiss()
            }
        }
        txt_confirm?.setTextColor(ContextCompat.getColor(context, confirmColor))
        txt_confirm?.text = confirm
        txt_confirm?.setOnClickListener {
            listener.callBack(1)
            if (isAutoDismiss) {
                dismiss()
            }
        }
    }

    fun setTypeTwo(cancel: String, confirm: String, cancelColor: Int, confirmColor: Int, cancelListener: SimpleOnCallBackListener?, confirmListener: SimpleOnCallBackListener, isAutoDismiss: Boolean = true) {
        txt_cancel?.setTextColor(ContextCompat.getColor(context, cancelColor))
        txt_cancel?.text = cancel
        txt_cancel?.setOnClickListener {
            // A null cancelListener makes cancel only close the dialog, and only when
            // isAutoDismiss is true.
            cancelListener?.callBack()
            if (isAutoDismiss) {
                dismiss()
            }
        }
        txt_confirm?.setTextColor(ContextCompat.getColor(context, confirmColor))
        txt_confirm?.text = confirm
        txt_confirm?.setOnClickListener {
            confirmListener.callBack()
            if (isAutoDismiss) {
                dismiss()
            }
        }
    }

}
