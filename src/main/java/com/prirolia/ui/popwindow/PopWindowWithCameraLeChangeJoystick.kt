/*
 * A popup holding a JoystickView, wired to either a movement listener or a click listener
 * depending on which secondary constructor is used. Each secondary constructor stores its listener
 * before calling show, because show attaches only a listener that is non-null at that moment.
 */
package com.prirolia.ui.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.prirolia.other.R
import com.prirolia.view.JoystickView

class PopWindowWithCameraLeChangeJoystick(ctx: Context) : PopupWindow() {
    private val context: Context = ctx
    private var layout_root: LinearLayout? = null
    public var view: View? = null
    private var listener: JoystickView.OnJoystickListener? = null
    private var clickListener: JoystickView.OnClickListener? = null
    private var joystickView: JoystickView? = null

    /**
     * The primary constructor alone inflates nothing and sets no content; only these secondary
     * constructors build the popup.
     */
    constructor(ctx: Context, listener: JoystickView.OnJoystickListener) : this(ctx) {
        this.listener = listener
        show()
        init()
    }

    constructor(ctx: Context, listener: JoystickView.OnClickListener) : this(ctx) {
        this.clickListener = listener
        show()
        init()
    }


    fun show() {
        val inflater = LayoutInflater.from(context)
        view = inflater?.inflate(R.layout.popwindow_with_camera_lechange_joystick, null)
        layout_root = view?.findViewById(R.id.layout)
        joystickView = view?.findViewById(R.id.joystickView)
        if (listener != null && joystickView != null) {
            joystickView?.setListener(listener!!)
        }
        if (clickListener != null && joystickView != null) {
            joystickView?.setListener(clickListener!!)
        }
    }

    private fun init() {
        this.setBackgroundDrawable(null)
        contentView = view

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // No outside-touch dismissal or background dimming is configured for this popup.
        isFocusable = true
    }

}
