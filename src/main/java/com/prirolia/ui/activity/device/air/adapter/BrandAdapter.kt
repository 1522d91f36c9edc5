/*
 * Lists brands by name from a list of code beans. A tap on a row is reported to the optional
 * listener with the tapped view, the row position and its bean. Replacing datas redraws every row.
 */
package com.prirolia.ui.activity.device.air.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.sdk.bean.CodeBean

class BrandAdapter : RecyclerView.Adapter<BrandAdapter.Holder>() {


    var listener: OnItemListener? = null

    /**
     * Starts empty, so the list shows no rows until a list is assigned.
     */
    var datas: List<CodeBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        var inflate: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_air_brand, parent, false)
        return Holder(inflate)
    }


    override fun onBindViewHolder(holder: Holder, position: Int) {
        var data = datas.get(position)
        holder.txt_brand.text = data.name
        holder.layout.setOnClickListener {
            // position is the value captured at bind time. Because every assignment to datas
            // redraws all rows, it matches the bean passed alongside it.
            listener?.onClikItem(it, position, data)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txt_brand = itemView.findViewById<TextView>(R.id.txt_brand)
        val layout = itemView.findViewById<LinearLayout>(R.id.layout)
    }

    fun setOnItemlistener(li: OnItemListener) {
        listener = li
    }

    interface OnItemListener {
        fun onClikItem(view: View, position: Int, code: CodeBean)
    }
}
