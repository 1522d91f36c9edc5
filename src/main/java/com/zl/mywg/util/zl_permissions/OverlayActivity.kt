/*
 * Gives subclass activities overlay-permission helpers by creating one OverlayPermissions on first
 * use and forwarding every activity result to it. Subclasses call requestOverlay or
 * isHasOverlayPermissions; the helper itself filters results by its own request code.
 */
package com.zl.mywg.util.zl_permissions

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

/**
 * 权限(Activity)
 */
open class OverlayActivity : AppCompatActivity() {

    /**
     * Null until the first request or check, and reused after that.
     */
    private var overlayPermissions: OverlayPermissions? = null

    /**
     * 悬浮窗权限申请
     */
    protected fun requestOverlay(listener: OverlayPermissions.CallBackListener) {
        if (overlayPermissions == null) {
            overlayPermissions = OverlayPermissions()
        }
        overlayPermissions?.requestPermissions(this, listener)
    }

    /**
     * 判断是否有悬浮窗权限
     */
    protected fun isHasOverlayPermissions() : Boolean {
        if (overlayPermissions == null) {
            overlayPermissions = OverlayPermissions()
        }
        return overlayPermissions?.isHasOverlayPermissions(this)?:false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If no request or check has been made yet, the safe call skips forwarding.
        overlayPermissions?.handlerActivityResult(requestCode,resultCode,data)
    }
}
