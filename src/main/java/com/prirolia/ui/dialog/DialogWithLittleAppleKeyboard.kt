/*
 * Shows a centred keypad dialog with ten digit keys, a symbol key and an info key, all sending
 * their taps to one click listener supplied by the caller. onCreate inflates the layout and sizes
 * the window, then initView hides keys according to type before initListener attaches the
 * listener.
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

class DialogWithLittleAppleKeyboard(context: Context, private var type: Int, private var onClick: View.OnClickListener) : AutoDialog(context, R.style.dialog_sence) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_little_apple_keyboard)

        val layoutParams = window!!.attributes

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER

        initView()
        initListener()
    }

    /**
     * When type is 1, the symbol and info keys are set to GONE, leaving only the ten digits; any
     * other type shows all twelve keys.
     */
    private fun initView() {
        if (type == 1) {
            findViewById<TextView>(R.id.tv_symbol).visibility = View.GONE
            findViewById<TextView>(R.id.tv_info).visibility = View.GONE
        }
    }

    /**
     * Every key shares the same listener, which receives the tapped view, so the caller tells keys
     * apart by view id. Hidden keys still get the listener but cannot be tapped.
     */
    private fun initListener() {
        findViewById<TextView>(R.id.tv_one).setOnClickListener(onClick)
        findViewById<TextView>(R.id.tv_two).setOnClickListener(onClick)
        findViewById<TextView>(R.id.tv_three).setOnClickListener(onClick)
        findViewById<TextView>(R.id.tv_four).setOnClickListener(onClick)
        findViewById<TextView>(R.id.tv_five).setOnClickListener(onClick)
        findViewById<TextView>(R.id.tv_six).setOnClickListener(onClick)
        findViewById<TextView>(R.id.tv_seven).setOnClickListener(onClick)
        findViewById<TextView>(R.id.tv_eight).setOnClickListener(onClick)
        findViewById<TextView>(R.id.tv_nine).setOnClickListener(onClick)
        findViewById<TextView>(R.id.tv_zero).setOnClickListener(onClick)
        findViewById<TextView>(R.id.tv_symbol).setOnClickListener(onClick)
        findViewById<TextView>(R.id.tv_info).setOnClickListener(onClick)

    }

}
