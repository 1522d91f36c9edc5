package com.prirolia.screen

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.prirolia.BaseApplication

/**
 * dialog基类
 */
open class AutoDialog : Dialog {

    /**
     * Theme 0 lets Dialog fall back to the default dialog theme.
     */
    constructor(context: Context) : this(context, 0)

    constructor(context: Context, res: Int) : super(context, res)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, on every dialog created from this class.
        RudenessScreenHelper.resetDensity(context, BaseApplication.designWidth)
    }
}
