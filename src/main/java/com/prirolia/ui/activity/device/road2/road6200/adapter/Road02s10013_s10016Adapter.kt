/*
 * Shows PowerBean rows as switchable roads with a label, an on/off state text, open and close
 * buttons and a long-press target. Assigning datas rebinds every row. Each bind builds the label
 * from row count, bean name and way index, fills the state from isOn, and forwards taps and long
 * presses with the bound bean to the single OnItemListener.
 */
package com.prirolia.ui.activity.device.road2.road6200.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.utils.Tool_Utlis

class Road02s10013_s10016Adapter  : RecyclerView.Adapter<Road02s10013_s10016Adapter.Holder>() {
    /**
     * The setter redraws the whole list, so a changed isOn only shows after a list is assigned
     * again.
     */
    var datas: List<PowerBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Written by both setListener and setOnItemListener; with no listener, button taps are
     * ignored.
     */
    @JvmField var listener: OnItemListener? = null

    fun setListener(listener: OnItemListener?) { this.listener = listener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_road_multiple, parent, false)

        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // datas is non-null here because getItemCount returns 0 for a null list.
        val bean = datas?.get(position) as PowerBean
        var name = ""
        // A single road shows no name
        if(itemCount == 1){

        }else if (TextUtils.isEmpty(bean.name)) {
            // Index to ordinal: way 0 gives o_one plus o_road, way 6 gives o_seven plus o_road,
            // and every other value, such as 7 or -1, gives o_eight plus o_road.
            when (bean.way) {
                0 -> name = Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road)
                1 -> name = Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road)
                2 -> name = Tool_Utlis.getResString(R.string.o_three) + Tool_Utlis.getResString(R.string.o_road)
                3 -> name = Tool_Utlis.getResString(R.string.o_four) + Tool_Utlis.getResString(R.string.o_road)
                4 -> name = Tool_Utlis.getResString(R.string.o_five) + Tool_Utlis.getResString(R.string.o_road)
                5 -> name = Tool_Utlis.getResString(R.string.o_six) + Tool_Utlis.getResString(R.string.o_road)
                6 -> name = Tool_Utlis.getResString(R.string.o_seven) + Tool_Utlis.getResString(R.string.o_road)
                else -> name = Tool_Utlis.getResString(R.string.o_eight) + Tool_Utlis.getResString(R.string.o_road)
            }
        } else {
            name = bean.name
        }
        holder.tv_way.text = name

        // The state text reflects the bean at bind time and does not change on tap; it only
        // updates when the row is bound again.
        val on = bean.isOn
        holder.tv_state.text =  if (on) Tool_Utlis.getResString(R.string.o_open) else Tool_Utlis.getResString(R.string.o_close)


        holder.tv_open.setOnClickListener {
            listener?.onSwitch(bean, true)
        }

        holder.tv_close.setOnClickListener {
            listener?.onSwitch(bean, false)
        }

        holder.layout.setOnLongClickListener {
            // Hands over the same label the row displays, empty for a one-row list.
            listener?.onOperation(it, name, bean)
            // Consuming the event keeps a click from firing after the long press.
            return@setOnLongClickListener true
        }

    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    fun setOnItemListener(listener: OnItemListener) {
        this.listener = listener
    }

    /**
     * Finds the row's views once per inflated item; rebinding then only resets text and listeners.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_open: TextView = itemView.findViewById(R.id.tv_open)
        var tv_close: TextView = itemView.findViewById(R.id.tv_close)
        var tv_way: TextView = itemView.findViewById(R.id.tv_way)
        var tv_state: TextView = itemView.findViewById(R.id.tv_state)
        var layout: ConstraintLayout = itemView.findViewById(R.id.cl)
    }

    interface OnItemListener {
        fun onSwitch(powerBean: PowerBean, on: Boolean)
        fun onOperation(view: View, name: String, powerBean: PowerBean)
    }
}
