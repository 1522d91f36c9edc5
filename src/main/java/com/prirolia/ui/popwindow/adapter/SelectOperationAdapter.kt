/*
 * Binds a list of strings into item_select_operation rows and passes a tapped row's text and
 * position to a SimpleOnCallBackListener. Callers replace the whole list with setDatas. They may
 * attach the listener before or after the data, because each click reads the listener only when it
 * happens.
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

class SelectOperationAdapter : RecyclerView.Adapter<SelectOperationAdapter.Holder>(){

   private val datas = ArrayList<String>()

    /**
     * Returns the adapter's own backing list, so it reflects later setDatas calls.
     */
    fun getDatas():List<String>{
        return datas
    }
    fun setDatas(value:List<String>){
        datas.clear()
        datas.addAll(value)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_operation,parent,false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]
        holder.txt.text = data
        // Text and position are captured when the row is bound, and a click with no listener set
        // does nothing.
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
