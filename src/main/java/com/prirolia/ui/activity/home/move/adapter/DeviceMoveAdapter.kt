/*
 * Shows rooms as rows, each with a name and a radio button that is selected when the row's
 * position equals currenIndex. A tap on a row passes the view, room and position to the listener.
 * The adapter never changes currenIndex itself, so the caller must set it and refresh the rows to
 * move the mark.
 */
package com.prirolia.ui.activity.home.move.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.interfaces.CallBackListener_roombean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.RoomBean

class DeviceMoveAdapter : RecyclerView.Adapter<DeviceMoveAdapter.Holder>() {

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txt: TextView = itemView.findViewById(R.id.txt)
        var radioButton: RadioButton = itemView.findViewById(R.id.radioButton)
        var layout: RelativeLayout = itemView.findViewById(R.id.layout)
    }

    /**
     * Assigning a list copies its items into this adapter's own list and redraws every row, so the
     * adapter does not keep the passed list.
     */
    var datas: MutableList<RoomBean> = mutableListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }
    /**
     * Read only while binding, so changing it shows nothing until rows are rebound. It starts at
     * 0, so the first room looks selected until it is set.
     */
    var currenIndex = 0

    var listener: CallBackListener_roombean_position? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_device_move_to, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = datas[position]
        holder.txt.text = data.roomName
        holder.radioButton.isSelected = currenIndex == position
        holder.layout.setOnClickListener {
            // The position is the one captured at bind time, not a fresh lookup.
            listener?.callBack(it, data, position)
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    fun setOnItemListener(li: CallBackListener_roombean_position?) {
        this.listener = li
    }
}
