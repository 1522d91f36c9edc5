/*
 * Shows a centered help dialog with the title and content strings passed to its constructor.
 * onCreate inflates the layout and sizes the window, and initView copies both strings into their
 * text views. Tapping the close icon dismisses the dialog.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

/**
 * 帮助弹框
 */
class DialogWithHelp(context: Context, private val title:String, c: String) : AutoDialog(context, R.style.dialog_sence) {
    /**
     * Kept from the constructor and applied to tv_content in initView, once the views exist.
     */
    private val content: String = c
    private var tv_title : TextView? = null
    private var tv_content : TextView? = null
    private var iv_close : ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_help)
        val window = window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        initView()
    }

    /**
     * The text is assigned here rather than in the constructor because the views are available
     * only after setContentView.
     */
    private fun initView() {
        tv_title = findViewById(R.id.tv_title)
        tv_content = findViewById(R.id.tv_content)
        iv_close = findViewById(R.id.iv_close)

        tv_title?.text = title
        tv_content?.text = content
        iv_close?.setOnClickListener { dismiss() }
    }
}
