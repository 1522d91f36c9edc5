/*
 * Shows a list of ExtraDevice20_ChildBean entries in a RecyclerView, one row per bean, with a
 * title and icon chosen from the bean's numeric type. Assigning data replaces the list and redraws
 * every row. Binding also wires each row's tap and long press to an optional OnItemListener set
 * through setOnItemLisenter. A tap passes the whole bean, while a long press passes its id, its
 * type and the position the row was bound at.
 */
package com.prirolia.ui.activity.device.omnipotent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean

class OmnipotentListAdapter(val context: Context) : RecyclerView.Adapter<OmnipotentListAdapter.Holder>() {

    /**
     * Only reassigning this property triggers notifyDataSetChanged, so changes made inside the
     * list that was passed in do not refresh the rows.
     */
    var data: List<ExtraDevice20_ChildBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_omnipotent, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {

        val bean = data[position]

        // Types other than 1, 2, 5, 6, 7, 10 and 250 leave the title and icon untouched, so a
        // recycled holder keeps whatever an earlier row bound there.
        when (bean.type) {
            1 -> {
                holder.tv_title.text = context.resources.getString(R.string.o_omnipotent_type_box)
                holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_box)
            }
            2 -> {
                holder.tv_title.text = context.resources.getString(R.string.o_omnipotent_type_tv)
                holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_tv)
            }
            5 -> {
                holder.tv_title.text = context.resources.getString(R.string.o_omnipotent_type_projector)
                holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_projector)
            }
            6 -> {
                holder.tv_title.text = context.resources.getString(R.string.o_omnipotent_type_fan)
                holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_fan)
            }
            7 -> {
                holder.tv_title.text = context.resources.getString(R.string.o_omnipotent_type_air)
                holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_air)
            }
            10 -> {
                holder.tv_title.text = context.resources.getString(R.string.o_omnipotent_type_networkbox)
                holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_network)
            }
            250 -> {
                holder.tv_title.text = context.resources.getString(R.string.o_omnipotent_type_custom)
                holder.iv_icon.setImageResource(R.drawable.ic_little_apple_type_telecontrollern)
            }
        }

        // The listener is read when the tap happens, so one set after binding still receives it;
        // while it is null, taps do nothing.
        holder.cl.setOnClickListener {
            listener?.callBackOnClick(it, bean)
        }

        holder.cl.setOnLongClickListener {
            // Position is the value captured when this row was last bound, not looked up at press
            // time.
            listener?.callBackOperation(it, bean.id, bean.type, position)
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            true
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }


    var listener: OnItemListener? = null

    fun setOnItemLisenter(listener: OnItemListener) {
        this.listener = listener
    }

    interface OnItemListener {
        fun callBackOperation(view: View, id: Int, t: Int, position: Int)
        fun callBackOnClick(view: View, extraDevice20ChildBean: ExtraDevice20_ChildBean)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cl: ConstraintLayout = itemView.findViewById(R.id.cl)

        var tv_title: TextView = itemView.findViewById(R.id.tv_title)

        var iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)

    }
}
