/*
 * Shows a full-width bottom sheet offering migrate, receive and cancel actions, which slides in on
 * show and out on dismiss. onCreate inflates the layout and places the window. initView keeps the
 * animated root and wires the actions, each of which calls its OnClickListener method before
 * dismissing.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog

/**
 * 迁移/接收设备
 */
class DialogWithMigrateReceiveDevices(context: Context, val listener: OnClickListener) : AutoDialog(context, R.style.dialog_sence) {
    private var layout_root: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_migrate_receive_devices)

        // Width MATCH_PARENT with gravity BOTTOM pins the sheet across the bottom edge of the
        // screen. The attributes are assigned back so that the window applies them.
        val lp = window!!.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        window!!.attributes = lp

        initView()

    }

    private fun initView() {
        layout_root = findViewById(R.id.layout_d)
        findViewById<View>(R.id.v_migrate).setOnClickListener {
            listener.migrate()
            dismiss()
        }
        findViewById<View>(R.id.v_receive).setOnClickListener {
            listener.receive()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun show() {
        // super.show() runs onCreate on the first show. Until then layout_root is null, so the
        // animation must start after it.
        super.show()
        layout_root?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_translate_up))
    }

    /**
     * Every close path, including both actions and cancel, goes through this override. It hands
     * layout_root and the slide-down animation to AutoDialog.dismissAfter instead of closing at
     * once.
     */
    override fun dismiss() {
        dismissAfter(layout_root, R.anim.anim_translate_down)
    }

    interface OnClickListener {
        fun receive()
        fun migrate()
    }
}
