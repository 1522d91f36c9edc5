/*
 * Shows a list of strings as item_select_value rows and hands the tapped row's text and position
 * to a SimpleOnCallBackListener. setDatas copies the given items into the adapter's own list and
 * redraws every row. The listener can be set at any time, because clicks look it up only when they
 * happen.
 */
package com.prirolia.ui.popwindow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R

class SelectValueAdapter : RecyclerView.Adapter<SelectValueAdapter.Holder>(){

   private val datas = ArrayList<String>()

    fun getDatas():List<String>{
        return datas
    }
    fun setDatas(value:List<String>){
        datas.clear()
        datas.addAll(value)
        // Redraws every row, since the new list may differ at any position.
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_value,parent,false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]
        holder.txt.text = data
        // Each rebind replaces the click handler, so a recycled row reports its current text and
        // position; without a listener the tap is ignored.
        holder.layout.setOnClickListener {
            listener?.callBack(data,position)
        }
    }

    override fun getItemCount() = datas.size

    var listener:SimpleOnCallBackListener? = null

    fun setOnItemListener(li:SimpleOnCallBackListener){
        listener = li
    }

    inner class Holder(itemView:View):RecyclerView.ViewHolder(itemView){
        var txt: TextView = itemView.findViewById(R.id.txt)
        var layout: RelativeLayout = itemView.findViewById(R.id.layout)
    }
}
