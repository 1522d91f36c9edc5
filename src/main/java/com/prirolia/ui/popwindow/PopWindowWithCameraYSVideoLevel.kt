/*
 * A small wrap-content popup with two quality options. Tapping the first reports 0 and tapping the
 * second reports 1 through `CallBackClistener`, and either tap then closes the popup. `showTop`
 * places it centred above its anchor.
 */
package com.prirolia.ui.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper

class PopWindowWithCameraYSVideoLevel(context: Context, listener: CallBackClistener) : PopupWindow(context) {
    interface CallBackClistener{
        fun onClick(position: Int) //点击监听
    }

    init {
        setBackgroundDrawable(null)
        contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_with_camera_ys_video_level, null)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true

        contentView.findViewById<TextView>(R.id.txt_norm).setOnClickListener {
            //普清
            listener.onClick(0)
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.txt_hd).setOnClickListener {
            //高清
            listener.onClick(1)
            dismiss()
        }
    }

    //在控件上方展示
    fun showTop(view: View) {
        // `showAsDropDown` starts below the anchor, so y moves up by 67.5dp plus the anchor height
        // plus 2px, and x centres a 37dp width on the anchor. With a 100×40 px anchor and `_dp2px`
        // giving 74 for 37 and 135 for 67.5, x = 50 − 37 + 0.5 → 13 and y = −135.5 − 40 − 2 →
        // −177.
        showAsDropDown(view, (view.width / 2 - RudenessScreenHelper._dp2px(37f) / 2 + 0.5f).toInt(), (-(RudenessScreenHelper._dp2px(47.5f + 20f) + 0.5f) - view.height - 2).toInt())
    }
}
