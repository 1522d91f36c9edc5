/*
 * Lists rooms with their name and device count, and forwards taps on a row to one
 * CallBackListener_roombean_position. Setting datas copies the rooms into the adapter's list and
 * redraws all rows. Reading datas returns that same internal list, so edits made through the
 * getter are not shown until a notify call.
 */
package com.prirolia.ui.activity.home.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.interfaces.CallBackListener_roombean_position
import com.prirolia.other.R
import com.prirolia.sdk.bean.RoomBean

class RoomListAdapter : RecyclerView.Adapter<RoomListAdapter.Holder>() {

    private val dataList = mutableListOf<RoomBean>()
    private var listener : CallBackListener_roombean_position? = null

    var datas: MutableList<RoomBean>
        get() = dataList
        set(value) {
            dataList.clear()
            dataList.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_room_list, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val room = dataList[position]
        holder.tv_name.text = room.roomName

        // The count is the size of the room's deviceList, so it shows whatever devices were
        // attached before the list was set.
        holder.tv_num.text = room.deviceList.size.toString()+"个设备"

        // A long press passes the row position and returns true, which consumes the press. A plain
        // tap passes -1, which is how the listener tells the two apart.
        holder.ll.setOnLongClickListener { v ->
            listener?.callBack(v,room, position)
            true
        }
        holder.ll.setOnClickListener { v ->
            listener?.callBack(v,room, -1)
        }
    }

    fun setOnItemListener(li: CallBackListener_roombean_position) {
        this.listener = li
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_num: TextView = itemView.findViewById(R.id.tv_num)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var ll: LinearLayout = itemView.findViewById(R.id.ll)
    }
}
