/*
 * Shows a bottom-anchored list of text options and reports the tapped row's zero-based position to
 * an OnItemListener. Callers chain setDatas_2, setSelect and setDialogListener before show, and
 * onCreate wires the RecyclerView and then hands the list and listener to the inner
 * OperationAdapter. The adapter colors each row by comparing its text with two delete strings from
 * resources and with the selected text. A row tap calls the listener and then closes the dialog.
 * The cancel row and its divider are hidden.
 */
package com.prirolia.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

/**
 * 通用弹框
 */
class DialogWithNewOperationNoCancel(context: Context) : Dialog(context, R.style.dialog_sence) {
    val adapter = OperationAdapter();
    /**
     * The getter swaps a null field for a new empty list, so initData always gives the adapter a
     * list, even if setDatas_2 was never called.
     */
    var datas: MutableList<String>? = null
        get() {
            if (field == null) field = mutableListOf()
            return field
        }

    var listener: OnItemListener? = null

    /**
     * This runs on first show. initData and initListener copy datas and listener into the adapter
     * here, so call setDatas_2 and setDialogListener before show. Later calls do not reach the
     * adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_with_operation)
        val dialog_window: Window = window!!
        val lp: WindowManager.LayoutParams = dialog_window.attributes
        lp.width = -1
        lp.height = -2
        lp.gravity = Gravity.BOTTOM
        initView()
        initData()
        initListener()
    }

    private fun initData() {
        adapter.datas = datas;
    }

    fun setDatas_2(datas: MutableList<String>): DialogWithNewOperationNoCancel {
        this.datas = datas
        return this
    }

    /**
     * Writes into the adapter without a refresh, so once the list is on screen the new value
     * appears only when rows are bound again.
     */
    fun setSelect(select: String): DialogWithNewOperationNoCancel {
        adapter.select = select;
        return this
    }

    fun setDialogListener(listener: OnItemListener): DialogWithNewOperationNoCancel {
        this.listener = listener;
        return this
    }

    private fun initView() {
        findViewById<View>(R.id.v_line).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }

    private fun initListener() {
        adapter.listener = listener;


        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    inner class OperationAdapter : RecyclerView.Adapter<OperationAdapter.ViewHolder>() {
        var select: String = "";

        var listener: OnItemListener? = null
        var datas: MutableList<String>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_operation, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val content: String? = datas?.get(position)
            if (content != null) {
                holder.tv_content.text = content

                // Delete entries are tested first, so they keep the warning color even when they
                // equal select. Example: with select "Rename", a "Rename" row gets the selected
                // color, a row equal to either delete string gets the warning color, and any other
                // row gets the default color.
                if (content.equals(Tool_Utlis.getResString(R.string.o_device_delete))
                    || content.equals(Tool_Utlis.getResString(R.string.o_scene_delete))) {
                    holder.tv_content.setTextColor(Color.parseColor("#EA4E3D"))
                } else {
                    if (content.equals(select)) {
                        holder.tv_content.setTextColor(Color.parseColor("#39A1E8"))
                    } else {
                        holder.tv_content.setTextColor(Color.parseColor("#111111"))
                    }
                }

                holder.tv_content.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Sends the position this row was bound at. The dialog closes only when a
                        // listener is set, so without one a tap leaves it open.
                        listener?.onItem(position)
                        if (listener != null) {
                            dismiss()
                        }
                    }
                })
            }
        }

        open inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val tv_content: TextView = view.findViewById(R.id.tv_content)
        }
    }

    interface OnItemListener {
        fun onItem(position: Int)
    }
}
