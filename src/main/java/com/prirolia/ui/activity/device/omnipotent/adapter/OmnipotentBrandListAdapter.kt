/*
 * Lists Brand items by name and reports a tapped row's Brand and position to listener. The adapter
 * keeps its own list in brands, which datas exposes for reading and refills on assignment.
 */
package com.prirolia.ui.activity.device.omnipotent.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.config.ykan.Brand
import com.prirolia.other.R

class OmnipotentBrandListAdapter : RecyclerView.Adapter<OmnipotentBrandListAdapter.Holder>() {

    private val brands = mutableListOf<Brand>()
    var listener: OnItemListener? = null

    /**
     * Copying value with toList before clear keeps the assignment working when value is the brands
     * list itself, as in datas = datas; without the copy, clear would empty the source and leave
     * no items.
     */
    var datas: List<Brand>
        get() = brands
        set(value) {
            val items = value.toList()
            brands.clear()
            brands.addAll(items)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_omnipotent_brand, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        datas[position].apply {
            holder.txt_content.text = name
            holder.layout.setOnClickListener {
                // Passes the bound Brand object itself; listener is read at tap time, so it may be
                // set after binding.
                listener?.CallBack(this, position)
            }
        }
    }

    override fun getItemCount(): Int = datas.size

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: RelativeLayout = itemView.findViewById(R.id.layout)
        var txt_content: TextView = itemView.findViewById(R.id.txt_content)
    }

    fun setOnItemLisenter(listener: OnItemListener) {
        this.listener = listener
    }

    interface OnItemListener {
        fun CallBack(brand: Brand, position: Int)
    }
}
