/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a title and a scrolling list
 * of the given strings. onCreate loads the layout, sizes the window and then builds the list. When
 * the adapter reports a tapped row, the value and position go to the caller's listener and the
 * dialog closes.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.ui.popwindow.adapter.SelectValueAdapter

class DialogWithSelectValue(context: Context, str_title: String, values: List<String>, callBackListener: SimpleOnCallBackListener) : AutoDialog(context, R.style.dialog_sence) {
    private var txt_title: TextView? = null
    private var layout_root: LinearLayout? = null
    private var recyclerView: RecyclerView? = null

    private val title: String = str_title
    private val datas: List<String> = values
    /**
     * The type is nullable, but the constructor only accepts a non-null listener, so the safe
     * calls below reach it.
     */
    private val listener: SimpleOnCallBackListener? = callBackListener

    /**
     * 单选适配器
     */
    private var adapter: SelectValueAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_value)

        val window = window ?: throw NullPointerException()

        val params = window.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        // Writing the attributes back to the window is what applies the new width, height and
        // gravity.
        window.attributes = params
        // Runs after setContentView, because the views it looks up come from that layout.
        initView()
    }

    private fun initView() {
        layout_root = findViewById(R.id.layout)
        txt_title = findViewById(R.id.txt_title)
        recyclerView = findViewById(R.id.recyclerView)

        txt_title?.text = title

        adapter = SelectValueAdapter()
        adapter?.setOnItemListener(object : SimpleOnCallBackListener() {
            override fun callBack(value: String, position: Int) {
                // Both overloads are called, so a listener that handles either the
                // value-and-position form or the position-only form receives the tap.
                listener?.callBack(value,position)
                listener?.callBack(position)
                dismiss()
            }
        })
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        // The list is filled once, with the strings given to the constructor.
        adapter?.setDatas(datas)
    }

}
