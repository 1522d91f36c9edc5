/*
 * Shows a full-screen, top-aligned Bluetooth status banner that slides down when shown and slides
 * up when closed. One of three setters picks the icon, text and result flag; the views exist only
 * after onCreate, so a setter called earlier changes just the flag. If a handler is supplied, show
 * schedules a close after 3 seconds, and taps on the backdrop or root also close it. When the
 * dismiss listener fires, the current flag goes to the listener so the caller learns which state
 * was shown.
 */
package com.prirolia.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

/**
 * 蓝牙弹窗提示框 智控
 */
class DialogWithBluetoothPrompt(private val context: Activity) :
    AutoDialog(context, R.style.dialog_sence_dismiss) {

    /**
     * The values 1, 2 and 3 are what CallBackListener.callback receives, and the private setter
     * keeps outside code from changing them.
     */
    companion object {
        //连接成功，进行弹框
        var FLAG_CONN_SUCCEED = 1
            private set

        //连接失败，进行弹框
        var FLAG_CONN_FAILURE = 2
            private set

        //配对成功进行弹框
        var FLAG_PAIR_SUCCEED = 3
            private set
    }

    var currentFalg = FLAG_CONN_SUCCEED //默认连接成功

    /**
     * Stays null unless the caller sets it, and while null show schedules no automatic close.
     */
    var handler: Handler? = null
    /**
     * Held as one instance so that removeCallbacks in show can cancel a post made earlier.
     */
    private val dismissRunnable = object : Runnable {
        override fun run() {
            dismiss()
        }
    }
    var iv_icon: ImageView? = null
    var tv_hint: TextView? = null
    var llt_layout: LinearLayout? = null
    var llt_root: LinearLayout? = null
    var listener: CallBackListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bluetooth_prompt)
        initView()
        // MATCH_PARENT in both directions lets the decor view catch a tap anywhere on screen,
        // while the top gravity keeps the banner at the top.
        val window = window!!
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        window.attributes = attributes
        window.decorView?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 连接成功
     */
    fun setConnectionSucceeded() {
        currentFalg = FLAG_CONN_SUCCEED
        iv_icon?.setImageResource(R.drawable.ic_bluetooth_connected)
        tv_hint?.setText(R.string.o_bluetooth_connected)
    }

    /**
     * 连接失败
     */
    fun setConnectionFailure() {
        currentFalg = FLAG_CONN_FAILURE
        iv_icon?.setImageResource(R.drawable.ic_bluetooth_failure)
        tv_hint?.setText(R.string.o_bluetooth_failure)
    }

    /**
     * 配对
     */
    fun setPairSucceeded() {
        currentFalg = FLAG_PAIR_SUCCEED
        iv_icon?.setImageResource(R.drawable.ic_bluetooth_connected)
        tv_hint?.setText(R.string.o_bluetooth_pair)
    }

    override fun show() {
        super.show()
        llt_layout?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_down_hint))
        // Clearing first means a second show restarts the 3-second countdown instead of leaving an
        // older close pending.
        handler?.removeCallbacks(dismissRunnable)
        handler?.postDelayed(dismissRunnable, 3000)
    }

    override fun dismiss() {
        // Every close, whether from the timer or a tap, goes through the slide-up animation of
        // llt_layout by way of dismissAfter.
        ImmersionBar.destroy(context, this)
        dismissAfter(llt_layout, R.anim.anim_translate_up_hint)
    }

    private fun initView() {
        iv_icon = findViewById<ImageView>(R.id.iv_icon)
        tv_hint = findViewById<TextView>(R.id.tv_hint)
        llt_layout = findViewById<LinearLayout>(R.id.llt_layout)
        llt_root = findViewById<LinearLayout>(R.id.llt_root)
        llt_root?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        // Reports currentFalg as it was last set, so the setter should be called before the dialog
        // closes.
        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                listener?.callback(currentFalg)
            }
        })
    }

    interface CallBackListener {
        fun callback(flag: Int)
    }
}
