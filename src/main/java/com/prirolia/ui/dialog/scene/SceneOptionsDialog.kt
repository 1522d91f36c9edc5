package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean

/**
 * Shared body of the scene action dialogs that pick on/off plus a few settings: each setting is a
 * row that steps through its values on every tap. A new scene action starts on "on" with every
 * setting at its first value; an existing one starts from the device's stored state.
 */
abstract class SceneOptionsDialog(context: Context, protected val isNew: Boolean, protected val baseBean: BaseBean,
                                  private val hasSwitch: Boolean = true) : AutoDialog(context, R.style.dialog_sence), View.OnClickListener {

    /** One setting: its label and value names; index is the chosen value. */
    protected class Option(val label: String, val values: List<String>, var index: Int = 0)

    private var txt_open: TextView? = null
    private var txt_close: TextView? = null
    protected var isOpen = true
    protected val options = ArrayList<Option>()
    private val rows = ArrayList<TextView>()

    /** Fills options (and, when editing, isOpen and the indexes from the device). */
    protected abstract fun initOptions()

    /** Hands the choice to the caller's listener. */
    protected abstract fun confirm()

    protected fun res(id: Int): String = context.resources.getString(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scenes_dialog_options)
        val attributes = window!!.attributes
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        findViewById<TextView>(R.id.txt_title)?.text = baseBean.name
        txt_open = findViewById(R.id.txt_open)
        txt_close = findViewById(R.id.txt_close)
        txt_open?.setOnClickListener(this)
        txt_close?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_cancel)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_confirm)?.setOnClickListener(this)
        if (!hasSwitch) {
            txt_open?.visibility = View.GONE
            txt_close?.visibility = View.GONE
        }
        initOptions()
        val layout = findViewById<LinearLayout>(R.id.layout_options)
        options.forEach { option ->
            val row = TextView(context)
            row.minHeight = 40
            row.setPadding(16, 0, 16, 0)
            row.setOnClickListener {
                option.index = (option.index + 1) % option.values.size
                refresh()
            }
            rows.add(row)
            layout?.addView(row)
        }
        refresh()
    }

    private fun refresh() {
        txt_open?.isSelected = isOpen
        txt_close?.isSelected = !isOpen
        options.forEachIndexed { i, option ->
            rows[i].text = context.resources.getString(R.string.scenes_option_value, option.label, option.values[option.index])
            // the settings only apply while the device is switched on
            rows[i].visibility = if (isOpen || !hasSwitch) View.VISIBLE else View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txt_open -> {
                isOpen = true
                refresh()
            }
            R.id.txt_close -> {
                isOpen = false
                refresh()
            }
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> {
                confirm()
                dismiss()
            }
        }
    }
}
