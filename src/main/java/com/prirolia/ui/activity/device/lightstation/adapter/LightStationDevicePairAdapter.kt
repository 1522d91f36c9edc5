/*
 * Binds a list of pairing entries to rows that each show one text view, whose selected state can
 * follow a parallel Boolean list. Callers push data through the set methods, which copy it into
 * the adapter's own lists and refresh the rows. Row taps go to the registered listener with the
 * row index and the view's current selection.
 */
package com.prirolia.ui.activity.device.lightstation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.LightStationPairBean
import com.prirolia.other.R

class LightStationDevicePairAdapter(private var isSupportLongClick: Boolean = false, private var isSupportClick: Boolean = false ,private var modeType: Int? = 0) : RecyclerView.Adapter<LightStationDevicePairAdapter.Holder>(){

    var listener: OnLightStationDevicePairListener? = null
    private val TYPE_FUNTION = 0x0000
    private val TYPE_SHOW = 0x0001
    /**
     * The setter empties the existing list and copies the new items in, so later changes to the
     * caller's list are not seen until it is assigned again.
     */
    var datas = mutableListOf<LightStationPairBean>()
    set(value) {
        field.clear()
        field.addAll(value)
    }

    var states = mutableListOf<Boolean >()
    set(value) {
        field.clear()
        field.addAll(value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_lightstation_device_pair ,parent ,false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = datas[position]

        holder.txt.text = bean.name

        // In TYPE_FUNTION mode, which is the default, states must hold an entry for every index in
        // datas; in TYPE_SHOW mode every row is shown unselected.
        when(modeType){
            TYPE_FUNTION -> holder.txt.isSelected = states[position]
            TYPE_SHOW -> holder.txt.isSelected = false
        }

        if (isSupportClick) holder.txt.setOnClickListener {
            // Reports the selection as it is currently shown and does not toggle it; a change only
            // appears after setUpdataOneState or setUpdataAllState.
            listener?.onCallBack(position ,holder.txt.isSelected)
        }

        if (isSupportLongClick) holder.txt.setOnLongClickListener {
            listener?.onLongCallBack(position ,holder.txt.isSelected)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

    override fun getItemCount() = datas.size


    fun setData(datas: MutableList<LightStationPairBean>){
        this.datas = datas
        notifyDataSetChanged()
    }

    fun setDataAndState(states: MutableList<Boolean >,datas: MutableList<LightStationPairBean>){
        this.states = states
        this.datas = datas
        notifyDataSetChanged()
    }

    fun setUpdataAllState(states: MutableList<Boolean >){
        this.states = states
        notifyDataSetChanged()
    }

    /**
     * Changes one entry in place and rebinds only that row; position must be a valid index into
     * states.
     */
    fun setUpdataOneState(position: Int ,isSelect: Boolean){
        states[position] = isSelect
        notifyItemChanged(position)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt: TextView = itemView.findViewById(R.id.txt)
    }

    fun setOnItemListener(li: OnLightStationDevicePairListener){
        listener = li
    }

    interface OnLightStationDevicePairListener{
        /**
         * Has an empty default body, so an implementer only has to supply onLongCallBack.
         */
        fun onCallBack(position: Int ,isSelected: Boolean) {}

        fun onLongCallBack(position: Int ,isSelected: Boolean)
    }
}
