package com.prirolia.screen

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.prirolia.BaseApplication

/**
 * dialog基类
 */
open class AutoDialog : Dialog {

    /**
     * Theme 0 lets Dialog fall back to the default dialog theme.
     */
    constructor(context: Context) : this(context, 0)

    constructor(context: Context, res: Int) : super(context, res) {
        screen = context as? Activity
    }

    /** The screen that opened this dialog, when it is one. */
    private var screen: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, on every dialog created from this class.
        RudenessScreenHelper.resetDensity(context, BaseApplication.designWidth)
    }

    /**
     * Plays the exit animation [anim] on [view] and closes the dialog when it ends. Without the
     * view, when not showing, or while its screen is closing, the dialog closes at once, so the
     * window is not left behind it.
     */
    protected fun dismissAfter(view: View?, anim: Int) {
        if (view == null || !isShowing || screen?.isFinishing == true || screen?.isDestroyed == true) {
            super.dismiss()
            return
        }
        val animation = AnimationUtils.loadAnimation(context, anim)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                super@AutoDialog.dismiss()
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        view.startAnimation(animation)
    }
}
