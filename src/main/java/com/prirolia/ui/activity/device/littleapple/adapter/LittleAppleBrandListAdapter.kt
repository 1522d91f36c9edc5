/*
 * Shows a list of Brand objects in a RecyclerView, one row per brand with its name, and passes row
 * clicks to an optional listener along with the brand and its position.
 */
package com.prirolia.ui.activity.device.littleapple.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.yaokan.sdk.model.Brand

class LittleAppleBrandListAdapter : RecyclerView.Adapter<LittleAppleBrandListAdapter.Holder>() {

    var listener: OnItemListener? = null
    /**
     * The setter calls notifyDataSetChanged, so only assigning a new list refreshes the rows, and
     * every row is rebound each time.
     */
    var datas: List<Brand> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface OnItemListener {
        fun CallBack(brand: Brand, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_omnipotent_brand, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val brand = datas[position]

        holder.txt_content.text = brand.name
        // The listener is read when the click happens, so one set after binding still gets clicks.
        // The position is the one captured at bind time.
        holder.layout.setOnClickListener { listener?.CallBack(brand,position) }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setOnItemLisenter(listener: OnItemListener) {
        this.listener = listener
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt_content: TextView = itemView.findViewById(R.id.txt_content)
        var layout: RelativeLayout = itemView.findViewById(R.id.layout)
    }

}
