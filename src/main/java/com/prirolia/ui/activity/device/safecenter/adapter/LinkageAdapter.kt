/*
 * Lists linkage triggers in a RecyclerView, one row per entry with a numbered name and a hint when
 * the trigger has no actions. Assigning datas replaces the whole list and redraws every row. Taps
 * and long presses on a row go to two separate optional listeners, each receiving the row view,
 * the item and its position.
 */
package com.prirolia.ui.activity.device.safecenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.LinkageTriggerBean

import java.util.ArrayList

class LinkageAdapter(
    private var context: Context
) :
    RecyclerView.Adapter<LinkageAdapter.Holder>() {
    /**
     * The setter refreshes the whole list on every assignment, even when the same list is assigned
     * again.
     */
    var datas: List<LinkageTriggerBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private var listener: OnItemListener? = null
    private var listener_long: OnItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkageAdapter.Holder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_linkage, parent, false)
        return Holder(
            itemView
        )
    }

    override fun onBindViewHolder(holder: LinkageAdapter.Holder, position: Int) {
        val data = datas[position]

        // Builds a one-based label, so position 0 with the name "Door" shows "01.Door".
        holder.txt_name.text = "0" + (position + 1) + "." + data.name

        // The text is cleared explicitly because recycled holders could still show the hint from
        // an earlier row.
        if (data.actionlist!!.size > 0) {
            holder.txt_state.text = ""
        } else {
            holder.txt_state.text =
                context.resources.getString(R.string.o_linkage_no_linkage_device_added)
        }

        holder.layout.setOnClickListener {
            // Reads the listener field at click time, so a listener set after binding still
            // receives the event.
            listener?.onCallBack(it, data, position)
        }
        holder.layout.setOnLongClickListener {
            listener_long?.onCallBack(it, data, position)
            // Returning true marks the long press as handled.
            true
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setOnItemListener(li: OnItemListener) {
        listener = li
    }

    fun setOnLongItemListener(li: OnItemListener) {
        listener_long = li
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: RelativeLayout = itemView.findViewById(R.id.layout)
        var txt_name: TextView = itemView.findViewById(R.id.txt_name)
        var txt_state: TextView = itemView.findViewById(R.id.txt_state)
    }


    interface OnItemListener {
        fun onCallBack(view: View, linkageTriggerBean: LinkageTriggerBean, position: Int)
    }

}
