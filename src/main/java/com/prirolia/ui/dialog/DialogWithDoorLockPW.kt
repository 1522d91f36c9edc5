/*
 * Shows a bottom-anchored keypad dialog that collects a six-digit code and passes it to a
 * callback. onCreate stretches the window full width and pins it to the bottom, then calls
 * initView before initListener. Each digit key or delete press rewrites pwd, and setShowPwd then
 * redraws one dot per entered character across six image slots. The verify button reaches the
 * listener only when pwd has exactly six characters. Cancel only forwards to the listener; it does
 * not dismiss the dialog itself.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.utils.Tool_Utlis

/**
 * <pre>
 * desc   : 连续输入
 * </pre>
 */
class DialogWithDoorLockPW(context: Context) : AutoDialog(context, R.style.dialog_sence) {
    /**
     * Each key appends its own label text to pwd, so the visible label is the digit that gets
     * entered.
     */
    private lateinit var view_keys :List<TextView>
    private lateinit var view_pw :List<ImageView>
    /**
     * The key handler caps this at six characters, which keeps setShowPwd's indexes within
     * view_pw.
     */
    private var pwd = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_doorlock_pw)
        val window = window!!
        val lp = window.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        window.attributes = lp
        // initView must come first, because initListener iterates the lateinit lists that initView
        // fills.
        initView()
        initListener()
    }

    private fun initListener() {
        view_keys.forEach {
            it.setOnClickListener { v ->
                if (v is TextView) {
                    // Presses after the sixth digit are ignored; for example, a seventh press
                    // leaves "123456" unchanged.
                    if (pwd.length<6) {
                        pwd += v.text.toString()
                        setShowPwd()
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.tv_del).setOnClickListener {
            // Drops the last character; a code of one or zero characters becomes empty.
            pwd = if (pwd.length>1) {
                pwd.substring(0, pwd.length-1)
            }else{
                ""
            }
            setShowPwd()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.cancel()
        }
        findViewById<TextView>(R.id.tv_verification).setOnClickListener {
            // Shorter codes show a toast and never reach the listener.
            if (pwd.length != 6) {
                Tool_Utlis.showToast(context.getString(R.string.o_tip_input_password_length_six))
                return@setOnClickListener
            }
            listener?.verification(pwd)
        }
    }

    private fun setShowPwd() {
        // All slots are cleared first so that a deleted digit loses its dot.
        view_pw.forEach {
            it.setImageDrawable(null)
        }
        var i = 0
        // Fills slots 0 to length-1; for example, "123" puts dots in the first three slots only.
        pwd.forEach {
            view_pw[i].setImageResource(R.drawable.ic_dot)
            i++
        }
    }

    private fun initView() {
        view_pw = mutableListOf<ImageView>().apply {
            add(findViewById(R.id.iv_code_1))
            add(findViewById(R.id.iv_code_2))
            add(findViewById(R.id.iv_code_3))
            add(findViewById(R.id.iv_code_4))
            add(findViewById(R.id.iv_code_5))
            add(findViewById(R.id.iv_code_6))
        }
        view_keys = mutableListOf<TextView>().apply {
            add(findViewById(R.id.tv_0))
            add(findViewById(R.id.tv_1))
            add(findViewById(R.id.tv_2))
            add(findViewById(R.id.tv_3))
            add(findViewById(R.id.tv_4))
            add(findViewById(R.id.tv_5))
            add(findViewById(R.id.tv_6))
            add(findViewById(R.id.tv_7))
            add(findViewById(R.id.tv_8))
            add(findViewById(R.id.tv_9))
        }
        // Draws all slots empty at start, since pwd begins empty.
        setShowPwd()
    }

    override fun show() {
        super.show()
        // Slides the root layout up once the dialog is showing; the animation is skipped if the
        // layout is not found.
        findViewById<LinearLayout>(R.id.layout_root)?.let {
            val translateAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_translate_up)   //动画
            it.startAnimation(translateAnimation)
        }
    }

    override fun dismiss() {
        // Hands the root layout and the slide-down animation to dismissAfter instead of calling
        // super.dismiss here.
        dismissAfter(findViewById<LinearLayout>(R.id.layout_root), R.anim.anim_translate_down)   //动画
    }

    /**
     * Stays null until setOnCallBackListener is called; until then, cancel and verify presses do
     * nothing.
     */
    private var listener : OnCallBackListener? = null
    interface OnCallBackListener{
        fun cancel()
        fun verification(code: String)
    }

    fun setOnCallBackListener(listener: OnCallBackListener){
        this.listener = listener
    }
}
