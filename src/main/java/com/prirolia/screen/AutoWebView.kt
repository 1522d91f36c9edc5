/*
 * Web view that resets density to the design width each time its over-scroll mode is set.
 */
package com.prirolia.screen

import android.content.Context
import android.webkit.WebView

import com.prirolia.BaseApplication

/**
 * webview基类
 */
open class AutoWebView(context: Context) : WebView(context) {

    override fun setOverScrollMode(mode: Int) {
        super.setOverScrollMode(mode)
        RudenessScreenHelper.resetDensity(context, BaseApplication.designWidth)
    }
}
