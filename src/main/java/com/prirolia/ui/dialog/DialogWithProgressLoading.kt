/*
 * Shows a centered loading dialog sized to its content, with a frame animation and one line of
 * text. The constructor's message is written when onCreate builds the views. setMsg replaces it
 * afterwards.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

class DialogWithProgressLoading(context: Context, c: String) : AutoDialog(context,R.style.dialog) {
    private var txt_content: TextView? = null
    private val content: String

    init {
        content = c
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress_loading)
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        initView()
    }

    private fun initView() {
        txt_content = findViewById(R.id.txt_msg) as TextView
        (findViewById(R.id.img_loading) as ImageView).setImageResource(R.drawable.loading_anim)
        // The drawable was just set from loading_anim and must be an AnimationDrawable or this
        // cast throws; starting it is what makes the frames run.
        val animationDrawable = (findViewById(R.id.img_loading) as ImageView).drawable as AnimationDrawable
        animationDrawable.start()
        txt_content?.text = content
    }

    /**
     * Before onCreate, txt_content is still null, so the safe call makes this do nothing and the
     * constructor text is what appears.
     */
    fun setMsg(msg: String) {
        txt_content?.text = msg
    }
}
