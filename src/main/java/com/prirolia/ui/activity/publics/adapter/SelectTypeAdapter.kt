/*
 * Shows a plain list of strings, one title row each, and reports taps to an OnItemListener with
 * the view, the position and the text. Assigning datas swaps in the new list and binds all rows
 * again.
 */
package com.prirolia.ui.activity.publics.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R

public class SelectTypeAdapter : RecyclerView.Adapter<SelectTypeAdapter.Holder>() {

    private var listener: OnItemListener? = null
    var datas: List<String> = ArrayList()
        set(value) {
            // Stores the caller's list object itself, so changes made to it later show only after
            // another notify call.
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_type, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data: String = datas.get(position)
        holder.txt_title.text = data
        holder.layout.setOnClickListener {
            // Each tap calls the listener first, with the position and string captured when the
            // row was bound, and then rebinds every row.
            listener?.onCallBack(it, position, data)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    public fun setOnItemLisenter(listener: OnItemListener) {
        this.listener = listener
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: RelativeLayout = itemView.findViewById(R.id.layout)
        var txt_title: TextView = itemView.findViewById(R.id.txt_title)
    }

    interface OnItemListener {
        fun onCallBack(view: View, position: Int, data: String)
    }
}
