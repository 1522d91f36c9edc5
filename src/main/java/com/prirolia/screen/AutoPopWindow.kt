/*
 * Base popup window that resets density to the design width each time a content view is set, after
 * the view is attached.
 */
package com.prirolia.screen

import android.content.Context
import android.view.View
import android.widget.PopupWindow

import com.prirolia.BaseApplication

/**
 * popwindow基类
 */
open class AutoPopWindow(private val context: Context) : PopupWindow(context) {

    override fun setContentView(contentView: View?) {
        super.setContentView(contentView)
        RudenessScreenHelper.resetDensity(context, BaseApplication.designWidth)
    }
}
