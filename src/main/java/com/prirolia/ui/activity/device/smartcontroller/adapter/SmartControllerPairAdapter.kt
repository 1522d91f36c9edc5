/*
 * Feeds an AdapterView with plain text rows for pairing. A row is drawn selected when the public
 * s_select array holds "1" at that row's position. s_select can be changed from outside without a
 * notify, so new marks show only when getView runs again.
 */
package com.prirolia.ui.activity.device.smartcontroller.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.prirolia.other.R

class SmartControllerPairAdapter : BaseAdapter() {

    private var datas: List<String>? = null

    fun setDatas(datas: List<String>) {
        this.datas = datas
        notifyDataSetChanged()
    }

    /**
     * One slot per row position for the first sixteen rows. "1" marks a row selected, and any
     * other value leaves it unselected.
     */
    val s_select = arrayOf(
        "0", "0", "0", "0", "0", "0", "0", "0",
        "0", "0", "0", "0", "0", "0", "0", "0"
    )

    override fun getCount(): Int {
        return datas?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, v: View?, parent: ViewGroup): View {
        var convertView: View? = v
        val holder: ViewHolder
        // A new view is inflated and its TextView cached in a ViewHolder stored as the tag. A
        // recycled view reuses that holder instead of searching again.
        if (convertView == null) {
            holder = ViewHolder()
            convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_smartcontroller_pair, null)
            holder.txt_one = convertView.findViewById(R.id.txt_one)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        // Selection is set both ways because a recycled view keeps the state of the row it showed
        // before.
        if ("1" == s_select[position]) {
            holder.txt_one!!.isSelected = true
        } else {
            holder.txt_one!!.isSelected = false
        }
        holder.txt_one!!.text = datas!![position]

        return convertView!!
    }


    class ViewHolder {
        var txt_one: TextView? = null;
    }
}
