/*
 * Base activity that reapplies density scaling to the design width after each configuration
 * change, unless isDensityChange is set to false.
 */
package com.prirolia.screen

import android.content.res.Configuration

import androidx.appcompat.app.AppCompatActivity

import com.prirolia.BaseApplication

/**
 * activity基类
 */
open class AutoActivity : AppCompatActivity() {
    /** 是否需要适配 */
    var isDensityChange = true

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (this.isDensityChange) RudenessScreenHelper.resetDensity(this, BaseApplication.designWidth)
    }
}
