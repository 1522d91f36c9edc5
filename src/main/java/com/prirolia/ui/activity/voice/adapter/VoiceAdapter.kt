/*
 * Renders VoiceBean messages in a RecyclerView as a two-sided conversation. Each row inflates
 * item_voice and shows the message text in either its incoming or outgoing TextView, chosen by the
 * bean's type. Assigning a new list to datas refreshes every row.
 */
package com.prirolia.ui.activity.voice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.VoiceBean
import com.prirolia.other.R

import java.util.ArrayList

class VoiceAdapter: RecyclerView.Adapter<VoiceAdapter.Holder>() {
    /**
     * Only assigning a whole new list triggers notifyDataSetChanged; adding to or removing from
     * the current list in place does not refresh the view.
     */
    var datas: MutableList<VoiceBean> = ArrayList()
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_voice, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]
        data.let {
            // Type 0 goes to txt_in; every other value, such as 1 or -1, goes to txt_out.
            when(it.type) {
                0 -> {
                    holder.txt_in.visibility = View.VISIBLE
                    // Both visibilities are set on every bind because holders are recycled; a row
                    // that last showed the other side would otherwise keep both texts visible.
                    holder.txt_out.visibility = View.GONE
                    holder.txt_in.text = it.content
                }
                else -> {
                    holder.txt_out.visibility = View.VISIBLE
                    holder.txt_in.visibility = View.GONE
                    holder.txt_out.text = it.content
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Looks up the row's views once when the holder is created, so later binds reuse them without
     * searching again.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: RelativeLayout = itemView.findViewById(R.id.layout)
        var txt_out: TextView = itemView.findViewById(R.id.txt_out)
        var txt_in: TextView = itemView.findViewById(R.id.txt_in)
    }
}
