/*
 * Shows a full-width bottom dialog listing text entries in a RecyclerView, with a cancel text
 * below the list. Callers chain setDatas_2 and setDialogListener, then call show. onCreate wires
 * the list, copies the data into OperationAdapter and passes the listener on. Tapping an entry
 * reports its position to OnItemListener and closes the dialog.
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
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class DialogWithNewOperation(context: Context) : Dialog(context, R.style.CustomDialog3) {

    /**
     * On first read, the getter replaces a null backing value with an empty ArrayList. Reads
     * therefore never return null, and the adapter gets an empty list when nothing was set.
     */
    var datas: List<String>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }

    var listener: OnItemListener? = null
    val adapter = OperationAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_with_operation)

        val layoutParams = window!!.attributes

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM

        initView()

        initData()

        initListener()

    }

    /**
     * The dialog's data and listener are copied into the adapter only here and in initListener.
     * Both run from onCreate, so setDatas_2 and setDialogListener must be called before the first
     * show.
     */
    private fun initData() {
        adapter.datas = datas
    }

    fun setDatas_2(datas: List<String>): DialogWithNewOperation {
        this.datas = datas
        return this
    }

    fun setDialogListener(listener: OnItemListener): DialogWithNewOperation {
        this.listener = listener
        return this
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }

    private fun initListener() {
        adapter.listener = listener

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    /**
     * Keeps its own references to the list and listener. Assigning datas calls
     * notifyDataSetChanged, so a new list redraws every row.
     */
    inner class OperationAdapter : RecyclerView.Adapter<OperationAdapter.ViewHolder>() {
        var datas: List<String>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var listener: OnItemListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_operation, parent, false))
        }

        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }

        /**
         * Entries whose text equals the device-delete or scene-delete string get a separate
         * colour, and all others get the default. Both colours are set on every bind because
         * recycled holders keep their previous colour.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            datas?.get(position)?.let {
                holder.tv_content.text = it
                if (it == Tool_Utlis.getResString(R.string.o_device_delete) || it == Tool_Utlis.getResString(R.string.o_scene_delete))
                    holder.tv_content.setTextColor(Color.parseColor("#EA4E3D"))
                else holder.tv_content.setTextColor(Color.parseColor("#111111"))
                // The click reports the position captured at bind time. The dialog closes only
                // when a listener is set, so with none set a tap does nothing.
                holder.tv_content.setOnClickListener {
                    listener?.onItem(position)
                    if (listener != null)
                        dismiss()
                }
            }
        }

        inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val tv_content: TextView = view.findViewById(R.id.tv_content)
        }
    }

    interface OnItemListener {
        fun onItem(position: Int)
    }
}
