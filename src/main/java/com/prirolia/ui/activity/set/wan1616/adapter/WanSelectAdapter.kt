/*
 * Lists BaseBean items by their name in a single-text row layout. A tap on a row reports the view,
 * the item and its adapter position to one callback. Assigning datas replaces the whole list and
 * redraws it.
 */
package com.prirolia.ui.activity.set.wan1616.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.interfaces.CallBackListener_basebean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean

class WanSelectAdapter : RecyclerView.Adapter<WanSelectAdapter.ViewHolder>() {

    /**
     * The setter redraws on every assignment, but changing the list in place does not redraw.
     */
    var datas: MutableList<BaseBean> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: CallBackListener_basebean_position? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_management_list, parent, false))
    }

    override fun getItemCount() = datas.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = datas[position]
        viewHolder.txt_title.text = item.name

        // The item and position are captured when the row is bound, so the callback receives the
        // values from that bind.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener?.callBack(v, item, position)
            }
        })


    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Non-null assertion: inflation fails with an exception here if the layout lacks
         * txt_title.
         */
        val txt_title = view.findViewById<TextView>(R.id.txt_title)!!
    }
}
