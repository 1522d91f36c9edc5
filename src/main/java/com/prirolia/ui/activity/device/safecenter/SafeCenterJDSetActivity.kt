/*
 * Empty BaseActivity screen; its click handler does nothing, and the lint annotation suppresses
 * the unregistered-activity warning.
 */
package com.prirolia.ui.activity.device.safecenter

import android.annotation.SuppressLint
import android.view.View

import com.prirolia.BaseActivity

@SuppressLint("Registered")
class SafeCenterJDSetActivity : BaseActivity() {
    override fun onClick(v: View, id: Int) {
    }
}
