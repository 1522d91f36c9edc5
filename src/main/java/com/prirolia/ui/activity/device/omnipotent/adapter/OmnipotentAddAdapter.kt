/*
 * Renders device-type rows from data, each with a name and icon chosen by the bean's type and a
 * radio button whose selected state marks the row whose type equals currentType. Replacing data or
 * calling setCurrenyType redraws every row. A tap on a row passes the view, the bean's type and
 * the row position to listener, which is read at tap time, so it may be set after binding.
 */
package com.prirolia.ui.activity.device.omnipotent.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirolia.other.R
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean

class OmnipotentAddAdapter(val context: Context) : RecyclerView.Adapter<OmnipotentAddAdapter.Holder>() {

    /**
     * Keeps the assigned list itself rather than a copy, so later changes made to that list appear
     * only after another assignment or notify call; each assignment redraws all rows.
     */
    var data: List<ExtraDevice20_ChildBean> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Compared with each bean's type when a row is bound; assigning it directly does not redraw,
     * so setCurrenyType is the way to update radio buttons already on screen.
     */
    var currentType = 0 //当前选择的类型
    var listener: OnItemListener? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_omnipotent_type, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = data[position]
        // Sets the view's selected state rather than calling setChecked, so binding leaves the
        // RadioButton's checked state unchanged.
        holder.radioButton.setSelected(currentType == bean.type)
        // Types not listed here (for example 3) clear the name and icon, so a recycled row
        // does not show the text and icon of the row it showed last.
        when (bean.type) {
            1 -> {
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_box)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_box)
            }
            2 -> {
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_tv)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_tv)
            }
            5 -> {
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_projector)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_projector)
            }
            6 -> {
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_fan)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_fan)
            }
            7 -> {
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_air)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_air)
            }
            10 -> {
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_networkbox)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_network)
            }
            250 -> {
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_custom)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_telecontrollern)
            }
            else -> {
                holder.txt_name.text = ""
                holder.img_icon.setImageDrawable(null)
            }
        }
        // A new listener is set on every bind, replacing the one left from the row this holder
        // showed before; position is the value captured at bind time.
        holder.layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                listener?.CallBack(p0, bean.type, position)
            }
        })
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: LinearLayout = itemView.findViewById(R.id.layout)
        var img_icon: ImageView = itemView.findViewById(R.id.img_icon)
        var txt_name: TextView = itemView.findViewById(R.id.txt_name)
        var radioButton: RadioButton = itemView.findViewById(R.id.radioButton)
    }

    /**
     * Redraws every row because both the previously selected row and the newly selected one
     * change; for example, moving from type 1 to type 6 unmarks one row and marks another.
     */
    fun setCurrenyType(type: Int) {
        currentType = type
        notifyDataSetChanged()
    }

    fun setOnItemLisenter(listener: OnItemListener) {
        this.listener = listener
    }

    interface OnItemListener {
        fun CallBack(view: View, type: Int, position: Int)
    }
}
