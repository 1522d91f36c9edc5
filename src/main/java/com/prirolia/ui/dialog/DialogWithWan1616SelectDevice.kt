/*
 * Shows a bottom sheet listing the chosen devices, where each row can be removed and a button
 * hands the remaining selection back through OnAddListener. The caller's list is passed to the
 * adapter by reference. A removal in the adapter callback therefore changes the caller's list, the
 * count text and what the listener sees, all together. show slides the root up, and dismiss passes
 * the root and a slide-down animation to dismissAfter.
 */
package com.prirolia.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.SnInfo
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.ui.activity.set.add.adapter.AddMoreDeviceAdapter

class DialogWithWan1616SelectDevice(context: Context, val list: MutableList<SnInfo<String, String>>, val listener: OnAddListener) : AutoDialog(context, R.style.dialog_sence) {

    private var layout_root: LinearLayout? = null
    private var layout_add: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private val adapter: AddMoreDeviceAdapter = AddMoreDeviceAdapter()
    private var tv_des: TextView? = null
    private var tv_go_add: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wan1616_device_select)

        val window = window!!
        val lp = window.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.gravity = Gravity.BOTTOM
        window.attributes = lp

        initView()
    }

    private fun initView() {
        layout_root = findViewById<LinearLayout>(R.id.layout)
        layout_add = findViewById<LinearLayout>(R.id.layout_add)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        tv_des = findViewById<TextView>(R.id.tv_des)
        tv_go_add = findViewById<TextView>(R.id.tv_go_add)

        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        // The adapter holds the same list object as this dialog, so whatever is removed from list
        // here is what the adapter shows after notifyDataSetChanged.
        adapter.list = list
        adapter.listener = (object : AddMoreDeviceAdapter.OnItemListener {
            override fun remove(data: SnInfo<String, String>) {
                list.remove(data)
                tv_des?.text = "已加入${list.size}个设备"
                listener.remove(list)
                // Removing the last device closes the sheet instead of refreshing an empty list.
                // For example, removing one of two devices leaves one, updates the count and
                // redraws the list.
                if (list.size == 0) {
                    dismiss()
                } else {
                    adapter.notifyDataSetChanged()
                }

            }
        })
        tv_des?.text = "已加入${list.size}个设备"
        tv_go_add?.setOnClickListener {
            listener.add(list)
            dismiss()
        }

        // Tapping the root or the add area only dismisses, without calling the listener. The add
        // callback runs only from tv_go_add.
        layout_root?.setOnClickListener {
            dismiss()
        }

        layout_add?.setOnClickListener {
            dismiss()
        }

    }

    override fun show() {
        super.show()
        layout_root?.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.anim_translate_up)
        )
    }

    override fun dismiss() {
        dismissAfter(layout_root, R.anim.anim_translate_down)
    }


    interface OnAddListener {
        fun add(list: MutableList<SnInfo<String, String>>)
        fun remove(list: MutableList<SnInfo<String, String>>)
    }

}
