/*
 * Shows a bottom-anchored dialog with a title and an empty container that callers fill with item
 * views after the dialog is created. setView adds a padded text row. setView1 switches the
 * container to a horizontal row of equal-width cells, each holding a square text. setView2 adds
 * equal-width cards that each stack two texts. Each returns the new view, or null while the
 * container has not been found, and getTextView and the two layout-parameter getters supply the
 * shared styling and sizing.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.screen.RudenessScreenHelper

class DialogWithSmartController(context: Context) : AutoDialog(context, R.style.CustomDialogStyle) {
    /**
     * Set in initView during onCreate, so it is null before then, and the setView methods add
     * nothing and return null.
     */
    var layout_contain: LinearLayout? = null
        private set
    private var tv_title: TextView? = null

    /**
     * A getter, not a stored value: each read creates new parameters, so a caller can change them
     * without affecting later items. Zero width with weight 1 gives each child an equal share of a
     * horizontal row.
     */
    private val params: LinearLayout.LayoutParams
        get() {
            return LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        }

    /**
     * Zero height with weight 1 splits a vertical layout's height evenly between its children.
     */
    private val verticalParams: LinearLayout.LayoutParams
        get() {
            return LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_add_view_layout)

        initView()

        val window = window ?: throw NullPointerException()

        val params = window.attributes

        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

        window.attributes = params

    }

    private fun initView() {
        tv_title = findViewById(R.id.tv_title)
        layout_contain = findViewById(R.id.layout_contain)
    }

    fun setTitle(title: String) {
        tv_title?.text = title
    }

    /**
     * Adds to the container with default layout parameters and keeps the container's orientation
     * from the layout, unlike setView1 and setView2.
     */
    fun setView(itemStr: String): LinearLayout? {
        layout_contain?.let {
            val layout = LinearLayout(context)
            layout.gravity = Gravity.CENTER
            val textView = TextView(context)
            textView.text = itemStr
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            // Text padding is 10dp left and right and 16dp top and bottom, converted to pixels.
            val leftPadding = RudenessScreenHelper.dp2px(context, 10f)
            val topPadding = RudenessScreenHelper.dp2px(context, 16f)

            textView.setTextColor(context.resources.getColorStateList(R.color.text_default_1))

            textView.setPadding(leftPadding.toInt(), topPadding.toInt(), leftPadding.toInt(), topPadding.toInt())

            layout.addView(textView)

            layout.setBackgroundResource(R.drawable.selector_white_to_gary)

            it.addView(layout)

            return layout
        }
        return null
    }

    fun setView1(itemStr: String): TextView? {
        layout_contain?.let {
            // Forces the container to horizontal so that repeated calls place cells side by side.
            it.orientation = LinearLayout.HORIZONTAL
            val layout = LinearLayout(context)
            layout.gravity = Gravity.CENTER

            val textView = TextView(context)
            textView.text = itemStr
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            textView.setTextColor(context.resources.getColorStateList(R.color.text_default_1))

            textView.setBackgroundResource(R.drawable.selector_round_white_line_to_gray)

            val size = RudenessScreenHelper.dp2px(context, 45f)
            val padding = RudenessScreenHelper.dp2px(context, 30f)

            // The text is a fixed 45dp square centred in its cell, and the cell is padded 30dp
            // above and below.
            layout.addView(textView, ViewGroup.LayoutParams(size.toInt(), size.toInt()))
            layout.setPadding(0, padding.toInt(), 0, padding.toInt())
            textView.gravity = Gravity.CENTER
            // Weighted params, so three calls give three cells of a third of the width each.
            it.addView(layout, params)

            return textView
        }
        return null
    }

    fun setView2(itemStr1: String, itemStr2: String, backgroundRes: Int): LinearLayout? {
        layout_contain?.let {
            it.orientation = LinearLayout.HORIZONTAL
            val margin1 = RudenessScreenHelper.dp2px(context, 6f)
            val margin2 = RudenessScreenHelper.dp2px(context, 15f)
            // Container padding of 15dp on all sides, reapplied on every call.
            it.setPadding(margin2.toInt(), margin2.toInt(), margin2.toInt(), margin2.toInt())

            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            val textView1 = getTextView(itemStr1)
            val textView2 = getTextView(itemStr2)

            textView1.gravity = Gravity.CENTER
            textView2.gravity = Gravity.CENTER

            layout.addView(textView1, verticalParams)
            layout.addView(textView2, verticalParams)

            // A resource ID of 0 means no background is set.
            if (backgroundRes != 0) {
                layout.setBackgroundResource(backgroundRes)
            }

            // Shadows the property with a fresh instance. Width stays 0 so the weight still
            // decides it, the height is fixed at 120dp, and the margins are 6dp at the sides and
            // 15dp above and below.
            val params = params
            params.width = RudenessScreenHelper.dp2px(context, 0f).toInt()
            params.height = RudenessScreenHelper.dp2px(context, 120f).toInt()
            params.setMargins(margin1.toInt(), margin2.toInt(), margin1.toInt(), margin2.toInt())

            it.addView(layout, params)
            return layout
        }
        return null
    }

    /**
     * Shared styling for setView2's two texts: 16dip, the default text colour and centred.
     */
    private fun getTextView(itemStr: String): TextView {
        val textView = TextView(context)
        textView.text = itemStr
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        textView.setTextColor(context.resources.getColorStateList(R.color.text_default_1))
        textView.gravity = Gravity.CENTER
        return textView
    }
}
