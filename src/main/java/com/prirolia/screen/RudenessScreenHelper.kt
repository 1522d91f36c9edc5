package com.prirolia.screen

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/**
 * Adapts the screen to the design width: one design pixel is laid out as one "pt" unit, so a
 * layout written in pt fills the same share of every screen. dp stays the system density.
 */
object RudenessScreenHelper {

    /** Sets xdpi so that designWidth pt span the screen's width. */
    @JvmStatic
    fun resetDensity(context: Context?, designWidth: Float) {
        if (context == null || designWidth <= 0f) return
        val width = context.resources.displayMetrics.widthPixels
        val height = context.resources.displayMetrics.heightPixels
        // In landscape the shorter side is the design width.
        val size = if (width < height || height == 0) width else height
        val xdpi = size / designWidth * 72f
        context.resources.displayMetrics.xdpi = xdpi
        Resources.getSystem().displayMetrics.xdpi = xdpi
        context.applicationContext?.resources?.displayMetrics?.xdpi = xdpi
    }

    /** dp to px with the given context's density. */
    @JvmStatic
    fun dp2px(context: Context, value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)

    /** dp to px with the system density, for code without a context at hand. */
    @JvmStatic
    fun _dp2px(value: Float): Float = value * Resources.getSystem().displayMetrics.density
}
