/*
 * RecyclerView adapter that offers a choice of device types given as integer codes, each shown
 * with a name, an icon and a selection marker. currentType holds the chosen code. Each bind marks
 * the row whose code equals it. A tap stores that row's code, redraws all rows so that only it
 * stays marked, and then reports the code and position to the listener.
 */
package com.prirolia.ui.activity.device.littleapple.adapter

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

class LittleAppleAddAdapter constructor(val context: Context) : RecyclerView.Adapter<LittleAppleAddAdapter.Holder>() {

    var data: List<Int> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Holds the selected type code; -1 matches none of the codes handled in onBindViewHolder, so
     * no row starts selected unless data itself contains -1.
     */
    var currentType = -1
    var listener: OnItemListener? = null

    /**
     * currentType is set before data because the data setter triggers the redraw, and the rows
     * must see the new type when they rebind.
     */
    fun setData(datas: List<Int>,type:Int) {
        this.currentType = type
        this.data = datas
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_little_apple_type, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Uses the selected state rather than checked; for example, with currentType 2, only the
        // row whose code is 2 is marked.
        holder.radioButton.isSelected = this.currentType == data[position]

        // Codes outside this list keep whatever name and icon the recycled holder already shows.
        when(data[position]){
            0->{
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_custom)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_telecontrollern)
            }
            1->{
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_box)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_box2)
            }
            2->{
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_tv)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_tv2)
            }
            3->{
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_dvd)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_dvd2)
            }
            5->{
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_projector)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_projector2)
            }
            6->{
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_fan)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_fan2)
            }
            7->{
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_air)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_air2)
            }
            10->{
                holder.txt_name.text = context.resources.getString(R.string.o_omnipotent_type_networkbox)
                holder.img_icon.setImageResource(R.drawable.ic_little_apple_type_network2)
            }
        }

        // The click reads data[position] using the position captured at bind time, which matches
        // the row as long as data has not changed since the last full refresh.
        holder.layout.setOnClickListener {
            this.currentType = data[position]
            // A full refresh is needed because the old selection can be on any row, so every row
            // must rebind to clear its mark.
            notifyDataSetChanged()
            // The listener receives the view, the chosen type code and its row position, after the
            // selection has already been updated.
            listener?.CallBack(it, data[position], position)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setOnItemLisenter(listener:OnItemListener){
        this.listener = listener
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout = itemView.findViewById(R.id.layout) as LinearLayout
        var img_icon = itemView.findViewById(R.id.img_icon) as ImageView
        var txt_name = itemView.findViewById(R.id.txt_name) as TextView
        var radioButton = itemView.findViewById(R.id.radioButton) as RadioButton
    }

    interface OnItemListener {
        fun CallBack(view: View, type:Int,position:Int)
    }

}
