/*
 * Shows a list of PowerBean entries as rows with a title, an open/closed label and open and close
 * buttons, and forwards taps to an OnItemListener. Assigning datas redraws the whole list. Each
 * bound row reads the bean at its position, works out its title, and wires its buttons and long
 * press so that the listener receives that bean.
 */
package com.prirolia.ui.activity.device.road2.road8920.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.other.R
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.utils.Tool_Utlis

class Road8920Adapter : RecyclerView.Adapter<Road8920Adapter.Holder>() {
    /**
     * The setter calls notifyDataSetChanged on every assignment, so all rows are rebound. Changing
     * the list's contents without reassigning datas triggers no refresh.
     */
    var datas: List<PowerBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * setListener, setOnItemListener and direct assignment all write this one field, and a null
     * value makes taps do nothing.
     */
    @JvmField var listener: OnItemListener? = null
    fun setListener(listener: OnItemListener?) { this.listener = listener }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_road_multiple, parent, false)
        return Holder(inflate)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val powerBean = datas?.get(position) as PowerBean
        var title = ""
        // When the list holds exactly one item, the title stays empty, so a single row shows no
        // way label.
        if (itemCount != 1) {
            if (powerBean.name.isNullOrEmpty()) {
                // Without a name, the title is built from way. For example, way 2 gives o_three
                // followed by o_road, and any value outside 0 to 6, negatives included, falls back
                // to o_eight.
                title = when (powerBean.way) {
                    0 -> Tool_Utlis.getResString(R.string.o_one) + Tool_Utlis.getResString(R.string.o_road)
                    1 -> Tool_Utlis.getResString(R.string.o_two) + Tool_Utlis.getResString(R.string.o_road)
                    2 -> Tool_Utlis.getResString(R.string.o_three) + Tool_Utlis.getResString(R.string.o_road)
                    3 -> Tool_Utlis.getResString(R.string.o_four) + Tool_Utlis.getResString(R.string.o_road)
                    4 -> Tool_Utlis.getResString(R.string.o_five) + Tool_Utlis.getResString(R.string.o_road)
                    5 -> Tool_Utlis.getResString(R.string.o_six) + Tool_Utlis.getResString(R.string.o_road)
                    6 -> Tool_Utlis.getResString(R.string.o_seven) + Tool_Utlis.getResString(R.string.o_road)
                    else -> Tool_Utlis.getResString(R.string.o_eight) + Tool_Utlis.getResString(R.string.o_road)
                }
            } else {
                title = powerBean.name
            }
        }
        holder.tv_way.text = title
        val on = powerBean.isOn
        // The label follows isOn only. Pressing open or close does not change it here; a new state
        // shows once datas is reassigned.
        val stateText = Tool_Utlis.getResString(if (on) R.string.o_open else R.string.o_close)
        holder.tv_state.text = stateText

        // Open reports true and close reports false, each with the bean captured when the row was
        // bound.
        holder.tv_open.setOnClickListener {
            listener?.onSwitch(powerBean, true)
        }
        holder.tv_close.setOnClickListener {
            listener?.onSwitch(powerBean, false)
        }
        // A long press passes the row view, the computed title (which may be empty) and the bean,
        // and returns true to consume the event.
        holder.layout.setOnLongClickListener {
            listener?.onOperation(it, title, powerBean)
            return@setOnLongClickListener true
        }
    }

    /**
     * With datas null the count is 0, so onBindViewHolder is never asked for a row.
     */
    override fun getItemCount() = if (datas == null || datas == null) {
        0
    } else {
        datas!!.size
    }

    fun setOnItemListener(listener: OnItemListener) {
        this.listener = listener
    }

    interface OnItemListener {
        fun onSwitch(bean: PowerBean, isOpen: Boolean)
        fun onOperation(v: View, name: String, bean: PowerBean)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_open: TextView = itemView.findViewById(R.id.tv_open)
        var tv_close: TextView = itemView.findViewById(R.id.tv_close)
        var tv_way: TextView = itemView.findViewById(R.id.tv_way)
        var tv_state: TextView = itemView.findViewById(R.id.tv_state)
        var layout: ConstraintLayout = itemView.findViewById(R.id.cl)
    }
}
